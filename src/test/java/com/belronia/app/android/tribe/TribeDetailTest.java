/*
 * Tests for MyTribeDetailActivity as it appears to a visitor, a member and the master. One bottom
 * button, deleteAndExit, joins for a visitor and leaves for a member. For the master,
 * editorOrFollowLayout opens the editor, while for a member it follows. Results are checked on
 * screen, against the backend through TribeTestCase helpers, and in the chat SDK's singleton
 * EMChatManager. The mute switch is read back from the chat options by reflection, and the chat
 * history is seeded with an incoming message before it is cleared.
 */
package com.belronia.app.android.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.tribe.EditorTribeMessageActivity;
import com.belronia.app.android.activity.tribe.MyTribeDetailActivity;
import com.belronia.app.android.beans.UserInfo;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;

import org.junit.Test;

/**
 * A tribe's detail as visitor, member and master: join, mute notices, clear the chat history,
 * leave; the master edits the tribe's profile.
 */
public class TribeDetailTest extends TribeTestCase {

	/**
	 * The detail is launched with detailIntent for the tribe, then the test waits until the member
	 * count is filled in, so callers read a loaded screen.
	 */
	private static MyTribeDetailActivity open(String umallid, String name) {
		MyTribeDetailActivity detail = launch(MyTribeDetailActivity.class, detailIntent(umallid, name));
		waitUntil("the detail", () -> ((TextView) detail.findViewById(R.id.tribeNumer)).getText().length() > 0);
		return detail;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the notifyBySoundAndVibrate field of the shared chat options by reflection.
	 * setAccessible lets the read work whatever the field's access.
	 */
	private static boolean notifies() throws Exception {
		java.lang.reflect.Field f = EMChatOptions.class.getDeclaredField("notifyBySoundAndVibrate");
		f.setAccessible(true);
		return f.getBoolean(EMChatManager.getInstance().getChatOptions());
	}

	@Test
	public void aVisitorJoinsThenAsMemberMutesClearsTheChatAndLeaves() throws Exception {
		String owner = register(newPhone(), SEED_PASSWORD);
		String name = "详情" + owner;
		String umallid = tribe(owner, name, "山里见", "徒步");
		String me = register(newPhone(), SEED_PASSWORD);
		login(me, SEED_PASSWORD);

		MyTribeDetailActivity detail = open(umallid, name);
		assertEquals("申请加入小组", text(detail, R.id.deleteAndExit));
		assertEquals(View.GONE, detail.findViewById(R.id.clearChatMessage).getVisibility());
		assertTrue(screenText(detail).contains("山里见"));
		// A visitor joins by tapping the same button a member later uses to leave.
		click(detail, R.id.deleteAndExit);
		waitForToast("操作成功。");
		// detail is reassigned later, so an effectively final copy is made for the lambda. member
		// below is copied for the same reason.
		MyTribeDetailActivity joined = detail;
		waitUntil("the page closed", joined::isFinishing);
		assertTrue(member(me, umallid));

		detail = open(umallid, name);
		assertEquals("删除并退出", text(detail, R.id.deleteAndExit));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.right).getVisibility());
		// The count is "2": the owner and the member who just joined.
		assertEquals("2", text(detail, R.id.tribeNumer));
		assertEquals(View.GONE, detail.findViewById(R.id.editIV).getVisibility());
		click(detail, R.id.editorOrFollowLayout);
		MyTribeDetailActivity member = detail;
		waitUntil("followed", () -> "取消关注".equals(text(member, R.id.followBtn)));
		// The backend's st_praise for the tribe must read 9 after the follow.
		assertEquals(9, detail(me, umallid).get("st_praise").getAsInt());

		// The mute switch is tapped twice, so the shared chat options end the test notifying
		// again.
		detail.findViewById(R.id.isMessageAvoidDisturb).performClick();
		assertFalse(notifies());
		detail.findViewById(R.id.isMessageAvoidDisturb).performClick();
		assertTrue(notifies());

