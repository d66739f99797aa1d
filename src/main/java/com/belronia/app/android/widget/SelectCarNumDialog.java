/*
 * Shows a titleless dialog listing the numbers 1 to 10 as strings; tapping one hands that string
 * to the listener, if one is set, and dismisses the dialog. It reuses the bill-type dialog's
 * layout, row layout and adapter, so changing those also changes this dialog.
 */
package com.belronia.app.android.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.adapter.VM004_1_SelectBillTypeDialogAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择包车数量对话框
 * 
 */
public class SelectCarNumDialog extends DialogFragment {

	private OnSelectCarNumListener onSelectCarNumListener = null;

	public SelectCarNumDialog() {
		super();
	}

	public OnSelectCarNumListener getOnSelectCarNumListener() {
		return onSelectCarNumListener;
	}

	public void setOnSelectCarNumListener(
			OnSelectCarNumListener onSelectCarNumListener) {
		this.onSelectCarNumListener = onSelectCarNumListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.select_bill_type_dialog, container, false);

		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

		ListView mListView = (ListView) view.findViewById(R.id.mListView);

		// 列表宽度为屏幕宽度的三分之二
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mListView
				.getLayoutParams();
		// Integer math: a 720-pixel screen gives 720 / 3 * 2 = 480 pixels.
		lp.width = MyApplication.getInstance().getDiaplayWidth() / 3 * 2;
		mListView.setLayoutParams(lp);

		// 包车数量1到10辆，交给监听器的是数字字符串
		final List<String> mData = new ArrayList<String>();
		for (int i = 1; i <= 10; i++) {
			// Row text is the count as a string, so position 0 holds "1"; listeners must parse it
			// if they need a number.
			mData.add(String.valueOf(i));
		}

		mListView.setAdapter(new VM004_1_SelectBillTypeDialogAdapter(
				getActivity(), mData, R.layout.select_bill_type_dialog_list_item));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				if (onSelectCarNumListener != null) {
					onSelectCarNumListener.onSelectCarNum(mData
							.get(position));
				}
				// Dismiss runs whether or not a listener was set, so the dialog never stays open
				// after a tap.
				dismiss();
			}
		});

		return view;
	}

	/**
	 * 点击Item监听器
	 * 
	 */
	public interface OnSelectCarNumListener {
		public void onSelectCarNum(String num);
	}

}
