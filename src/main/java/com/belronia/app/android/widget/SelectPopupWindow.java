/*
 * Popup window with a yes and a no button that reports the choice to a listener as the label
 * string "是" or "否". The constructor inflates the layout, configures a focusable wrap-content
 * window that closes on outside touches, and wires both buttons. A button tap only calls the
 * listener and does not dismiss the popup.
 */
package com.belronia.app.android.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belronia.app.android.R;

/**
 * 选择“是/否”的弹出窗口
 * 
 */
public class SelectPopupWindow extends PopupWindow {
	private View mConvertView = null;

	private OnSelectItemListener onSelectItemListener = null;

	public SelectPopupWindow(Context mContext) {
		mConvertView = LayoutInflater.from(mContext).inflate(
				R.layout.select_popup_window_layout, null);

		// 设置弹出窗体的View
		this.setContentView(mConvertView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// 设置弹出窗体可点击
		this.setTouchable(true);
		// Works with the background drawable set next so that a touch outside the popup dismisses
		// it.
		this.setOutsideTouchable(true);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		// 设置弹出窗体动画效果
		this.setAnimationStyle(mContext.getResources().getIdentifier(
				"select_popwindow_anim_style", "style",
				mContext.getPackageName()));

		mConvertView.findViewById(R.id.selectYes).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// With no listener set, the tap does nothing.
						if (onSelectItemListener != null) {
							onSelectItemListener.onSelectItem("是");
						}
					}
				});
		mConvertView.findViewById(R.id.selectNo).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onSelectItemListener != null) {
							onSelectItemListener.onSelectItem("否");
						}
					}
				});
	}

	public OnSelectItemListener getOnSelectItemListener() {
		return onSelectItemListener;
	}

	public void setOnSelectItemListener(
			OnSelectItemListener onSelectItemListener) {
		this.onSelectItemListener = onSelectItemListener;
	}

	/**
	 * 点击Item监听器
	 * 
	 */
	public interface OnSelectItemListener {
		/**
		 * Receives "是" from the yes button or "否" from the no button.
		 */
		public void onSelectItem(String str);
	}

}
