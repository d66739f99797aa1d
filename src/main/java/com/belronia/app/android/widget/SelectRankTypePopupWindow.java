/*
 * Shows a wrap-sized popup listing three query kinds, labelled from the first three strings of the
 * caller's list, and reports a tap through OnSelectListener as an index 0 to 2 plus the
 * construction-time position. It inflates the same layout resource as the sex selector, so the two
 * differ only in their listener interface. Construction inflates, configures, labels and wires the
 * views in that order. Each tap calls the listener, if one is set, and then dismisses.
 */
package com.belronia.app.android.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belronia.app.android.R;

import java.util.List;

/**
 * 比赛--排名页面 选择查询种类
 */
public class SelectRankTypePopupWindow extends PopupWindow implements
		View.OnClickListener {
	private View mConvertView = null;
	private TextView type_2 = null;
	private TextView type_1 = null;
	private TextView type_0 = null;
	private List<String> list = null;
	/**
	 * Sent back unchanged with each selection; -1 unless the three-argument constructor supplied a
	 * value.
	 */
	private int position = -1;
	private OnSelectListener onSelectListener = null;

	public interface OnSelectListener {
		void onSelect(int position, int type);
	}

	public SelectRankTypePopupWindow(Context mContext, List<String> list) {
		this.list = list;
		init(mContext);
	}

	public SelectRankTypePopupWindow(Context mContext, List<String> list,
			int position) {
		this.position = position;
		this.list = list;
		init(mContext);
	}

	public OnSelectListener getOnSelectListener() {
		return onSelectListener;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public void init(Context mContext) {
		mConvertView = LayoutInflater.from(mContext).inflate(
				R.layout.select_rank_type_popup_window, null);
		setContentView(mConvertView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// Gives the popup a non-null background, which the outside-touch setting needs in order to
		// dismiss on taps outside.
		setBackgroundDrawable(new BitmapDrawable());
		initView();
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
		// A list shorter than three entries makes the constructor throw IndexOutOfBoundsException.
		type_0.setText(list.get(0));
		type_1.setText(list.get(1));
		type_2.setText(list.get(2));
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.type_0:
				if (onSelectListener != null) {
					onSelectListener.onSelect(position, 0);
				}
				dismiss();
				break;

			// Index 1 maps to the second list entry; the listener gets the index, not the label
			// text.
			case R.id.type_1:
				if (onSelectListener != null) {
					onSelectListener.onSelect(position, 1);
				}
				dismiss();
				break;

			case R.id.type_2:
				if (onSelectListener != null) {
					onSelectListener.onSelect(position, 2);
				}
				dismiss();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
