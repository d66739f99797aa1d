/*
 * Shows a full-width, wrap-height popup with a grid of four fixed price-range labels. It reuses
 * the same window layout, grid-item layout and string adapter as the day-range selector, and
 * differs only in the label list. All state is set once in the constructor.
 */
package com.belronia.app.android.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.pami.PMApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.adapter.SelectTypeDayPopupWindowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择价位
 * 
 */
public class SelectTypePriceWindow extends PopupWindow {
	private View mConvertView = null;
	private GridView mGridView = null;
	private SelectTypeDayPopupWindowAdapter adapter = null;

	public SelectTypePriceWindow(Context mContext) {
		mConvertView = LayoutInflater.from(mContext).inflate(
				R.layout.select_type_popup_window_layout, null);
		setContentView(mConvertView);
		setWidth(PMApplication.getInstance().getDiaplayWidth());
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focus, outside touch and the non-null background let taps outside or the back key close
		// the popup.
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());

		mGridView = (GridView) mConvertView.findViewById(R.id.mGridView);
		// Positions follow insertion order: "100-300元" is 0 and "800元以上" is 3.
		List<String> mData = new ArrayList<String>();
		mData.add("100-300元");
		mData.add("300-500元");
		mData.add("500-800元");
		mData.add("800元以上");
		// The day adapter works with any list of strings, so it renders these price labels without
		// change.
		adapter = new SelectTypeDayPopupWindowAdapter(mContext, mData,
				R.layout.select_type_popup_window_grid_item);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {

			}
		});
	}
}
