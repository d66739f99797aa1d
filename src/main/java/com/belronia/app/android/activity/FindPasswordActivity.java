/*
 * Recovers a password by phone. The code button checks that the phone is filled in and valid, then
 * requests a verification code with the flag "getverify". The complete button checks, in order,
 * phone present, new password present, phone valid and code present, and then submits all three
 * with the flag "modifyPasswordGetUid". handleActionSuccess tells the results apart by these same
 * flag strings: it toasts that the code was sent, or toasts success and pops the screen. Each
 * failed check shows a toast and stops before any request.
 */
package com.belronia.app.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pami.utils.ScreenManager;
import com.pami.utils.Util;
import com.belronia.app.android.R;
import com.belronia.app.android.requestporvider.InitDataPorvider;

/**
 * 找回密码
 */
public class FindPasswordActivity extends BelroNiaBaseActivity {

	private EditText phoneEt = null;
	private EditText newPassword = null;
	private EditText verification_code_et = null;
	private TextView verification_code_button = null;
	private TextView complete_tv = null;

	@Override
	public void fillView() throws Exception {
	}

	/**
	 * Created in initData and used by onButtonClick to send both requests.
	 */
	private InitDataPorvider porvider = null;

	@Override
	public void initData() throws Exception {
		porvider = new InitDataPorvider(this, this);
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		complete_tv.setOnClickListener(this);
		verification_code_button.setOnClickListener(this);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.find_password_activity);
		((TextView) findViewById(R.id.left)).setText("找回密码");
		phoneEt = (EditText) findViewById(R.id.phoneEt);
		verification_code_et = (EditText) findViewById(R.id.verification_code_et);
		newPassword = (EditText) findViewById(R.id.newPassword);
		verification_code_button = (TextView) findViewById(R.id.verification_code_button);
		complete_tv = (TextView) findViewById(R.id.complete_tv);

	}

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img:
				ScreenManager.getScreenManager().popActivity(this);
				break;

			case R.id.verification_code_button:
				// Values are trimmed before checking, so a phone made only of spaces counts as
				// empty.
				if (phoneEt.getText() == null || TextUtils.isEmpty(phoneEt.getText().toString().trim())) {
					showToast("请先填写手机号码。");
					return;
				}
				String phone = phoneEt.getText().toString().trim();
				if (!Util.isPhone(phone)) {
					showToast("手机号码不正确。");
					return;
				}
				showLoadingDialog("getverify");
				// "1" and null are passed to the provider as they stand.
				porvider.getverify("getverify", phone, "1", null);
				break;

			case R.id.complete_tv:
				if (phoneEt.getText() == null || TextUtils.isEmpty(phoneEt.getText().toString().trim())) {
					showToast("请先填写手机号码。");
					return;
				}
				if (newPassword.getText() == null || TextUtils.isEmpty(newPassword.getText().toString().trim())) {
					showToast("请先填写新密码。");
					return;
				}
				String password = newPassword.getText().toString().trim();
				// phone is declared in the earlier case of the same switch block, so it is only
				// assigned here.
				phone = phoneEt.getText().toString().trim();
				if (!Util.isPhone(phone)) {
					showToast("手机号码不正确。");
					return;
				}
				if (verification_code_et.getText() == null
						|| TextUtils.isEmpty(verification_code_et.getText().toString().trim())) {
					showToast("请先填写验证码。");
					return;
				}
				showLoadingDialog("modifyPasswordGetUid");
				porvider.findPassword("modifyPasswordGetUid", phone, verification_code_et.getText().toString().trim(),
						password);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Failures are printed only, and the user sees no message.
			e.printStackTrace();
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}
		};
	};

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			// These flags must match the strings passed to showLoadingDialog and the provider
			// calls.
			if (actionName.equals("getverify")) {
				showToast("验证码已发送到手机请注意查收");
			} else if (actionName.equals("modifyPasswordGetUid")) {
				showToast("操作成功。");
				ScreenManager.getScreenManager().popActivity(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
