/*
 * Edits a personal introduction and returns it to the caller. initViewFromXML pre-fills the text
 * from the "oldDesc" extra, and a TextWatcher reverts any edit that fails the 300 check, otherwise
 * updating a remaining-count label. Saving returns the trimmed text under "content" with
 * RESULT_OK.
 */
package com.belronia.app.android.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pami.utils.Util;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;

/*
 * VC005 编辑个人介绍
 */
public class VC005IntroduceOneselfToActivity extends BelroNiaBaseActivity {
	private EditText mContent = null;
	private TextView mNum = null;
	private TextView text_right = null;
	/**
	 * The text passed in by the caller; when empty, the editor and counter keep their layout
	 * defaults.
	 */
	private String oldDesc = null;

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		setTitleName("个人介绍");
		findViewById(R.id.left_img).setOnClickListener(this);
	}

	@Override
	public void initListener() throws Exception {
		text_right.setOnClickListener(this);
		mContent.addTextChangedListener(new TextWatcher() {
			// Snapshot of the text before each edit, used to roll the edit back.
			private String oldStr = null;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				oldStr = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				// When Util.strIsBeyond returns false, the edit is undone by restoring the
				// snapshot, and the counter is left unchanged.
				if (!Util.strIsBeyond(s.toString(), 300)) {
					mContent.setText(TextUtils.isEmpty(oldStr) ? "" : oldStr);
					return;
				}

				int stringLen = Util.getStringLenght(s.toString());

				// Integer division halves the remainder: a length of 100 shows (300-100)/2 = 100,
				// and 299 shows (300-299)/2 = 0.
				mNum.setText((300 - stringLen) / 2 + "");
			}
		});
	}

	@Override
	public void initViewFromXML(Bundle arg0) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.vc005_introduce_oneself_to_activity);

		oldDesc = getIntent().getStringExtra("oldDesc");

		mContent = (EditText) findViewById(R.id.mContent);
		mNum = (TextView) findViewById(R.id.mNum);

		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setTextColor(getResources().getColor(R.color.color_FF9900));
		text_right.setVisibility(View.VISIBLE);
		text_right.setText("保存");

		if (!TextUtils.isEmpty(oldDesc)) {
			mContent.setText(oldDesc);
			// Uses the same formula as the watcher so the counter is correct before the first
			// edit.
			mNum.setText((300 - Util.getStringLenght(oldDesc)) / 2 + "");
		}
	}

	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);
		switch (v.getId()) {
		case R.id.left_img:
			finishActivity();
			break;
		case R.id.text_right:

			// The empty check uses the trimmed text, so whitespace-only input is rejected.
			if (mContent.getText() == null || TextUtils.isEmpty(mContent.getText().toString().trim())) {
				showToast("请先输入内容。");
				return;
			}

			Intent intent = new Intent();
			// Returns the trimmed text, so leading and trailing whitespace never reaches the
			// caller.
			intent.putExtra("content", mContent.getText()
					.toString().trim());
			setResult(RESULT_OK, intent);
			finishActivity();

			break;
		}
	}
}
