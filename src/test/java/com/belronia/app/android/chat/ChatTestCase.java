/*
 * Helpers shared by the chat and message tests that read screens back as text: the My tab, its
 * unread badge, a screen title, the chat list, and a tribe-list row built for one group. The two
 * view searches walk the tree depth first, stop at the first match and return null when nothing
 * matches.
 */
package com.belronia.app.android.chat;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belronia.app.android.AppTestCase;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.adapter.RecommendTribeAdapter;
import com.belronia.app.android.beans.RecommendTribeBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.fragment.UA001MyFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天和消息测试共用：读会话、角标、部落列表行。
 */
public abstract class ChatTestCase extends AppTestCase {

	/**
	 * Counts ids handed out in this process, so ids differ even when the time part repeats.
	 */
	private static int peers = 0;

	/** 一个别的测试没用过的聊天对方（环信id） */
	protected static String newPeer() {
		// % binds tighter than +, so only the last six digits of nanoTime appear: at 123456789012
		// ns the first call gives P789012_1.
		return "P" + System.nanoTime() % 1000000 + "_" + (++peers);
	}

	/** 当前登录用户的环信id */
	protected static String myHx() {
		return UserInfo.getInstance().getHx_user();
	}

	/** 我的页面 */
	protected static View myTab(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof UA001MyFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("no My tab");
	}

	/** 我的页面右上角的未读角标，不显示时为空串 */
	protected static String badge(MainActivity main) {
		TextView badge = (TextView) myTab(main).findViewById(R.id.unread_msg_number);
		// A hidden badge reads as the empty string, whatever text it last held.
		return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
	}

	protected static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.left)).getText().toString();
	}

	/** 聊天页列表中的文字（时间 | 名字 | 内容 ...） */
	protected static String messages(Activity chat) {
		View list = chat.findViewById(R.id.chatListView);
		// A list creates its rows only when measured and laid out, so it is given a fixed 720 by
		// 4000 area before its texts are read.
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 4000);
		return String.join(" | ", texts(list));
	}

	/** 部落列表中该群那一行（服务器返回的行）显示的最后一条消息 */
	protected static String tribeRowLastMessage(Activity a, String groupId) {
		List<RecommendTribeBean> rows = new ArrayList<RecommendTribeBean>();
		// The bean holds only a name and the group id, so the last-message text in the row does
		// not come from the bean.
		rows.add(new Gson().fromJson("{\"gname\":\"部落\",\"groupid\":\"" + groupId + "\"}", RecommendTribeBean.class));
		View row = new RecommendTribeAdapter(a, rows, R.layout.recommend_tribe_list_item).getView(0, null, new FrameLayout(a));
		return ((TextView) row.findViewById(R.id.tribeLastChatRecoder)).getText().toString();
	}

	/** 适配器为某类的列表 */
	protected static View find(View v, Class<?> adapter) {
		// The adapter is checked before descending, so an outer list wins over one nested inside
		// it.
		if (v instanceof AdapterView && adapter.isInstance(((AdapterView<?>) v).getAdapter())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), adapter);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** 显示这段文字的控件 */
	protected static View findText(View v, String text) {
		// Matches the whole text only, not a part of it.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
