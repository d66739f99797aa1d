/*
 * Registers a new account through a chain of asynchronous steps, each tied to an action name.
 * First an avatar is picked from SelectPictureActivity, then the form is checked and the avatar is
 * uploaded ("uploadUserAvatar"). The returned file path is then sent with the form as
 * "registerUser". On success the user profile is stored locally and unsynced trip rows are sent as
 * "sync_data_register". When that finishes, the chat login runs, and its result reaches mHandle,
 * which opens MainActivity. A failure at any step closes the loading dialog through
 * handleActionError.
 */
package com.belronia.app.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.Gson;
import com.pami.utils.ImageLoaderUtils;
import com.pami.utils.JsonUtils;
import com.pami.utils.MD5Util;
import com.pami.utils.ScreenManager;
import com.pami.utils.Util;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.ImageItem;
import com.belronia.app.android.beans.SyncDataBean;
import com.belronia.app.android.beans.TripBillBean;
import com.belronia.app.android.beans.TripMember;
import com.belronia.app.android.beans.TripRollCallBean;
import com.belronia.app.android.beans.TripRoomBean;
import com.belronia.app.android.beans.UserBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.belronia.app.android.http.ImageUpLoader;
import com.belronia.app.android.requestporvider.InitDataPorvider;
import com.belronia.app.android.requestporvider.SyncDataPorvider;
import com.belronia.app.android.utils.SyncDataUtils;
import com.belronia.app.android.utils.UserUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 注册
 */
public class RegisterActivity extends BelroNiaBaseActivity {
	/**
	 * Sends the verification-code and registration requests; porvider below sends only the offline
	 * data sync.
	 */
	private InitDataPorvider request;
	private SyncDataPorvider porvider;
	private EditText edit_username, edit_validate, edit_password;
	private ImageView iv_head;
	private TextView tv_getvalidate, tv_imm_register, tv_protocol;
	private CheckBox checkbox;
	private ImageUpLoader imageUpLoader = null;
	/**
	 * Local file path of the chosen avatar, set in onActivityResult; while it is empty,
	 * judgeConditions refuses to register.
	 */
	private String imgUrl;
	/**
	 * Receives the chat login result from UserUtils.loginHx: what 0 is handled as success, what 1
	 * shows a failure toast and leaves the user on this screen.
	 */
	Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// 加载群组列表
					EMGroupManager.getInstance().loadAllGroups();
					// Groups and conversations are loaded into memory before MainActivity is
					// opened.
					EMChatManager.getInstance().loadAllConversations();
					Intent intent = new Intent(RegisterActivity.this,
							MainActivity.class);
					startActivity(intent);
					showToast("登录成功");
					dismissDialog();
					// Closes the dialog left open since the avatar upload, then finishes this
					// activity. registerSuccess already cleared every other screen, so
					// MainActivity is left alone.
					finishActivity();
					break;

