/*
 * Shows a full-width popup whose grid lists TypeBean tags provided after construction. The
 * constructor only inflates and configures the window and finds the grid. The first setData call
 * creates the adapter, using the Context saved by the constructor. Later calls either replace the
 * adapter or refresh it, depending on whether the same list object is passed again. isHasData
 * reports whether the most recent list has any entries.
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
import com.belronia.app.android.adapter.SelectTypePopupWindowAdapter;
import com.belronia.app.android.beans.TypeBean;

import java.util.List;

/**
 * 筛选标签
 * 
 */
public class SelectTypePopupWindow extends PopupWindow {
	private View mConvertView = null;
	private GridView mGridView = null;
	private SelectTypePopupWindowAdapter adapter = null;
	private List<TypeBean> mData = null;
	/**
	 * Kept because the adapter is only created in setData, after the constructor
	 * has returned.
	 */
	private Context mContext = null;

	public SelectTypePopupWindow(Context mContext) {
		this.mContext = mContext;
		mConvertView = LayoutInflater.from(mContext).inflate(
				R.layout.select_type_popup_window_layout, null);
		setContentView(mConvertView);
		setWidth(PMApplication.getInstance().getDiaplayWidth());
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		mGridView = (GridView) mConvertView.findViewById(R.id.mGridView);
	}

	/**
	 * The adapter is built on the first call and whenever a different list is passed; otherwise
	 * notifyDataSetChanged is called.
	 */
	public void setData(List<TypeBean> mData) {
		// Compares references, not contents: passing the same list object after adding items gives
		// false, while a new list with equal items gives true.
		boolean listChanged = this.mData != mData;
		this.mData = mData;
		// Builds a new adapter on the first call or when the list object changes; otherwise the
		// existing adapter keeps pointing at the same list.
		if (adapter == null || listChanged) {
			adapter = new SelectTypePopupWindowAdapter(mContext, mData,
					R.layout.select_type_popup_window_grid_item);
			mGridView.setAdapter(adapter);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long arg3) {

				}
			});
		}
		// Runs on both paths, so items added to or removed from the same list by the caller are
		// redrawn when it is passed again.
		adapter.notifyDataSetChanged();
	}

	public boolean isHasData() {
		// False before setData has been called, after setData(null), or when the last list is
		// empty.
		return mData != null && !mData.isEmpty();
	}
}
