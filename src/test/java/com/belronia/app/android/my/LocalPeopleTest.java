/*
 * Walks through the local-person application. openForm logs in a new user and goes from the intro
 * screen to the form. fillForm types the text fields, then fills the city, label and profile-photo
 * fields: each time it starts the picker from the form's recorded intent, drives it, and passes
 * the result back with answer. The ID photo slots are then filled one picture each through
 * MyAreaCase.pick. LabelAdapter keeps picked labels in a static list, so that list is reset before
 * each test. The resident city picker is tested alone, with its result read from its shadow.
 */
package com.belronia.app.android.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.DestinationActivity;
import com.belronia.app.android.activity.PersonalLabelActivity;
import com.belronia.app.android.activity.ResidentPlaceActivity;
import com.belronia.app.android.activity.my.ApplyLocalPeopleActivity;
import com.belronia.app.android.activity.my.EditLocalPeopleDataActivity;
import com.belronia.app.android.adapter.LabelAdapter;
import com.belronia.app.android.beans.City;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Applying as a local person (ApplyLocalPeopleActivity, EditLocalPeopleDataActivity) with its
 * photos, ID photos, destination city (DestinationActivity) and labels (PersonalLabelActivity);
 * the resident city picker (ResidentPlaceActivity) as its callers use it.
 */
public class LocalPeopleTest extends MyAreaCase {

	/**
	 * The six ID photo slots; applyAsLocalPerson fills each one with its own pick.
	 */
	static final int[] ID_PHOTOS = {R.id.iv_addImage1, R.id.iv_addImage2, R.id.iv_addImage3, R.id.iv_addImage4,
			R.id.iv_addImage5, R.id.iv_addImage6};

	/** The picked labels live in a static, as the app's start leaves them: empty. */
	@Before
	public void noLabelsPicked() {
		// The list is static and outlives each activity, so without this reset the labels checked
		// in one test would still be picked in the next.
		LabelAdapter.list = new ArrayList<String>();
	}

	static EditLocalPeopleDataActivity openForm() {
		login(register(newPhone(), "123456"), "123456");
		// The intro screen must show its title before its join button is tapped.
		ApplyLocalPeopleActivity intro = launch(ApplyLocalPeopleActivity.class);
		assertTrue(screenText(intro).contains("申请当地人"));
		click(intro, R.id.tv_join);
		return next(intro, EditLocalPeopleDataActivity.class);
	}

	/** Fills everything but the ID photos. */
	static void fillForm(EditLocalPeopleDataActivity edit) {
		type(edit, R.id.edit_name, "苏小禾");
		type(edit, R.id.edit_buluo, "古城部落");
		type(edit, R.id.edit_age, "28");
		type(edit, R.id.edit_work, "导游");
		type(edit, R.id.edit_qq, "12345");
		type(edit, R.id.edit_weixin, "suxiaohe");
		type(edit, R.id.edit_about_me, "带你走古城小巷");
		click(edit, R.id.edit_city);
		Intent started = nextIntent(edit);
		DestinationActivity dest = open(started, DestinationActivity.class);
		GridView hot = (GridView) dest.findViewById(R.id.hotCityGridView);
		// The first hot city is tapped only once the grid has data, and the form then shows 北京.
		waitUntil("hot cities", () -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0);
		hot.performItemClick(null, 0, 0);
		answer(edit, started, dest);
		assertEquals("北京", ProfileTest.text(edit, R.id.edit_city));
		click(edit, R.id.affective_state);
		started = nextIntent(edit);
		PersonalLabelActivity labels = open(started, PersonalLabelActivity.class);
		// Label 0 comes back to the form as 资深吃货.
		checkLabel(labels, 0);
		click(labels, R.id.text_right);
		answer(edit, started, labels);
		assertEquals("资深吃货", ProfileTest.text(edit, R.id.affective_state));
		((AdapterView<?>) edit.findViewById(R.id.photo_gridview)).performItemClick(null, 0, 0);
		// Cells 1 and 2 put two pictures into the profile photo grid.
		pick(edit, 1, 2);
	}

	static void checkLabel(PersonalLabelActivity labels, int position) {
		GridView grid = (GridView) labels.findViewById(R.id.gridView_persion_label);
		// Clicks the checkbox in a row view built by the adapter's getView, so the row does not
		// need to be laid out in the grid.
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.checkbox_title).performClick();
	}

	@Test
	public void applyAsLocalPerson() throws Exception {
		album("me.png", "card.png");
		EditLocalPeopleDataActivity edit = openForm();
		fillForm(edit);
		// Each slot opens the picker for a single picture, and cell 1, the album's first picture,
		// is taken for all six.
		for (int slot : ID_PHOTOS) {
			click(edit, slot);
			pick(edit, 1);
		}
		click(edit, R.id.text_right);
		waitForToast("申请成功,审核中...");
		assertTrue(edit.isFinishing());

		// the label picker works again after the application
		PersonalLabelActivity labels = launch(PersonalLabelActivity.class);
		// Label 1 alone comes back as 资深导游, so the label checked during fillForm is not carried
		// over into this picker.
		checkLabel(labels, 1);
		click(labels, R.id.text_right);
		assertEquals(Collections.singletonList("资深导游"), shadowOf(labels).getResultIntent().getStringArrayListExtra("label"));
	}

	@Test
	public void eachIdPhotoKeepsItsSlot() throws Exception {
		album("me.png", "card.png");
		EditLocalPeopleDataActivity edit = openForm();
		fillForm(edit);
		// iv_addImage1 is chosen twice and iv_addImage2 never, so one side of the ID stays empty;
		// submit is then refused with the front-and-back message, and the form stays open.
		for (int slot : new int[] {R.id.iv_addImage1, R.id.iv_addImage1, R.id.iv_addImage3, R.id.iv_addImage4,
				R.id.iv_addImage5, R.id.iv_addImage6}) {
			click(edit, slot);
			pick(edit, 1);
		}
		click(edit, R.id.text_right);
		assertEquals("请添加证件的正反面照片", toast());
		assertFalse(edit.isFinishing());
	}

	@Test
	public void pickResidentCity() {
		// Launched with no caller, the picker still finishes with RESULT_OK as soon as a hot city
		// is tapped.
		ResidentPlaceActivity resident = launch(ResidentPlaceActivity.class);
		assertTrue(screenText(resident).contains("常住地"));
		GridView hot = (GridView) resident.findViewById(R.id.hotCityGridView);
		waitUntil("hot cities", () -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0);
		hot.performItemClick(null, 1, 1);
		assertTrue(resident.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(resident).getResultCode());
		// The chosen city comes back as a serialized City under selectCity; position 1 of the hot
		// grid is 上海.
		City city = (City) shadowOf(resident).getResultIntent().getSerializableExtra("selectCity");
		assertEquals("上海", city.getCity_name());
	}
}
