/*
 * Dialog fragment that shows a fixed list of six distance labels and reports the tapped label's
 * text to a listener. onCreateView inflates the shared list layout, narrows the list to two thirds
 * of the display width and binds the labels through the string adapter. On an item tap it passes
 * that label to onSelectDistance and dismisses the dialog.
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
 * 选择距离对话框
 * 
 */
public class SelectDistanceDialog extends DialogFragment {

	private OnSelectDistanceListener onSelectDistanceListener = null;

	public SelectDistanceDialog() {
		super();
	}

	public OnSelectDistanceListener getOnSelectDistanceListener() {
		return onSelectDistanceListener;
	}

	public void setOnSelectDistanceListener(
			OnSelectDistanceListener onSelectDistanceListener) {
		this.onSelectDistanceListener = onSelectDistanceListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.select_bill_type_dialog, container, false);

		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ColorDrawable(0) is fully transparent, so only the inflated layout's own background
		// shows.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

		ListView mListView = (ListView) view.findViewById(R.id.mListView);

		// The cast requires the list's parent in this layout to be a FrameLayout.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mListView
				.getLayoutParams();
		// Integer division comes first, e.g. a width of 1080 gives 360 times 2 = 720, and 1000
		// gives 333 times 2 = 666.
		lp.width = MyApplication.getInstance().getDiaplayWidth() / 3 * 2;
		mListView.setLayoutParams(lp);

		// Final so the click listener can read it; its positions match the adapter's positions.
		final List<String> mData = new ArrayList<String>();
		mData.add("500M");
		mData.add("2KM");
		mData.add("5KM");
		mData.add("10KM");
		mData.add("50KM");
		mData.add("不限");

		mListView.setAdapter(new VM004_1_SelectBillTypeDialogAdapter(
				getActivity(), mData, R.layout.select_bill_type_dialog_list_item));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				if (onSelectDistanceListener != null) {
					// The listener gets the label text exactly as shown, e.g. "2KM" for position
					// 1.
					onSelectDistanceListener.onSelectDistance(mData
							.get(position));
				}
				dismiss();
			}
		});
		return view;
	}

	/**
	 * 点击Item监听器
	 * 
	 */
	public interface OnSelectDistanceListener {
		/**
		 * Receives one of the six labels above.
		 */
		public void onSelectDistance(String distance);
	}

}