				case 1:
					showToast("登录失败");
					dismissDialog();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				uploadException(e);
			}
		}

	};

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initData() throws Exception {
		request = new InitDataPorvider(this, this);
		porvider = new SyncDataPorvider(this, this);
		imageUpLoader = new ImageUpLoader(this, this);
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		iv_head.setOnClickListener(this);
		tv_getvalidate.setOnClickListener(this);
		tv_imm_register.setOnClickListener(this);
		tv_protocol.setOnClickListener(this);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.register);
		((TextView) findViewById(R.id.left)).setText("注册");
		iv_head = (ImageView) findViewById(R.id.iv_head);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		// Pre-ticked, so the agreement check passes unless the user unticks it.
		checkbox.setChecked(true);
		edit_username = (EditText) findViewById(R.id.edit_username);
		edit_validate = (EditText) findViewById(R.id.edit_validate);
		edit_password = (EditText) findViewById(R.id.edit_register_password);
		tv_getvalidate = (TextView) findViewById(R.id.tv_getvalidate);
		tv_imm_register = (TextView) findViewById(R.id.tv_imm_register);
		tv_protocol = (TextView) findViewById(R.id.tv_protocol);
	}

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img:
				finish();
				break;
			case R.id.iv_head:
				Intent intent = new Intent(RegisterActivity.this,
						SelectPictureActivity.class);
				// Only one picture is allowed, which matches onActivityResult reading only element
				// 0 of the returned list.
				intent.putExtra("maxSelectPictureNum", 1);
				startActivityForResult(intent, 0);
				break;
			case R.id.tv_getvalidate:
				// Errors here are only printed, not uploaded like those in the outer catch.
				try {
					if (edit_username.getText().toString().isEmpty()) {
						showToast("请输入手机号");
					} else if (!Util.isPhoneTwo(edit_username.getText()
							.toString())) {
						showToast("手机号格式不正确");
					} else {
						// The phone number goes through the same two checks as in judgeConditions;
						// the reply arrives in handleActionSuccess as "getCode".
						request.getverify("getCode",
								edit_username.getText().toString(), "1", null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.tv_protocol:
				startActivity(new Intent(this, ProtocolContentActivity.class));
				break;

			case R.id.tv_imm_register:
				judgeConditions();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

	/**
	 * 判断条件
	 */
	public void judgeConditions() {
		// Checks run in a fixed order: avatar, empty phone, phone format, empty password, password
		// length, then agreement. Only the first failing check shows a toast, and nothing is sent.
		try {
			if (TextUtils.isEmpty(imgUrl)) {
				showToast("请先选择头像");
			} else if (edit_username.getText().toString().isEmpty()) {
				showToast("请输入手机号");
			} else if (!Util.isPhoneTwo(edit_username.getText().toString())) {
				showToast("手机号格式不正确");
			} else if (edit_password.getText().toString().isEmpty()) {
				showToast("请输入密码");
			} else if (edit_password.getText().toString().length() < 6) {
				// The length check counts untrimmed characters, so "abc12" (5) is rejected and
				// "abc123" (6) passes.
				showToast("密码最少6位。");
			} else if (!checkbox.isChecked()) {
				showToast("请阅读并同意使用协议");
			} else {
				// The dialog stays open across the whole chain and is closed by mHandle or by an
				// error path.
				showLoadingDialog("uploadUserAvatar");
				imageUpLoader.uploadImage("uploadUserAvatar",
						new File(imgUrl), new ArrayMap<String, String>(), true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast("操作失误。");
			try {
				dismissDialog();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 获取成功
	 */
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			// The action name set at request time decides which step of the chain this response
			// belongs to.
			if (actionName.equals("getCode")) {
				showToast("验证码已发送至您手机，请注意查收。");
			} else if (actionName.equals("registerUser")) {
				// Any live chat session and the stored local user are cleared before the new
				// user's profile is written.
				if (EMChatManager.getInstance().isConnected()) {
					log("注册之前成功退出之前IM连接");
					EMChatManager.getInstance().logout();
				} else {
					log("注册之前没有IM连接");
				}
				UserInfo.getInstance().exit(this);

				Gson gson = new Gson();
				UserBean bean = gson.fromJson(object.toString(), UserBean.class);
				UserInfo.getInstance().setSex(bean.getSex())
						.setNickname(bean.getNickname())
						.setV_level(bean.getV_level())
						.setPhoto(bean.getPhoto()).setV_exp(bean.getV_exp())
						.setIntro(bean.getIntro()).setU_fans(bean.getU_fans())
						.setU_exp(bean.getU_exp()).setU_level(bean.getU_level())
						.setHx_user(bean.getHx_user())
						.setHx_pwd(bean.getHx_pwd())
						.setUsername(edit_username.getText().toString().trim())
						.setUserpassword(
								MD5Util.getMD5String(edit_password.getText()
										.toString().trim()));
				// The password is kept only as an MD5 hash of the trimmed text, and commit
				// persists the profile.
				UserInfo.getInstance().commit(this);
				// The user database is initialised before synData, which queries it for unsynced
				// rows.
				BelroniaUserDBManager.getInstance().initDB(getApplicationContext());
				synData();
			} else if ("sync_data_register".equals(actionName)) {
				String res = JsonUtils.getFiledData(object.toString(), "res");
				String data = JsonUtils.getFiledData(object.toString(), "data");
				// The "res" and "data" parts of the sync reply are applied to the local database;
				// the login step is started from handleActionFinish, not here.
				SyncDataUtils.updateLocationDataBaseByResSource(res);
				SyncDataUtils.updateLocationDataBaseByDataSource(data);
			} else if ("uploadUserAvatar".equals(actionName)) {
				// The upload reply nests the path inside "ad", so {"ad":{"file_path":"p"}} yields
				// "p".
				String userAvatar = JsonUtils.getFiledData(
						JsonUtils.getFiledData(object.toString(), "ad"),
						"file_path");
				ArrayMap<String, Object> params = new ArrayMap<String, Object>();
				Map<String, Object> adMap = new HashMap<String, Object>();
				adMap.put("username", edit_username.getText().toString());
				adMap.put("valicode", edit_validate.getText().toString());
				adMap.put("password", edit_password.getText().toString());
				adMap.put("photo", userAvatar);
				// The request body is shaped as {"ad": {username, valicode, password, photo}},
				// with fields taken untrimmed from the form.
				params.put("ad", adMap);
				request.registerUser("registerUser", params);
			}
		} catch (Exception e) {
			uploadException(e);
			showToast("操作失误。");
			try {
				dismissDialog();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * 获取失败
	 */
	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		try {
			// Any failed step ends here and closes the loading dialog, so the user can try again.
			dismissDialog();
		} catch (Exception e) {
			uploadException(e);
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		try {
			// The chain continues to the chat login when the sync action finishes.
			if ("sync_data_register".equals(actionName)) {
				registerSuccess();
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

	/**
	 * 注册成功
	 */
	private void registerSuccess() throws Exception {
		// Removes every other screen from ScreenManager's stack but keeps this one, which mHandle
		// finishes after starting MainActivity.
		ScreenManager.getScreenManager().popAllActivityExceptOne(
				RegisterActivity.class);
		// 登录环信聊天
		UserUtils.loginHx(mHandle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves imgUrl and the shown avatar unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 0:
			imgUrl = ((ImageItem) ((List) data.getSerializableExtra("images"))
					.get(0)).imagePath.toString();
			ImageLoaderUtils.getinstance(this).getImage(iv_head,
					"file://" + imgUrl, R.drawable.ic_launcher);
			break;
		default:
			break;
		}
	}

	/**
	 * 同步离线注册数据到服务器
	 * @throws Exception
	 */
	private void synData() throws Exception {
		// Collects unsynced rows from four local tables into SyncDataBean entries, each with tb as
		// the table name and td as its rows. Tables with a null or empty list are skipped, so with
		// 2 bill rows and 1 member row the list holds t_trip_bill (2), then t_trip_member (1).
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		List<SyncDataBean> dataList = new ArrayList<SyncDataBean>();
		// 同步签到表
		List<TripRollCallBean> tripRollCallList = BelroniaUserDBManager
				.getInstance().queryNoSyncTripRollCallBean();
		// 开始判断有无没有同步的TripRollCall数据
		if (tripRollCallList != null && !tripRollCallList.isEmpty()) {
			SyncDataBean rollCallSDB = new SyncDataBean();
			List<Object> tripRollCallTDList = new ArrayList<Object>();
			for (TripRollCallBean trcb : tripRollCallList) {
				tripRollCallTDList.add(trcb);
			}
			rollCallSDB.setTb("t_trip_rollcall");
			rollCallSDB.setTd(tripRollCallTDList);
			dataList.add(rollCallSDB);
		}
		// 同步账单表
		List<TripBillBean> tripBillList = BelroniaUserDBManager.getInstance()
				.queryNoSyncTripBillBean();
		// 开始判断有无没有同步的TripBill数据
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
		// 同步房间表
		List<TripRoomBean> tripRoomList = BelroniaUserDBManager.getInstance()
				.queryNoSyncTripRoomBean();
		// 开始判断有无没有同步的TripRoom数据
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
		// 同步人员表
		List<TripMember> tripMemberList = BelroniaUserDBManager.getInstance()
				.queryNoSynTripMember();
		// 开始判断有无没有同步的TripMeber数据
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
		// The request is sent even when every table was empty, with "data" as an empty list, so
		// handleActionFinish still continues the chain.
		params.put("data", dataList);
		porvider.syncData("sync_data_register", params);
	}

}
