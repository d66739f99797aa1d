/*
 * Lets the user edit a contact name and phone number that arrive prefilled from the launching
 * intent, and hands the trimmed values back to the caller as an activity result. initViewFromXML
 * must run before initListener, because the listener setup uses suerBtn, which is only looked up
 * there.
 */
package com.belronia.app.android.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pami.utils.Util;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;

/**
 * 编辑联系信息
 */
public class EditorContactsActivity extends BelroNiaBaseActivity {

	private EditText contactsEt = null; // 联系人
	private EditText contactsPhoneEt = null; // 联系人电话
	private TextView suerBtn = null; // 确定按钮

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		this.setTitleBar(R.layout.title_one);
		this.setContent(R.layout.editor_contacts_activity);
		
		((TextView)this.findViewById(R.id.left)).setText("联系信息");
		contactsEt = (EditText) this.findViewById(R.id.contactsEt);
		// Prefills the field from the "contacts" extra. A missing extra gives null, which the
		// field shows as empty text.
		contactsEt.setText(getIntent().getStringExtra("contacts"));
		
		contactsPhoneEt = (EditText) this.findViewById(R.id.contactsPhoneEt);
		contactsPhoneEt.setText(getIntent().getStringExtra("contactsPhone"));
		
		suerBtn = (TextView) this.findViewById(R.id.suerBtn);
	}

	@Override
	public void initData() throws Exception {
	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		suerBtn.setOnClickListener(this);
	}

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img:
				// Closing here sets no result, so the caller receives the default cancelled code
				// and no extras.
				this.finishActivity();
				
				break;
			case R.id.suerBtn:
				// The checks run in order: name present, phone present, phone format. The first
				// failure shows its toast and breaks out, so nothing is returned. Input made only
				// of whitespace counts as empty because of trim.
				if (contactsEt.getText() == null
						|| TextUtils.isEmpty(contactsEt.getText().toString().trim())) {
					showToast("联系人不能为空。");
					break;
				}
				if (contactsPhoneEt.getText() == null
						|| TextUtils.isEmpty(contactsPhoneEt.getText().toString().trim())) {
					showToast("手机号不能为空。");
					break;
				}
				//判断电话号码格式
				if (!Util.isPhone(contactsPhoneEt.getText().toString().trim())) {
					showToast("手机号不正确。");
					break;
				}
				
				Intent intent = new Intent();
				// The caller reads the values under "resultContacts" and "resultContactsPhone",
				// which differ from the keys used to prefill.
				intent.putExtra("resultContacts", contactsEt.getText().toString().trim());
				intent.putExtra("resultContactsPhone", contactsPhoneEt.getText().toString().trim());
				
				this.setResult(RESULT_OK, intent);
				this.finishActivity();
				
				break;
			default:
				break;
			}
		} catch (Exception e) {
			this.uploadException(e);
		}
	}
}
