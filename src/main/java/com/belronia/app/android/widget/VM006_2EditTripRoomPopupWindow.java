/*
 * Builds a popup spanning the full display width and 70% of the display height, both taken from
 * PMApplication. It offers three actions, and each one reports a fixed code to the registered
 * OnClickWindowItemListener and then dismisses. initView must run before initEvent, because
 * initEvent attaches this class as click handler to the views that initView looks up.
 */
package com.belronia.app.android.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pami.PMApplication;
import com.belronia.app.android.R;

public class VM006_2EditTripRoomPopupWindow extends PopupWindow implements View.OnClickListener {
	private View mConvertView = null;
	private TextView addTripRoom = null;
	private TextView addHotel = null;
	private TextView addPeople = null;
	private OnClickWindowItemListener onClickWindowItemListener = null;
	
	public VM006_2EditTripRoomPopupWindow(Context mContext) {
		mConvertView = LayoutInflater.from(mContext).inflate(R.layout.vm006_2_edit_trip_room_popup_window, null);
		setContentView(mConvertView);
		setWidth(PMApplication.getInstance().getDiaplayWidth());
		// The product is truncated toward zero: a 1921-pixel display gives 1344.7, which is stored
		// as 1344.
		setHeight((int)(PMApplication.getInstance().getDiaplayHeight() * 0.7));
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// A non-null background is what lets PopupWindow close itself on outside taps and on the
		// back key in older Android releases.
		setBackgroundDrawable(new BitmapDrawable());		
		initView();
		initEvent();
	}
	public void setOnClickWindowItemListener(OnClickWindowItemListener onClickWindowItemListener) {
		this.onClickWindowItemListener = onClickWindowItemListener;
	}
	private void initEvent() {
		addTripRoom.setOnClickListener(this);
		addHotel.setOnClickListener(this);
		addPeople.setOnClickListener(this);
	}
	private void initView() {
		addTripRoom = (TextView) mConvertView.findViewById(R.id.addTripRoom);
		addHotel = (TextView) mConvertView.findViewById(R.id.addHotel);
		addPeople = (TextView) mConvertView.findViewById(R.id.addPeople);
	}
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.addTripRoom:
					// addTripRoom reports 1, addHotel 2 and addPeople 3; with no listener set, a
					// tap only dismisses.
					if (onClickWindowItemListener != null) {
						onClickWindowItemListener.onCliclWindowItem(1);
					}
					dismiss();
					break;
				case R.id.addHotel:
					if (onClickWindowItemListener != null) {
						onClickWindowItemListener.onCliclWindowItem(2);
					}
					dismiss();
					break;
				case R.id.addPeople:
					if (onClickWindowItemListener != null) {
						onClickWindowItemListener.onCliclWindowItem(3);
					}
					dismiss();
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public interface OnClickWindowItemListener {
		public void onCliclWindowItem(int item);
	}
}
