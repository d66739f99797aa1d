/*
 * Stand-in for the maker's base library (com.pami), written from this app's calls.
 */
package com.pami.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pami.activity.BaseActivity;
import com.pami.listener.HttpActionListener;
import com.pami.utils.MLog;

/**
 * Fragment基类。
 * onCreateView加载getLayoutId()的布局；视图和宿主Activity都创建好后（onActivityCreated）
 * 依次调用 initViewFromXML → initData → fillView → initListener，异常交给uploadException；
 * 点击事件统一进入onButtonClick。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, HttpActionListener {

	private static final String TAG = "BaseFragment";

	private Dialog loadingDialog = null;

	/**
	 * 布局id
	 */
	protected abstract int getLayoutId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getLayoutId(), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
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
	public void onDestroy() {
		dismissDialog();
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

	protected void showToast(String text) {
		Activity activity = getActivity();
		if (activity != null) {
			Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 显示加载框
	 * @param key 请求的标记
	 */
	protected void showLoadingDialog(String key) {
		Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = BaseActivity.createLoadingDialog(activity);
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
	 * 关闭宿主Activity
	 */
	protected void finishActivity() {
		Activity activity = getActivity();
		if (activity != null) {
			activity.finish();
		}
	}
}
