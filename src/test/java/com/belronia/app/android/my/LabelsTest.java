/*
 * Tests the three label pickers, whose preset labels appear only after the sync that follows a
 * log-in has filled the label table. tapPresets waits for the preset grid's adapter and taps
 * positions in it. saved presses save and returns the labelList that the screen sets as its
 * RESULT_OK result. Personal labels also accept typed labels separated by commas; one test reads
 * the joined names back on UserInfoDataActivity after answer passes the result over. Another
 * covers the refusals for a typed preset, a repeat and a sixth label.
 */
package com.belronia.app.android.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.my.UserInfoDataActivity;
import com.belronia.app.android.activity.my.VC004AddLabelActivity;
import com.belronia.app.android.activity.my.VC004_1AddRouteLabelActivity;
import com.belronia.app.android.activity.my.VC004_2AddSilkBagLabelActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Personal, route and silk-bag labels (VC004AddLabelActivity, VC004_1AddRouteLabelActivity,
 * VC004_2AddSilkBagLabelActivity). Their preset labels come into the app's table with the sync
 * that follows a log-in.
 */
public class LabelsTest extends MyAreaCase {

	/** Taps the preset labels at these grid positions once the table has been read. */
	static void tapPresets(Activity a, int... positions) {
		// The grid gets its adapter only once the table has been read, so taps wait for it.
		// Positions follow the preset order; for example, position 1 is 徒步 on the personal screen.
		GridView grid = (GridView) a.findViewById(R.id.mOptionalLaybelGridView);
		waitUntil("preset labels", () -> grid.getAdapter() != null);
		for (int p : positions) {
			grid.performItemClick(null, p, p);
		}
	}

	static List<String> saved(Activity a) {
		click(a, R.id.text_right);
		// Save must finish with RESULT_OK, and the labels come back as the labelList string list
		// extra.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		return shadowOf(a).getResultIntent().getStringArrayListExtra("labelList");
	}

	@Test
	public void addPersonalLabels() {
		login(register(newPhone(), "123456"), "123456");
		UserInfoDataActivity edit = launch(UserInfoDataActivity.class);
		click(edit, R.id.myLabelLayout);
		Intent started = nextIntent(edit);
		VC004AddLabelActivity labels = open(started, VC004AddLabelActivity.class);
		tapPresets(labels, 1);
		// The empty piece between the two commas adds no label: three comma-separated pieces
		// produce two custom label views.
		type(labels, R.id.mAddLabelET, "看海,,赶海");
		click(labels, R.id.mAddLabelBtn);
		assertEquals(2, ((LinearLayout) labels.findViewById(R.id.mCustomLabelLayout)).getChildCount());
		click(labels, R.id.text_right);
		answer(edit, started, labels);
		// The profile shows the preset first and then the typed labels, joined with commas.
		assertEquals("徒步,看海,赶海", ProfileTest.text(edit, R.id.labelNames));
	}

	@Test
	public void personalLabelChecks() {
		login(register(newPhone(), "123456"), "123456");
		VC004AddLabelActivity labels = launch(VC004AddLabelActivity.class);
		tapPresets(labels, 0, 1, 2);
		type(labels, R.id.mAddLabelET, "摄影");
		click(labels, R.id.mAddLabelBtn);
		// A preset's name typed by hand is refused with a hint to choose it from the list.
		assertEquals("添加标签摄影请从下面列表中选。", toast());
		type(labels, R.id.mAddLabelET, "看海，看海");
		click(labels, R.id.mAddLabelBtn);
		assertEquals("标签看海不能重复添加", toast());
		type(labels, R.id.mAddLabelET, "赶海，听海");
		click(labels, R.id.mAddLabelBtn);
		// The limit of five is reached here: the saved list below holds exactly five labels, and
		// the preset at position 3, tapped afterwards, is not among them.
		assertEquals("每个人最多只能拥有5个标签", toast());
		tapPresets(labels, 3);
		assertEquals(Arrays.asList("摄影", "徒步", "美食", "看海", "赶海"), saved(labels));
	}

	@Test
	public void pickRouteAndSilkBagLabels() {
		login(register(newPhone(), "123456"), "123456");
		VC004_1AddRouteLabelActivity route = launch(VC004_1AddRouteLabelActivity.class);
		// The route screen has its own presets: positions 0 and 2 come back as 徒步 and 自驾.
		tapPresets(route, 0, 2);
		assertEquals(Arrays.asList("徒步", "自驾"), saved(route));
		VC004_2AddSilkBagLabelActivity silkBag = launch(VC004_2AddSilkBagLabelActivity.class);
		tapPresets(silkBag, 1);
		assertEquals(Collections.singletonList("住宿"), saved(silkBag));
	}

	@Test
	public void savingWithAnEmptyLabelTableReturnsNoLabels() {
		// a new install, logged out: no sync has filled the table
		assertTrue(saved(launch(VC004_1AddRouteLabelActivity.class)).isEmpty());
		assertTrue(saved(launch(VC004_2AddSilkBagLabelActivity.class)).isEmpty());
	}
}
