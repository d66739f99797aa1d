/*
 * Shows a prompt screen with a title bar whose back label reads "我". Back and cancel both close
 * the screen, and join opens EditLocalPeopleDataActivity. The click targets are registered in
 * initListener and handled in onButtonClick.
 */
package com.belronia.app.android.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;

/**
 * 申请成为当地人提示界面
 */
public class ApplyLocalPeopleActivity extends BelroNiaBaseActivity {

	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		
	}

	@Override
	public void initListener() throws Exception {
		TextView back_the_title = (TextView) findViewById(R.id.back_the_title);
		back_the_title.setText("我");
		back_the_title.setVisibility(View.VISIBLE);
		findViewById(R.id.left_img).setOnClickListener(this);
		((TextView)findViewById(R.id.left)).setText("申请当地人");
		
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_join).setOnClickListener(this);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setContent(R.layout.apply_local_people_activity);
        setTitleBar(R.layout.title_one);
		
	}

	@Override
	protected void onButtonClick(View v) {
		try {
	        super.onButtonClick(v);
	        switch (v.getId()) {
			// Cancel falls through to the back-button case, so both simply finish this activity.
			case R.id.tv_cancel:
			case R.id.left_img:
				finish();
				break;
			case R.id.tv_join:
				// The edit screen is started without extras, and this prompt stays on the back
				// stack beneath it.
				Intent intent = new Intent();
				intent.setClass(this, EditLocalPeopleDataActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		} catch(Exception e) {
			uploadException(e);
		}
	}
	
	
}
