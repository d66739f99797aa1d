/*
 * Chooser that starts either the AddMemberFensiActivity or the AddMemberGuanzhuActivity picker for
 * a result and relays what comes back to its own caller. onActivityResult copies the returned
 * "resultList" bean into a new intent and tags it with a "resultType" of 1 for the fensi picker or
 * 0 for the guanzhu picker. It then sets RESULT_OK and finishes, so the caller gets both the
 * selection and which picker produced it.
 */
package com.belronia.app.android.activity.tribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.beans.FollowerBaseBean;

public class SelectAddMemberTypeActivity extends BelroNiaBaseActivity {
	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.fensiLayout).setOnClickListener(this);
		findViewById(R.id.guanzhuLayout).setOnClickListener(this);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		// The title bar is set before the content layout, and the title bar's left label then
		// holds the screen title.
		setTitleBar(R.layout.title_one);
		setContent(R.layout.select_add_member_type_activity);

		((TextView) findViewById(R.id.left)).setText("选择成员");
	}

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img:
				finishActivity();
				break;
			case R.id.guanzhuLayout:
				Intent intent = new Intent(this, AddMemberGuanzhuActivity.class);
				// The request code is what tells onActivityResult which picker is replying.
				startActivityForResult(intent, REQUEST_ADD_MEMBER_BY_GUANZHU);
				break;
			case R.id.fensiLayout:
				Intent intent1 = new Intent(this, AddMemberFensiActivity.class);
				startActivityForResult(intent1, REQUEST_ADD_MEMBER_BY_FENSI);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * These two codes must stay distinct, because onActivityResult tells the pickers apart by them
	 * alone.
	 */
	private static final int REQUEST_ADD_MEMBER_BY_FENSI = 0;
	private static final int REQUEST_ADD_MEMBER_BY_GUANZHU = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker that returns anything other than RESULT_OK is ignored, so this chooser stays
		// open for another try.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_ADD_MEMBER_BY_FENSI:
				try {
					FollowerBaseBean resultBean = (FollowerBaseBean) data.getSerializableExtra("resultList");

					Intent intent = new Intent();
					// A resultType of 1 marks a selection that came from the fensi picker.
					intent.putExtra("resultType", 1);
					intent.putExtra("resultList", resultBean);
					setResult(RESULT_OK, intent);
					finishActivity();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_ADD_MEMBER_BY_GUANZHU:
				try {
					FollowerBaseBean resultBean = (FollowerBaseBean) data.getSerializableExtra("resultList");

					Intent intent = new Intent();
					// A resultType of 0 marks a selection that came from the guanzhu picker.
					intent.putExtra("resultType", 0);
					intent.putExtra("resultList", resultBean);
					setResult(RESULT_OK, intent);
					finishActivity();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
}
