/*
 * Tests for applying to join a tribe and for the master's to-do list, built on TribeTestCase
 * helpers that register users, create tribes and query the backend. In the first test a second
 * user applies with a reason, and the stored reason is read back as the owner. The owner then
 * approves it from the to-do list, and membership is checked on the backend. A tribe created with
 * an empty intro yields a to-do that opens its editor. The last test checks that applying is
 * refused when logged out and when already a member.
 */
package com.belronia.app.android.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.tribe.ApplyValidationTribeActivity;
import com.belronia.app.android.activity.tribe.EditorTribeMessageActivity;
import com.belronia.app.android.activity.tribe.ToDoListActivity;
import com.belronia.app.android.activity.tribe.TribeDetialActivity;
import com.belronia.app.android.beans.UserInfo;

import org.junit.Test;

/**
 * Apply to join a tribe with a reason, and the master's to-do list: approve the application,
 * complete a tribe's profile.
 */
public class TribeApplyTest extends TribeTestCase {

	/** The detail of a tribe not joined, as the recommended tribes open it (extra id). */
	private static TribeDetialActivity unjoined(String umallid) {
		// The detail is opened the way recommended tribes open it, with the tribe id as the "id"
		// extra. The wait on the member count makes sure the detail has loaded before callers read
		// it.
		Intent intent = new Intent();
		intent.putExtra("id", umallid);
		TribeDetialActivity detail = launch(TribeDetialActivity.class, intent);
		waitUntil("the detail", () -> ((TextView) detail.findViewById(R.id.tribeNumer)).getText().length() > 0);
		return detail;
	}

	private static AdapterView<?> toDo(ToDoListActivity list) {
		return (AdapterView<?>) list.findViewById(R.id.mListView);
	}

	@Test
	public void anApplicationWithAReasonIsApprovedFromTheMastersToDoList() {
		String owner = register(newPhone(), SEED_PASSWORD);
		String name = "申请" + owner;
		String umallid = tribe(owner, name, "慢慢走", "徒步");
		String me = register(newPhone(), SEED_PASSWORD);
		login(me, SEED_PASSWORD);

		TribeDetialActivity detail = unjoined(umallid);
		assertTrue(screenText(detail).contains(name + " | " + umallid));
		// The expected master name is "用户" followed by the owner's phone from index 7 on.
		assertTrue(screenText(detail).contains("慢慢走 | 部落成员  | 1 | 用户" + owner.substring(7)));
		click(detail, R.id.tv_sign_in);
		ApplyValidationTribeActivity apply = next(detail, ApplyValidationTribeActivity.class);
		// The reason is typed with surrounding spaces, and the backend check below expects it
		// trimmed.
		type(apply, R.id.applyReason, "  我也爱徒步 ");
		click(apply, R.id.text_right);
		waitForToast("申请成功。");
		assertTrue(apply.isFinishing());

		// The reason is read from the first entry of the owner's thing_list, queried directly from
		// the backend as the owner.
		assertEquals("我也爱徒步", call(owner, "http://api.example/api?m=Api&c=Group&a=my_things", "{}")
				.getAsJsonArray("thing_list").get(0).getAsJsonObject().get("info").getAsString());

		// The session is switched to the owner so the to-do list shows the owner's pending items.
		relogin(owner);
		ToDoListActivity list = launch(ToDoListActivity.class);
		String desc = "用户" + me.substring(7) + "申请加入" + name;
		waitUntil("the application", () -> screenText(list).contains(name + " | " + desc + " | 同意"));
		// The first row's option button is tapped after the wait confirmed its text includes "同意".
		row(toDo(list), 0).findViewById(R.id.mOption).performClick();
		waitUntil("the application handled", () -> !screenText(list).contains(desc));
		assertTrue(member(me, umallid));
	}

	@Test
	public void theToDoToCompleteAProfileOpensThatTribesEditor() {
		String owner = register(newPhone(), SEED_PASSWORD);
		String name = "完善" + owner;
		// The tribe is created with an empty intro, so the owner's to-do list shows it as
		// "部落资料未完善".
		String umallid = tribe(owner, name, "", "徒步");
		login(owner, SEED_PASSWORD);
		ToDoListActivity list = launch(ToDoListActivity.class);
		waitUntil("the to-do", () -> screenText(list).contains(name + " | 部落资料未完善 | 去完善资料"));
		row(toDo(list), 0).findViewById(R.id.mOption).performClick();
		EditorTribeMessageActivity editor = next(list, EditorTribeMessageActivity.class);
		assertEquals(name, ((TextView) editor.findViewById(R.id.groupName)).getText().toString());
		type(editor, R.id.groupDesc, "每周六徒步");
		// One label is picked, since saving with none is refused, as TribeDetailTest shows.
		pickLabels(editor, R.id.selectTypeLayout, 1);
		click(editor, R.id.text_right);
		waitForToast("修改成功");
		assertEquals("每周六徒步", detail(owner, umallid).get("intro").getAsString());
		// A search for the tribe's name must count exactly one record after the edit.
		assertEquals(1, ac(owner, "W001C", "{\"serch\":\"" + name + "\"}").getAsJsonArray("data").get(0)
				.getAsJsonObject().get("recordcount").getAsInt());
	}

	@Test
	public void applyingNeedsLoginAndNotBeingAMember() {
		String owner = register(newPhone(), SEED_PASSWORD);
		String umallid = tribe(owner, "已在" + owner, "", "徒步");
		// Clearing UserInfo.userInfo logs the process out without going through the UI.
		UserInfo.userInfo = null;
		Intent intent = new Intent();
		intent.putExtra("id", umallid);
		ApplyValidationTribeActivity apply = launch(ApplyValidationTribeActivity.class, intent);
		click(apply, R.id.text_right);
		assertEquals("请先登录。", toast());
		next(apply, LoginActivity.class);
		// On a refused application the screen stays open, unlike a successful one, which finishes.
		assertFalse(apply.isFinishing());

		// The same intent is reused as the owner, who is refused because they are already a member
		// of the tribe they created.
		relogin(owner);
		apply = launch(ApplyValidationTribeActivity.class, intent);
		click(apply, R.id.text_right);
		waitForToast("你已经是部落成员");
		assertFalse(apply.isFinishing());
	}
}
