/*
 * Shows a wrap-sized popup with three text options and reports which one was tapped. The labels
 * come from the first three entries of the caller's list. Each tap sends the index 0, 1 or 2 to
 * the listener together with the position given at construction, then closes the popup. Both
 * constructors end in init, which inflates the layout, sets popup behaviour, fills the labels and
 * only then wires the clicks, so the list must be complete before the constructor runs. Without a
 * listener a tap only dismisses.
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
 * 比赛--排名页面
 * 选择查询
 */
public class SelectRankSexPopupWindow extends PopupWindow implements
		View.OnClickListener {
	private View mConvertView = null;
	private TextView type_2 = null;
	private TextView type_1 = null;
	private TextView type_0 = null;
	private List<String> list = null;
	/**
	 * Passed back unchanged in every callback; stays -1 when the two-argument constructor is used.
	 */
	private int position = -1;
	private OnSelectSexListener onSelectListener = null;

	public interface OnSelectSexListener {
		void onSelect(int position, int type);
	}

	public SelectRankSexPopupWindow(Context mContext, List<String> list) {
		this.list = list;
		init(mContext);
	}

	public SelectRankSexPopupWindow(Context mContext, List<String> list,
			int position) {
		this.position = position;
		this.list = list;
		init(mContext);
	}

	public OnSelectSexListener getOnSelectListener() {
		return onSelectListener;
	}

	public void setOnSelectListener(OnSelectSexListener onSelectListener) {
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
		// A non-null background lets the outside-touch setting close the popup when the user taps
		// outside it.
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
		// Throws IndexOutOfBoundsException out of the constructor if the list has fewer than three
		// entries; entries after index 2 are ignored.
		type_0.setText(list.get(0));
		type_1.setText(list.get(1));
		type_2.setText(list.get(2));
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// The reported type is the index of the tapped label in the list, so type 1 means the
			// text of list.get(1).
			case R.id.type_0:
				if (onSelectListener != null) {
					onSelectListener.onSelect(position, 0);
				}
				dismiss();
				break;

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
