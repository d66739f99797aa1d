/*
 * Settings screen that branches on whether a user is logged in. Three entries redirect to
 * LoginActivity when logged out. Logout shows a loading dialog and calls porvider.exitLogin. On
 * success, handleActionSuccess clears local session state, drops the IM connection, stores the IM
 * credentials returned in the UserBean and logs into IM again through UserUtils.loginHx, which
 * reports back through mHandler. onResume redraws the login-dependent parts each time the screen
 * returns: the button text, the QR code area, the avatar, the nickname and the level badge.
 */
package com.belronia.app.android.activity.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.pami.utils.ImageLoaderUtils;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.activity.WebViewActivity;
import com.belronia.app.android.beans.UserBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.belronia.app.android.requestporvider.InitDataPorvider;
import com.belronia.app.android.utils.UserUtils;

/*
 * VU003-3 用户 设置
 */
public class VU003_3_MySettingActivity extends BelroNiaBaseActivity {
	private ImageView userAvatar = null;
	private View isMaster = null;
	private TextView userNickName = null;
	private TextView eixtLogin = null;
	/**
	 * Created in initData and used only for the logout request; its results arrive in
	 * handleActionSuccess under the action name "exitLogin".
	 */
	private InitDataPorvider porvider = null;
	private ImageView codeImage = null;
	private View codeLayout = null;

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		porvider = new InitDataPorvider(this, this);
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);

		findViewById(R.id.modifyUserMessage).setOnClickListener(this);
		findViewById(R.id.mModifyPassword).setOnClickListener(this);
		findViewById(R.id.managerAccountNumber).setOnClickListener(this);
		findViewById(R.id.mClearCache).setOnClickListener(this);
		findViewById(R.id.belroNiaScoring).setOnClickListener(this);
		findViewById(R.id.helpContent).setOnClickListener(this);
		eixtLogin.setOnClickListener(this);

	}

	@Override
	public void initViewFromXML(Bundle arg0) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.my_setting_activity);

		setTitleName("我的设置");

		userAvatar = (ImageView) findViewById(R.id.userAvatar);
		codeImage = (ImageView) findViewById(R.id.codeImage);
		isMaster = findViewById(R.id.isMaster);
		userNickName = (TextView) findViewById(R.id.userNickName);
		eixtLogin = (TextView) findViewById(R.id.eixtLogin);
		codeLayout = findViewById(R.id.codeLayout);
	}

	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);

		switch (v.getId()) {
		case R.id.left_img:// 后退
			finishActivity();
			break;
		case R.id.modifyUserMessage:// 修改用户资料


			if (!UserInfo.getInstance().isLogin()) {
				showToast("请先登录");
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			startActivity(new Intent(this, UserInfoDataActivity.class));
			break;
		case R.id.mModifyPassword:// 修改 登录密码

			if (!UserInfo.getInstance().isLogin()) {
				showToast("请先登录");
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			startActivity(new Intent(this, ModifyPasswordActivity.class));
			break;
		case R.id.managerAccountNumber:// 账号管理

			if (!UserInfo.getInstance().isLogin()) {
				showToast("请先登录");
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			// Opens the same UserInfoDataActivity as the modifyUserMessage entry, behind the same
			// login check.
			startActivity(new Intent(this, UserInfoDataActivity.class));
			break;
		case R.id.mClearCache:// 清除缓存
			// Clears only the image loader's cache.
			ImageLoaderUtils.getinstance(this).clearCache();
			showToast("操作成功。");
			break;
		case R.id.belroNiaScoring:// 评分
			// Opens a market details URI built from this app's package name through ACTION_VIEW.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;
		case R.id.helpContent:// 帮助中心
			intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("webViewUrl", "http://app.example/r/help.html");
			intent.putExtra("webViewTitle", "帮助中心");
			startActivity(intent);
			break;
		case R.id.eixtLogin:// 退出登录
			if (!UserInfo.getInstance().isLogin()) {
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
			// The same "exitLogin" string names both the dialog and the action, and
			// handleActionSuccess matches on it.
			showLoadingDialog("exitLogin");
			porvider.exitLogin("exitLogin");
			break;
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("exitLogin".equals(actionName)) {
				// Clears the local session first; the user DB release and IM logout that follow
				// depend on this order.
				UserInfo.getInstance().exit(VU003_3_MySettingActivity.this);
				codeLayout.setVisibility(View.INVISIBLE);
				BelroniaUserDBManager.getInstance().releaseDb();

				if (EMChatManager.getInstance().isConnected()) {
					EMChatManager.getInstance().logout();
					log("成功退出IM连接");
				} else {
					log("IM连接 不需要退出");
				}

				// The logout response carries IM credentials, which are saved and used to
				// reconnect IM after the local logout.
				UserBean bean = (UserBean) object;
				UserInfo.getInstance().setHx_user(bean.getHx_user()).setHx_pwd(bean.getHx_pwd());
				UserInfo.getInstance().commit(VU003_3_MySettingActivity.this);
				// loginHx reports through mHandler: what 0 sends the user to LoginActivity, and
				// what 1 keeps them here.
				UserUtils.loginHx(mHandler);
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// After a successful reconnect, groups and conversations are loaded before
				// LoginActivity opens with isExitLogin set, and this screen then finishes.
				case 0:
					//连接成功时，加载数据
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();
					log("退出登录后 再次连接IM连接成功");
					Intent intent = new Intent();
					intent.setClass(VU003_3_MySettingActivity.this, LoginActivity.class);
					intent.putExtra("isExitLogin", true);
					startActivity(intent);
					finishActivity();
					break;
				// what 1 means the IM login failed. The local logout has already happened, so the
				// user stays on this screen, the loading dialog is dismissed and the button shows
				// the logged-out text.
				case 1:
					showToast("操作成功。");
					log("退出登录后 再次连接IM连接失败");
					VU003_3_MySettingActivity.this.dismissDialog();
					eixtLogin.setText("登录/注册");
					break;
				default:
					break;
				}
			} catch (Exception e) {
				uploadException(e);
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// When logged out, a QR image is requested using the IM user name stored in UserInfo,
		// which after logout holds the credentials saved in handleActionSuccess.
		if (!UserInfo.getInstance().isLogin()) {
			eixtLogin.setText("登录/注册");
			codeLayout.setVisibility(View.VISIBLE);
			ImageLoaderUtils.getinstance(this).getImage(
					codeImage,
					"http://qr.app.example/qrcode.php?um="
							+ UserInfo.getInstance().getHx_user());
		} else {
			eixtLogin.setText("退出本次登录");
			codeLayout.setVisibility(View.INVISIBLE);
		}

		ImageLoaderUtils.getinstance(this).getImage(
				userAvatar,
				UserInfo.getInstance().getPhoto(),
				R.drawable.vm005_2_rollcall_boy_02);
		// Shows an empty string when no nickname is stored.
		userNickName
				.setText(UserInfo.getInstance() != null && !TextUtils
						.isEmpty(UserInfo.getInstance().getNickname()) ? UserInfo
						.getInstance().getNickname() : "");
		// The badge appears only for levels above 1; for example, level 2 shows it and level 1
		// hides it.
		if (UserInfo.getInstance().getV_level() > 1) {
			isMaster.setVisibility(View.VISIBLE);
		} else {
			isMaster.setVisibility(View.GONE);
		}
	}
}
