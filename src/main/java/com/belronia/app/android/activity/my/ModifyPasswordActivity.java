/*
 * Changes the signed-in user's password. The confirm button's click runs through a chain of
 * checks: the old password must be filled and its MD5 must equal the stored password, and the new
 * password must be filled and typed the same twice. It then sends the new password through
 * InitDataPorvider under the action name modifyPassword. When that action succeeds,
 * handleActionSuccess stores the MD5 of the new password in UserInfo, commits it and closes the
 * screen.
 */
package com.belronia.app.android.activity.my;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pami.utils.MD5Util;
import com.pami.utils.ScreenManager;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.requestporvider.InitDataPorvider;

import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordActivity extends BelroNiaBaseActivity {

	
	private EditText new_password = null ;
	private EditText old_password = null;
	private EditText re_new_password = null;
	private TextView suerBtn = null;
	private InitDataPorvider porvider = null ;
	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		porvider = new InitDataPorvider(this , this);
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		suerBtn.setOnClickListener(this);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.modify_password_activity);
		((TextView) findViewById(R.id.left)).setText("密码修改");
		new_password = (EditText) findViewById(R.id.new_password);
		old_password = (EditText) findViewById(R.id.old_password);
		re_new_password = (EditText) findViewById(R.id.re_new_password);
		suerBtn = (TextView) findViewById(R.id.suerBtn);
	}
	
	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img:
				ScreenManager.getScreenManager().popActivity(this);
				break;
			case R.id.suerBtn:
				// Each failed check shows a toast and breaks out of the switch, so the request is
				// sent only after every check has passed.
				if(old_password.getText() == null || TextUtils.isEmpty(old_password.getText().toString().trim())){
					showToast("请输入旧密码。");
					break;
				}
				// The stored password is kept as an MD5 string, so the trimmed old input is hashed
				// before being compared.
				if(!MD5Util.getMD5String(old_password.getText().toString().trim()).equals(UserInfo.getInstance().getUserpassword())){
					showToast("旧密码错误。");
					break;
				}
				if(new_password.getText() == null || TextUtils.isEmpty(new_password.getText().toString().trim())){
					showToast("请输入密码。");
					break;
				}
				
				if(re_new_password.getText() == null || TextUtils.isEmpty(re_new_password.getText().toString().trim())){
					showToast("请再次输入密码。");
					break;
				}
				String newPassword = new_password.getText().toString().trim() ;
				String reNewPassword = re_new_password.getText().toString().trim();
				if(!newPassword.equals(reNewPassword)){
					showToast("两次输入的密码不一致。");
					break;
				}
				showLoadingDialog("modifyPassword");
				ArrayMap<String , Object> params = new ArrayMap<String , Object>();
				Map<String , Object> adMap = new HashMap<String ,Object>();
				// The trimmed new password is nested under the ad key, as the map that
				// updateUserMessage receives.
				adMap.put("password",new_password.getText().toString().trim());
				params.put("ad" ,adMap);
				porvider.updateUserMessage("modifyPassword",params);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if(actionName.equals("modifyPassword")){
			try {
				// The new password field is read again when the reply arrives, and its MD5
				// replaces the stored value before commit saves UserInfo.
				UserInfo.getInstance().setUserpassword(MD5Util.getMD5String(new_password.getText().toString().trim()));
				UserInfo.getInstance().commit(this);
			} catch (Exception e) {
				uploadException(e);
			}
			showToast("修改密码成功。");
			ScreenManager.getScreenManager().popActivity(this);
		}
	}

}
