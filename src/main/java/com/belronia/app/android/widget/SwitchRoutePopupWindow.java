/*
 * Builds a popup covering the whole display, sized from the width and height reported by
 * MyApplication, that offers two route choices. A tap on a route button reports an integer to the
 * registered OnItemCliclListener and then closes the popup. A tap on the bare background, or a
 * touch outside the window, closes it without reporting.
 */
package com.belronia.app.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;

/***********************************************************
 * 功能说明 : 切换路线弹窗
 ************************************************************
 */

public class SwitchRoutePopupWindow extends PopupWindow {
	private View mConvertView = null;
	private OnItemCliclListener onItemCliclListener = null;

	public SwitchRoutePopupWindow(Context mContext) {
		mConvertView = LayoutInflater.from(mContext).inflate(R.layout.switch_route_popup_window, null);
		setContentView(mConvertView);
		setWidth(MyApplication.getInstance().getDiaplayWidth());
		setHeight(MyApplication.getInstance().getDiaplayHeight());
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		initEvent();
		// Consumes ACTION_OUTSIDE events after dismissing; returning false for every other event
		// lets normal touch dispatch reach the buttons.
		setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {

					dismiss();

					return true;

				}

				return false;

			}
		});
	}

	public void setOnItemCliclListener(OnItemCliclListener onItemCliclListener) {
		this.onItemCliclListener = onItemCliclListener;
	}

	private void initEvent() {

		// The buttons consume their own clicks, so this fires only for taps on the parts of
		// rootView that they do not cover.
		mConvertView.findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mConvertView.findViewById(R.id.aaRouteBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The null check lets the popup work with no listener registered, and it still
				// dismisses.
				if (onItemCliclListener != null) {
					onItemCliclListener.onSelectItem(2);
				}
				dismiss();
			}
		});
		mConvertView.findViewById(R.id.recommendRouteBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onItemCliclListener != null) {
					// recommendRouteBtn reports 1, while aaRouteBtn above reports 2.
					onItemCliclListener.onSelectItem(1);
				}
				dismiss();
			}
		});

	}

	public interface OnItemCliclListener {
		public void onSelectItem(int item);
	}
}
