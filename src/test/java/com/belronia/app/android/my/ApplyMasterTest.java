/*
 * Tests the master application form. openApply logs in a new user and reaches the form from the
 * Master tab, and pickLocation fills the resident place through the map screen. MyAreaCase.pick
 * fills the photo grids from pictures that album puts in place beforehand. One test submits a full
 * form and then asks the service whether the user now has v_level 1. The other submits again and
 * again, so that each missing field is refused in order, and then checks the two-picture limit.
 */
package com.belronia.app.android.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.VD002_1_GEOMapActivity;
import com.belronia.app.android.activity.my.VV011_ApplyMasterActivity;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.fragment.UC001MasterFragment;

import org.junit.Test;

/**
 * Applying to be a master (VV011_ApplyMasterActivity), from the Master tab's "申请达人" button.
 */
public class ApplyMasterTest extends MyAreaCase {

	/**
	 * Registers and logs in a new user, then opens the Master tab and taps the
	 * createTribeFrameLayout view of UC001MasterFragment to start the form.
	 */
	static VV011_ApplyMasterActivity openApply() {
		MainActivity main = login(register(newPhone(), "123456"), "123456");
		settle();
		click(main, R.id.linear_button3);
		inFragment(main, UC001MasterFragment.class, R.id.createTribeFrameLayout).performClick();
		return next(main, VV011_ApplyMasterActivity.class);
	}

	/**
	 * The map screen is started from the form's recorded intent and confirmed with suerBtn at the
	 * place it first shows. answer then passes its result back and fails if the map did not close.
	 */
	static void pickLocation(VV011_ApplyMasterActivity apply) {
		click(apply, R.id.locationTV);
		Intent started = nextIntent(apply);
		VD002_1_GEOMapActivity map = open(started, VD002_1_GEOMapActivity.class);
		settle();
		click(map, R.id.suerBtn);
		answer(apply, started, map);
	}

	@Test
	public void applyWithPhotos() throws Exception {
		album("front.png", "back.png", "licence.png");
		VV011_ApplyMasterActivity apply = openApply();
		type(apply, R.id.userName, "林山");
		type(apply, R.id.idCardET, "110101199001011234");
		type(apply, R.id.weiXin, "linshan");
		pickLocation(apply);
		((GridView) apply.findViewById(R.id.idCardGridView)).performItemClick(null, 0, 0);
		// Cells 2 and then 1 put two album pictures into the ID card grid; the second grid gets
		// cell 3.
		pick(apply, 2, 1);
		((GridView) apply.findViewById(R.id.idCarGridView)).performItemClick(null, 0, 0);
		pick(apply, 3);
		assertEquals(3, ((GridView) apply.findViewById(R.id.idCardGridView)).getAdapter().getCount());
		click(apply, R.id.text_right);
		waitForToast("操作成功");
		assertTrue(apply.isFinishing());
		// The profile is fetched from the service with U002C for the logged-in hx_user, so the
		// check covers the server side and not only the toast.
		String profile = post("https://api.example/api",
				"{\"ac\":\"U002C\",\"ad\":{\"userid\":\"" + UserInfo.getInstance().getHx_user() + "\"}}");
		assertTrue(profile, profile.contains("\"v_level\":1"));
	}

	@Test
	public void submitChecksAndPhotoLimit() throws Exception {
		album("front.png", "back.png");
		VV011_ApplyMasterActivity apply = openApply();
		// Each submit is refused with the message for the first empty field, so the fields are
		// filled one at a time in the order the form checks them: name, ID number, resident place,
		// then ID photos.
		click(apply, R.id.text_right);
		assertEquals("请先填写姓名。", toast());
		type(apply, R.id.userName, "林山");
		click(apply, R.id.text_right);
		assertEquals("请先填写身份证号。", toast());
		type(apply, R.id.idCardET, "110101199001011234");
		click(apply, R.id.text_right);
		assertEquals("请先选择常住地。", toast());
		pickLocation(apply);
		click(apply, R.id.text_right);
		assertEquals("请先选择您的身份证正反面图片。", toast());
		GridView card = (GridView) apply.findViewById(R.id.idCardGridView);
		card.performItemClick(null, 0, 0);
		pick(apply, 1, 2);
		// Once two pictures are in, tapping grid position 2 asks for a third, which is refused
		// with the two-picture limit, and the form stays open.
		card.performItemClick(null, 2, 2);
		assertEquals("最多只能选择两张图片", toast());
		assertFalse(apply.isFinishing());
	}
}
