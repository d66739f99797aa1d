/*
 * Base for the app's screens, layered on BaseActivity: it turns failed action results into a toast
 * or a login redirect, closes the loading dialog when an action finishes, and sends exceptions to
 * the log and to a remote upload. Helper methods set up a shared title bar by view id, start other
 * screens, make ids and hide the keyboard. The title helpers assume the current layout holds those
 * title views, since findViewById returns null otherwise.
 */
package com.belronia.app.android.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.http.ExceptionUtils;
import com.pami.utils.JsonUtils;
import com.pami.utils.MLog;
import com.belronia.app.android.R;
import com.belronia.app.android.widget.DownLineDialog;

import java.util.UUID;

/**
 * Activity的基类
 *
 */
public abstract class BelroNiaBaseActivity extends BaseActivity {

	public BelroNiaBaseActivity() {
	}
	@Override
	public void onAppDownLine() throws Exception
	{
		DownLineDialog downline = new DownLineDialog(this);
		downline.show();
	}

	
	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		try {
			// A null or empty error payload shows nothing. Any other payload is read as JSON: with
			// no code field the raw text is toasted, code 59001 opens LoginActivity with no_login
			// set to true, and any other code toasts the info field.
			if (object == null || TextUtils.isEmpty(object.toString())) {
				return;
			}
			String result = object.toString();
			String code = JsonUtils.getFiledData(result, "code");
			if (TextUtils.isEmpty(code)) {
				showToast(result);
			} else if ("59001".equals(code)) {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("no_login", true);
				startBelroNiaActivity(intent);
			} else {
				showToast(JsonUtils.getFiledData(result, "info"));
			}
		} catch (Exception e) {
			// Parse failures are not rethrown; they are logged and uploaded like any other
			// exception.
			uploadExceptionMessage(e);
		}
	}
	@Override
	public void handleActionFinish(String actionId, Object object) {
		super.handleActionFinish(actionId, object);
		try {
			// Closes the loading dialog after the base class has handled the finished action.
			dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 当有title的时候设置
	 * 设置页面Title名称
	 * @param title	名称
	 */
	protected void setTitleName(String title)
	{
		TextView page_title = (TextView) findViewById(R.id.left);
		page_title.setText(title);
	}
	/**
	 * 当有title的时候设置
	 * 设置页面title属性
	 */
	protected void setTitleOne()
	{
		// Applies both title changes, so the layout needs relative_title, back_the_title and
		// btn_left_img.
		setTitleBackgroundColor();
		setTitleBackBtn();
	}
	protected void setTitleRightTvBtn(String text)
	{
		TextView right_the_title_btn = (TextView) findViewById(R.id.text_right);
		right_the_title_btn.setVisibility(View.VISIBLE);
		right_the_title_btn.setText(text);
	}
	/**
	 * 当有title的时候设置
	 * 设置title的背景颜色
	 */
	protected void setTitleBackgroundColor()
	{
		findViewById(R.id.relative_title).setBackgroundColor(getResources().getColor(R.color.color_00C1DA));
	}
	/**
	 * 当有title的时候设置
	 * 设置title的返回按钮
	 */
	protected void setTitleBackBtn()
	{
		TextView back_the_title = (TextView) findViewById(R.id.back_the_title);
		back_the_title.setVisibility(View.VISIBLE);
		back_the_title.setText("返回");
		// Puts the back arrow left of the text and hides the separate image button, so only one
		// back control shows.
		back_the_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.left_back, 0, 0, 0);
		findViewById(R.id.btn_left_img).setVisibility(View.GONE);
	}
	protected void log(String message)
	{
		MLog.e("yyg", message);
	}
	
	@Override
	protected void uploadException(Exception e) {
		super.uploadException(e);
		// Keeps the base class handling and also logs the exception and sends it through
		// ExceptionUtils.
		uploadExceptionMessage(e);
	}
	
	protected void uploadExceptionMessage(Exception e)
	{
		MLog.e("yyg", "有错");
		e.printStackTrace();
		ExceptionUtils.uploadException(this, e, "http://io.example-host.example/api");
	}
	
	protected void startBelroNiaActivity(Intent intent)
	{
		startActivity(intent);
	}
	protected void startBelroNiaActivityResult(Class claz,int requestCode)
	{
		Intent intent = new Intent(this, claz);
		startBelroNiaActivityResult(intent,requestCode);
	}
	protected void startBelroNiaActivityResult(Intent intent,int requestCode)
	{
		startActivityForResult(intent, requestCode);
	}
	protected String getUUID()
	{
		// Drops the four dashes from the 36-character UUID text, leaving 32 hex characters:
		// 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
		String uuid =  UUID.randomUUID().toString().trim().replaceAll("-", "");
		return  uuid;
	}
	protected void hidInput()
	{
		
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// The decor view's token covers the whole window, so this works whichever field has focus;
		// HIDE_NOT_ALWAYS leaves open a keyboard the user forced open.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
