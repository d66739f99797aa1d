/*
 * Stand-in for the maker's base library (com.pami), written from this app's calls.
 */
package com.pami.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pami.listener.AppLisntenerManager;
import com.pami.listener.HttpActionListener;
import com.pami.utils.MLog;
import com.pami.utils.ScreenManager;

import java.lang.ref.WeakReference;

/**
 * Activity基类。
 * onCreate中依次调用 initViewFromXML → initData → fillView → initListener，异常交给uploadException；
 * 点击事件统一进入onButtonClick；页面由标题栏容器、分隔线、内容容器组成（setTitleBar/setContent）。
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, HttpActionListener {

	private static final String TAG = "BaseActivity";

	/** 最近一个处于前台的BaseActivity，“被挤下线”时由它处理 */
	private static WeakReference<BaseActivity> foregroundActivity = null;

	/** 基础布局：标题栏容器、分隔线、内容容器 */
	private LinearLayout baseLayout = null;
	private FrameLayout titleBarLayout = null;
	private View titleLine = null;
	private FrameLayout contentLayout = null;
	private boolean titleBarHidden = false;

	private Dialog loadingDialog = null;

	/** 左侧边缘右滑返回 */
	private float swipeDownX = -1;
	private float swipeDownY = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
		registerDownLineListener();
		try {
			initViewFromXML(savedInstanceState);
			initData();
			fillView();
			initListener();
		} catch (Exception e) {
			uploadException(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		foregroundActivity = new WeakReference<BaseActivity>(this);
	}

	@Override
	protected void onDestroy() {
		dismissDialog();
		ScreenManager.getScreenManager().removeActivity(this);
		if (foregroundActivity != null && foregroundActivity.get() == this) {
			foregroundActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * 初始化控件
	 */
	public abstract void initViewFromXML(Bundle savedInstanceState) throws Exception;

	/**
	 * 初始化数据
	 */
	public abstract void initData() throws Exception;

	/**
	 * 填充页面
	 */
	public abstract void fillView() throws Exception;

	/**
	 * 设置监听
	 */
	public abstract void initListener() throws Exception;

	@Override
	public void onClick(View v) {
		try {
			onButtonClick(v);
		} catch (Exception e) {
			uploadException(e);
		}
	}

	/**
	 * 所有经过onClick的点击都到这里
	 */
	protected void onButtonClick(View v) throws Exception {
	}

	@Override
	public void handleActionStart(String actionName, Object object) {
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
	}

	@Override
	public void handleActionError(String actionName, Object object) {
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
	}

	/**
	 * 异常处理：打印堆栈
	 */
	protected void uploadException(Exception e) {
		MLog.e(TAG, getClass().getSimpleName() + "\n" + Log.getStackTraceString(e));
	}

	/**
	 * 账号在别处登录（被挤下线）
	 */
	public void onAppDownLine() throws Exception {
	}

	/**
	 * 是否支持从左边缘右滑返回
	 */
	protected boolean isSupportSwipeBack() {
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isSupportSwipeBack()) {
			float edge = 20 * getResources().getDisplayMetrics().density;
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					if (ev.getX() <= edge) {
						swipeDownX = ev.getX();
						swipeDownY = ev.getY();
					} else {
						swipeDownX = -1;
					}
					break;
				case MotionEvent.ACTION_UP:
					if (swipeDownX >= 0) {
						float dx = ev.getX() - swipeDownX;
						float dy = Math.abs(ev.getY() - swipeDownY);
						swipeDownX = -1;
						if (dx > getResources().getDisplayMetrics().widthPixels / 3f && dy < dx / 2) {
							finishActivity();
							return true;
						}
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					swipeDownX = -1;
					break;
				default:
					break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 设置标题栏布局
	 */
	protected void setTitleBar(int layoutResId) {
		ensureBaseLayout();
		titleBarLayout.removeAllViews();
		LayoutInflater.from(this).inflate(layoutResId, titleBarLayout, true);
		updateTitleBarVisibility();
	}

	/**
	 * 设置内容布局
	 */
	protected void setContent(int layoutResId) {
		ensureBaseLayout();
		contentLayout.removeAllViews();
		LayoutInflater.from(this).inflate(layoutResId, contentLayout, true);
	}

	/**
	 * 隐藏标题栏和分隔线
	 */
	protected void hideTitleBar() {
		titleBarHidden = true;
		updateTitleBarVisibility();
	}

	private void ensureBaseLayout() {
		if (baseLayout != null) {
			return;
		}
		baseLayout = new LinearLayout(this);
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		titleBarLayout = new FrameLayout(this);
		baseLayout.addView(titleBarLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		titleLine = new View(this);
		titleLine.setBackgroundColor(Color.parseColor("#DDDDDD"));
		baseLayout.addView(titleLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		contentLayout = new FrameLayout(this);
		baseLayout.addView(contentLayout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(baseLayout);
		updateTitleBarVisibility();
	}

	private void updateTitleBarVisibility() {
		if (titleBarLayout == null) {
			return;
		}
		boolean show = !titleBarHidden && titleBarLayout.getChildCount() > 0;
		titleBarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		titleLine.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	protected void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	protected void showLoadingDialog() {
		showLoadingDialog(null);
	}

	/**
	 * 显示加载框
	 * @param key 请求的标记
	 */
	protected void showLoadingDialog(String key) {
		if (isFinishing()) {
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = createLoadingDialog(this);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	/**
	 * 关闭加载框（没有显示时什么也不做）
	 */
	protected void dismissDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 关闭当前页面
	 */
	protected void finishActivity() {
		finish();
	}

	/**
	 * 加载框（页面和Fragment共用）
	 */
	public static Dialog createLoadingDialog(Activity activity) {
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(activity));
		TextView text = new TextView(activity);
		text.setText("加载中...");
		layout.addView(text);
		dialog.setContentView(layout);
		if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 注册“被挤下线”监听（只注册一次），由最近处于前台的BaseActivity处理
	 */
	private static void registerDownLineListener() {
		AppLisntenerManager manager = AppLisntenerManager.getInstance();
		if (manager.getAppDownLineListener() != null) {
			return;
		}
		manager.setAppDownLineListener(new AppLisntenerManager.AppDownLineListener() {
			@Override
			public void onDowLine() {
				BaseActivity activity = foregroundActivity == null ? null : foregroundActivity.get();
				if (activity == null && ScreenManager.getScreenManager().currentActivity() instanceof BaseActivity) {
					activity = (BaseActivity) ScreenManager.getScreenManager().currentActivity();
				}
				if (activity == null || activity.isFinishing()) {
					return;
				}
				try {
					activity.onAppDownLine();
				} catch (Exception e) {
					activity.uploadException(e);
				}
			}
		});
	}
}
