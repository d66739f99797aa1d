/*
 * Runs the login screen: it checks that both fields are filled, sends the login request, and then
 * chains several steps through action-name callbacks. A successful "requestLogin" closes any open
 * IM connection, fills and commits the UserInfo singleton, remembers the username and opens the
 * per-user database. Then synData uploads rows not yet sent, under "sync_data_login". That
 * action's result updates the local database, and its finish starts the IM login, whose outcome
 * reaches the handle handler. The loading dialog opened at the start stays up until the handler or
 * a login error dismisses it.
 */
package com.belronia.app.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pami.utils.JsonUtils;
import com.pami.utils.MD5Util;
import com.pami.utils.PreferenceHelper;
import com.pami.utils.ScreenManager;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.SyncDataBean;
import com.belronia.app.android.beans.TripBillBean;
import com.belronia.app.android.beans.TripMember;
import com.belronia.app.android.beans.TripRollCallBean;
import com.belronia.app.android.beans.TripRoomBean;
import com.belronia.app.android.beans.UserBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.belronia.app.android.requestporvider.MeRequestPorvider;
import com.belronia.app.android.requestporvider.SyncDataPorvider;
import com.belronia.app.android.utils.SyncDataUtils;
import com.belronia.app.android.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BelroNiaBaseActivity implements
		View.OnClickListener {
	/**
	 * 框架类
	 */
	private MeRequestPorvider requestPorvider;
	/**
	 * 用户名
	 */
	private EditText edit_username;
	/**
	 * 密码
	 */
	private EditText edit_password;
	/**
	 * 同步数据接口实例
	 */
	private SyncDataPorvider porvider = null;

	/**
	 * initListener calls a method on this field, so it relies on initViewFromXML having assigned
	 * it first; otherwise registering the listener throws a NullPointerException.
	 */
	private TextView tv_forgetpassword = null;

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		// Both providers are built with this activity, and their replies return through
		// handleActionSuccess, handleActionError and handleActionFinish, told apart by the
		// action-name string passed with each request.
		requestPorvider = new MeRequestPorvider(this, this);
		porvider = new SyncDataPorvider(this, this);
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.tv_login).setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);
		tv_forgetpassword.setOnClickListener(this);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.login);
		// True when the screen was opened by logging out; every other activity on the
		// ScreenManager stack is then popped so that Back cannot return into the old session.
		boolean isExitLogin = getIntent().getBooleanExtra("isExitLogin", false);
		/**
		 * 代表是退出登录，那么要把所有活动都关闭
		 */
		if (isExitLogin) {
			ScreenManager.getScreenManager().popAllActivityExceptOne(
					LoginActivity.class);
		}
		((TextView) findViewById(R.id.left)).setText("登录");
		edit_username = (EditText) findViewById(R.id.edit_username);
		/**
		 * 登录页面的默认值
		 */
		edit_username.setText(PreferenceHelper.getInstance(this).getString(
				"user_name", ""));
		edit_password = (EditText) findViewById(R.id.edit_password);
		tv_forgetpassword = (TextView) findViewById(R.id.tv_forgetpassword);
	}

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img:
				finishActivity();
				break;
			case R.id.tv_login:
				// Only empty text is rejected; the text is not trimmed, so a field of just spaces
				// passes both checks.
				if (edit_username.getText().toString().isEmpty()) {
					showToast("请输入用户名");
				} else if (edit_password.getText().toString().isEmpty()) {
					showToast("请输入密码");
				} else {
					// The dialog tag matches the action name; handleActionError dismisses it only
					// for this action.
					showLoadingDialog("requestLogin");
					// A separate extra from isExitLogin, applied only once a request is actually
					// about to be sent, so a failed field check leaves the stack intact.
					boolean isClearAllActivity = getIntent()
							.getBooleanExtra("isClearAllActivity", false);
					if (isClearAllActivity) {
						ScreenManager.getScreenManager()
								.popAllActivityExceptOne(LoginActivity.class);
					}
					// The untrimmed text is sent; trimming is applied only to the values stored in
					// UserInfo after success.
					requestPorvider.requestLogin("requestLogin", edit_username
							.getText().toString(), edit_password.getText()
							.toString());
				}
				break;
			case R.id.tv_register:
				Intent intent = new Intent();
				intent.setClass(this, RegisterActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_forgetpassword:
				Intent forgetIntent = new Intent(this,
						FindPasswordActivity.class);
				startActivity(forgetIntent);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Dismissing is guarded on its own, so a failure here still lets the original
			// exception be reported by uploadException.
			try {
				dismissDialog();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			uploadException(e);
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if (actionName.equals("requestLogin")) {
				// Any IM session still open is closed first, because the IM login that follows
				// uses the hx_user and hx_pwd returned for this account.
				if (EMChatManager.getInstance().isConnected()) {
					
					log("登录之前成功退出之前IM连接");
					EMChatManager.getInstance().logout();
				} else {
					log("登录之前没有IM连接");
				}
				Gson gson = new GsonBuilder().create();
				UserBean bean = gson.fromJson(object.toString(), UserBean.class);
				// The profile comes from the response, but the username and password come from the
				// fields. For input "  bob " the username stored is "bob", and the password is
				// saved only as the MD5 of its trimmed text.
				UserInfo
						.getInstance()
						.setSex(bean.getSex())
						.setNickname(bean.getNickname())
						.setV_level(bean.getV_level())
						.setPhoto(bean.getPhoto())
						.setV_exp(bean.getV_exp())
						.setIntro(bean.getIntro())
						.setU_fans(bean.getU_fans())
						.setU_exp(bean.getU_exp())
						.setU_level(bean.getU_level())
						.setHx_user(bean.getHx_user())
						.setHx_pwd(bean.getHx_pwd())
						.setUsername(edit_username.getText().toString().trim())
						.setPhoto(bean.getPhoto())
						.setUserpassword(
								MD5Util.getMD5String(edit_password.getText()
										.toString().trim()));
				// Writes the filled singleton to storage; until this call the values set above
				// exist only in memory.
				UserInfo.getInstance().commit(this);
				// Stored untrimmed, so "  bob " comes back with its spaces as the default text on
				// the next visit to this screen.
				PreferenceHelper.getInstance(this).putString("user_name",
						edit_username.getText().toString());

				// 登录成功之后需要生成数据库
				BelroniaUserDBManager.getInstance().initDB(
						getApplicationContext());
				
				//需要把之前没有同步的数据同步到服务器
				synData();

			} else if ("sync_data_login".equals(actionName)) {
				// The sync reply is expected to carry two JSON fields, "res" and "data", and each
				// one updates the local database separately.
				String res = JsonUtils.getFiledData(object.toString(), "res");
				String data = JsonUtils
						.getFiledData(object.toString(), "data");
				SyncDataUtils.updateLocationDataBaseByResSource(res);
				SyncDataUtils.updateLocationDataBaseByDataSource(data);
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		try {
			if (actionName.equals("requestLogin")) {
				dismissDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		if ("sync_data_login".equals(actionName)) {
			// The IM login starts only after the sync step finishes, and it reports back through
			// handle with what set to 0 or 1.
			UserUtils.loginHx(handle);
		}
	}

	/**
	 * A what of 0 means the IM login succeeded and 1 means it failed; any other value is ignored
	 * and leaves the loading dialog showing.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// 环信登录成功，加载群组和会话
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();
					// A new MainActivity is started only if none is already on the stack, which
					// avoids a second copy after logging in again from inside the app.
					if (!ScreenManager.getScreenManager().isExist(
							MainActivity.class)) {
						Intent intent = new Intent(LoginActivity.this,
								MainActivity.class);
						startActivity(intent);
					}
					showToast("登录成功");
					dismissDialog();
					finishActivity();
					break;
				case 1:
					showToast("登录失败");
					dismissDialog();
					break;
				}
			} catch (Exception e) {
				uploadException(e);
			}
		}
	};

	/**
	 * Builds one SyncDataBean for each table that has pending rows and leaves out tables whose
	 * list is null or empty. For example, 2 roll calls, 0 bills, 1 room and 0 members give two
	 * entries: t_trip_rollcall with 2 items and t_trip_room with 1. With nothing pending the
	 * request is still sent with an empty list, so the sync callbacks and the IM login still run.
	 */
	private void synData() throws Exception {
		// 登录成功之后，寻找数据库中需要同步的TripRollCallBean对象
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		List<SyncDataBean> dataList = new ArrayList<SyncDataBean>();
		List<TripRollCallBean> tripRollCallList = BelroniaUserDBManager
				.getInstance().queryNoSyncTripRollCallBean();
		// 把数据封装到dataList之中，然后调用同步数据接口即可
		if (tripRollCallList != null && !tripRollCallList.isEmpty()) {
			SyncDataBean rollCallSDB = new SyncDataBean();
			List<Object> tripRollCallTDList = new ArrayList<Object>();
			// The rows are copied one by one into a List<Object> so they can be passed to setTd,
			// because a typed list is not a List<Object> in Java generics.
			for (TripRollCallBean trcb : tripRollCallList) {
				tripRollCallTDList.add(trcb);
			}

			rollCallSDB.setTb("t_trip_rollcall");
			rollCallSDB.setTd(tripRollCallTDList);
			dataList.add(rollCallSDB);
		}

		// 登录成功之后，寻找数据库中需要同步的TripBillBean对象
		List<TripBillBean> tripBillList = BelroniaUserDBManager.getInstance()
				.queryNoSyncTripBillBean();
		if (tripBillList != null && !tripBillList.isEmpty()) {
			SyncDataBean tripBillSDB = new SyncDataBean();
			List<Object> tripBillTDList = new ArrayList<Object>();
			for (TripBillBean tbb : tripBillList) {
				tripBillTDList.add(tbb);
			}

			tripBillSDB.setTb("t_trip_bill");
			tripBillSDB.setTd(tripBillTDList);
			dataList.add(tripBillSDB);
		}
		
		// 登录成功之后，寻找数据库中需要同步的TripRoomBean对象
		List<TripRoomBean> tripRoomList = BelroniaUserDBManager.getInstance()
				.queryNoSyncTripRoomBean();
		if (tripRoomList != null && !tripRoomList.isEmpty()) {
			SyncDataBean tripRoomSDB = new SyncDataBean();
			List<Object> tripRoomTDList = new ArrayList<Object>();
			for (TripRoomBean trb : tripRoomList) {
				tripRoomTDList.add(trb);
			}

			tripRoomSDB.setTb("t_trip_room");
			tripRoomSDB.setTd(tripRoomTDList);
			dataList.add(tripRoomSDB);
		}
		// 登录成功之后，寻找数据库中需要同步的TripMember对象
		List<TripMember> tripMemberList = BelroniaUserDBManager.getInstance().queryNoSynTripMember();
		if (tripMemberList != null && !tripMemberList.isEmpty()) {
			SyncDataBean tripMemberSDB = new SyncDataBean();
			List<Object> tripMemberTDList = new ArrayList<Object>();
			for (TripMember tm : tripMemberList) {
				tripMemberTDList.add(tm);
			}

			tripMemberSDB.setTb("t_trip_member");
			tripMemberSDB.setTd(tripMemberTDList);
			dataList.add(tripMemberSDB);
		}

		// The server receives every table batch under the single key "data".
		params.put("data", dataList);
		porvider.syncData("sync_data_login", params);
	}

}
