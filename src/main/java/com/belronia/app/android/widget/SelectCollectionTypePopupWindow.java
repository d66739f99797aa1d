/*
 * Shows a wrap-content popup with three tappable options and reports the tapped one as the index
 * 0, 1 or 2. The constructor inflates the layout, configures the window, then calls initView
 * before initEvent, because initEvent attaches this window as click listener to the three fields
 * that initView fills. A tap reaches onClick, which passes the index to the listener set through
 * the setter, if one is set, and then dismisses the popup.
 */
package com.belronia.app.android.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belronia.app.android.R;

/**
 * 选择收藏类型弹出窗口
 * 
 */
public class SelectCollectionTypePopupWindow extends PopupWindow implements
		View.OnClickListener {

	/**
	 * Root of the inflated layout; initView looks up the three options inside it.
	 */
	private View mConvertView = null;

	private TextView type_2 = null;
	private TextView type_1 = null;
	private TextView type_0 = null;

	public OnSelectCollectionTypeListener getOnSelectCollectionTypeListener() {
		return onSelectCollectionTypeListener;
	}

	public void setOnSelectCollectionTypeListener(
			OnSelectCollectionTypeListener onSelectCollectionTypeListener) {
		this.onSelectCollectionTypeListener = onSelectCollectionTypeListener;
	}

	/**
	 * Optional receiver of the chosen index; while it is null a tap still closes the popup.
	 */
	private OnSelectCollectionTypeListener onSelectCollectionTypeListener = null;

	public SelectCollectionTypePopupWindow(Context mContext) {
		mConvertView = LayoutInflater.from(mContext).inflate(
				R.layout.select_collection_type_popup_window, null);

		// 设置弹出窗体的View
		setContentView(mConvertView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// 设置弹出窗体可点击
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		// The empty background drawable works with setOutsideTouchable so that a touch outside the
		// popup dismisses it.
		this.setBackgroundDrawable(new BitmapDrawable());

		// 初始化视图
		initView();
		// 初始化事件
		initEvent();
	}

	private void initEvent() {
		type_0.setOnClickListener(this);
		type_1.setOnClickListener(this);
		type_2.setOnClickListener(this);
	}

	private void initView() {
		type_0 = (TextView) mConvertView.findViewById(R.id.type_0);
		type_1 = (TextView) mConvertView.findViewById(R.id.type_1);
		type_2 = (TextView) mConvertView.findViewById(R.id.type_2);
	}

	@Override
	public void onClick(View v) {

		try {
			// Each option id maps to a fixed index: type_0 gives 0, type_1 gives 1 and type_2
			// gives 2. Any other view id matches no case and leaves the popup open.
			switch (v.getId()) {
			case R.id.type_0:
				if (onSelectCollectionTypeListener != null) {
					onSelectCollectionTypeListener.onSelectCollectionType(0);
				}
				// Dismissal follows the callback, so the listener runs while the popup is still
				// showing.
				dismiss();
				break;
			case R.id.type_1:
				if (onSelectCollectionTypeListener != null) {
					onSelectCollectionTypeListener.onSelectCollectionType(1);
				}
				dismiss();
				break;
			case R.id.type_2:
				if (onSelectCollectionTypeListener != null) {
					onSelectCollectionTypeListener.onSelectCollectionType(2);
				}
				dismiss();
				break;
			}
		} catch (Exception e) {
			// If the listener throws, the exception is printed and swallowed, dismiss is never
			// reached and the popup stays open.
			e.printStackTrace();
		}
	}

	/**
	 * 选择收藏类型监听器
	 * 
	 */
	public interface OnSelectCollectionTypeListener {
		/**
		 * Receives 0, 1 or 2, matching the tapped option.
		 */
		public void onSelectCollectionType(int type);
	}

}