		String group = detail(me, umallid).get("hx_groupid").getAsString();
		// hx_groupid from the backend is used as the conversation id. One group text from the
		// owner's chat user gives the conversation exactly one message to clear.
		EMChatManager.getInstance().deliverIncomingText(hxUser(owner), group, EMMessage.ChatType.GroupChat, "明早七点出发");
		assertEquals(1, EMChatManager.getInstance().getConversation(group).getAllMessages().size());
		click(detail, R.id.clearChatMessage);
		// Clearing needs confirmation in a popup before the toast shows and the conversation is
		// emptied.
		popup().findViewById(R.id.clearMessageBtn).performClick();
		assertEquals("清空聊天记录成功。", toast());
		assertTrue(EMChatManager.getInstance().getConversation(group).getAllMessages().isEmpty());

		click(detail, R.id.deleteAndExit);
		waitForToast("操作成功。");
		assertFalse(member(me, umallid));
	}

	@Test
	public void theMasterEditsTheTribesProfile() {
		String owner = register(newPhone(), SEED_PASSWORD);
		String name = "编辑" + owner;
		String umallid = tribe(owner, name, "旧简介", "摄影");
		login(owner, SEED_PASSWORD);
		MyTribeDetailActivity detail = open(umallid, name);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.editIV).getVisibility());
		// For the master the follow button is hidden, and the same layout opens the editor.
		assertEquals(View.GONE, detail.findViewById(R.id.followBtn).getVisibility());

		click(detail, R.id.editorOrFollowLayout);
		Intent intent = nextIntent(detail);
		EditorTribeMessageActivity editor = start(intent, EditorTribeMessageActivity.class);
		// The name, tag and intro are concatenated so one assertion checks that the editor was
		// filled from the tribe.
		assertEquals(name + "摄影旧简介", text(editor, R.id.groupName) + text(editor, R.id.groupType) + text(editor, R.id.groupDesc));
		type(editor, R.id.groupName, name + "改");
		type(editor, R.id.groupDesc, "新简介");
		click(editor, R.id.text_right);
		waitForToast("修改成功");
		// After saving, back returns to the detail, which must then show the new name and intro.
		back(editor, detail, intent);
		assertEquals(name + "改", text(detail, R.id.left));
		assertEquals("新简介", text(detail, R.id.groupDesc));
		assertEquals("新简介", detail(owner, umallid).get("intro").getAsString());
	}

	@Test
	public void theEditorChecksNameAndTagsAndLeavingUnsavedKeepsTheDetail() {
		String owner = register(newPhone(), SEED_PASSWORD);
		String name = "未存" + owner;
		String umallid = tribe(owner, name, "简介", "摄影");
		login(owner, SEED_PASSWORD);
		MyTribeDetailActivity detail = open(umallid, name);
		click(detail, R.id.editorOrFollowLayout);
		Intent intent = nextIntent(detail);
		EditorTribeMessageActivity editor = start(intent, EditorTribeMessageActivity.class);
		// An empty name is refused first. Once a name is given, picking no labels is refused next.
		type(editor, R.id.groupName, "");
		click(editor, R.id.text_right);
		assertEquals("小组名称不能为空。", toast());
		type(editor, R.id.groupName, "没有保存");
		pickLabels(editor, R.id.selectTypeLayout, 0);
		click(editor, R.id.text_right);
		assertEquals("小组标签不能为空。", toast());

		// Leaving through left_img without saving must keep the old name both on the detail and on
		// the backend.
		click(editor, R.id.left_img);
		back(editor, detail, intent);
		assertEquals(name, text(detail, R.id.left));
		assertEquals(name, detail(owner, umallid).get("groupname").getAsString());
	}

	@Test
	public void aVisitorNotLoggedInSeesTheDetailAndIsSentToLogIn() {
		String owner = register(newPhone(), SEED_PASSWORD);
		String name = "游客" + owner;
		String umallid = tribe(owner, name, "欢迎来玩", "古镇");
		// Logged out, the detail still loads its intro and master name. Both joining and the
		// follow/edit layout show the toast and start LoginActivity.
		UserInfo.userInfo = null;
		MyTribeDetailActivity detail = open(umallid, name);
		assertEquals("申请加入小组", text(detail, R.id.deleteAndExit));
		assertEquals("欢迎来玩", text(detail, R.id.groupDesc));
		assertNotEquals("", text(detail, R.id.groupManagerNickName));

		click(detail, R.id.deleteAndExit);
		assertEquals("请先登录", toast());
		next(detail, LoginActivity.class);
		click(detail, R.id.editorOrFollowLayout);
		assertEquals("请先登录", toast());
		next(detail, LoginActivity.class);
	}
}
