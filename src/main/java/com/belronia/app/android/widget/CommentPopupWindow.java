/*
 * Shows a full-screen popup holding one comment field and tries to raise the soft keyboard for it
 * as soon as it is constructed. The constructor sets the input-method and pan modes, and initView
 * makes the field focusable. The constructor then calls showkeyboard, which focuses the field and
 * asks the input method to appear.
 */
package com.belronia.app.android.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.pami.PMApplication;
import com.belronia.app.android.R;

public class CommentPopupWindow extends PopupWindow implements View.OnClickListener {
	private View mConvertView = null;
	private EditText mCommentContent = null;
	private Context mContext = null;

	public CommentPopupWindow(Context context) {
		mContext = context;
		mConvertView = LayoutInflater.from(mContext).inflate(
				R.layout.comment_popup_window_layout, null);
		setContentView(mConvertView);
		setWidth(PMApplication.getInstance().getDiaplayWidth());
		setHeight(PMApplication.getInstance().getDiaplayHeight());
		setFocusable(true);
		// INPUT_METHOD_NEEDED lets the popup take keyboard input, and ADJUST_PAN shifts the
		// content so the focused field stays visible above the keyboard.
		setInputMethodMode(INPUT_METHOD_NEEDED);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		initView();
		initEvent();
		// Must run after initView, because showkeyboard uses mCommentContent.
		showkeyboard();
	}

	private void initEvent() {

	}

	private void initView() {
		mCommentContent = (EditText) mConvertView
				.findViewById(R.id.mCommentContent);
		// Both focus flags are set so that the later requestFocus can succeed in touch mode.
		mCommentContent.setFocusable(true);
		mCommentContent.setFocusableInTouchMode(true);
	}

	@Override
	public void onClick(View v) {

	}

	public void showkeyboard() {
		mCommentContent.requestFocus();
		// The OR keeps the ADJUST_PAN set earlier while adding the always-visible state.
		setSoftInputMode(getSoftInputMode()
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		InputMethodManager imm = (InputMethodManager) mCommentContent
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mCommentContent, InputMethodManager.SHOW_FORCED);
	}

}
