/*
 * Sends a request to validate the tribe whose id arrives in the "id" intent extra, with an
 * optional trimmed reason taken from the text field. It requires a logged-in user and closes after
 * a success toast.
 */
package com.belronia.app.android.activity.tribe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.requestporvider.TribePorvider;

/**
* <p>Title: ApplyValidationTribeActivity.java</p>
* <p>Description:申请验证部落 </p>
*/

public class ApplyValidationTribeActivity extends BelroNiaBaseActivity {
	private TextView text_right = null;
	private EditText applyReason = null;
	private TribePorvider porvider = null;
	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.apply_validation_tribe_activity);
		((TextView) findViewById(R.id.left)).setText("申请验证");
		applyReason = (EditText) findViewById(R.id.applyReason);
		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setText("发送");
		text_right.setVisibility(View.VISIBLE);
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		text_right.setOnClickListener(this);
	}

	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		porvider = new TribePorvider(this, this);
	}
	
	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img:
				finishActivity();
				break;
			case R.id.text_right:
				//申请验证
				if(!UserInfo.getInstance().isLogin(this)) {
					showToast("请先登录。");
					return;
				}
				// The reason defaults to an empty string, so the provider always receives a
				// non-null value.
				String s = "";
				if (applyReason.getText() != null && !TextUtils.isEmpty(applyReason.getText().toString())) {
					s = applyReason.getText().toString().trim();
				}
				showLoadingDialog("applyValidationTribe");
				// The tribe id is read from the intent at send time; getStringExtra yields null if
				// the caller did not supply it.
				porvider.applyValidationTribe("applyValidationTribe", getIntent().getStringExtra("id"), s);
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
		// Only a success for this action shows the toast and closes the screen.
		if ("applyValidationTribe".equals(actionName)) {
			showToast("申请成功。");
			finishActivity();
		}
	}
}
