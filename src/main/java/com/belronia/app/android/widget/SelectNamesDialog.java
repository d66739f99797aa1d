/*
 * Dialog fragment that lists the titles of the trip events queried for the trip id in its
 * arguments and reports the tapped title. onCreateView first sizes and places the list, then runs
 * the query and copies each event's rec_title into a local string list. When the query yields
 * nothing, it shows a short toast. A tap hands the title at that position to the listener and
 * dismisses the dialog.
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
import android.widget.Toast;

import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.adapter.VM004_1_SelectBillTypeDialogAdapter;
import com.belronia.app.android.beans.TripEventBean;
import com.belronia.app.android.db.BelroniaUserDBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择酒店、交通名称对话框
 * 
 */
public class SelectNamesDialog extends DialogFragment {

	private OnSelectNamesListener onSelectNamesListener = null;

	public SelectNamesDialog() {
		super();
	}

	public OnSelectNamesListener getOnSelectNamesListener() {
		return onSelectNamesListener;
	}

	public void setOnSelectNamesListener(
			OnSelectNamesListener onSelectNamesListener) {
		this.onSelectNamesListener = onSelectNamesListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.select_bill_type_dialog, container, false);

		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

		ListView mListView = (ListView) view.findViewById(R.id.mListView);

		// The cast requires the list's parent in this layout to be a FrameLayout.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mListView
				.getLayoutParams();
		// Width is two thirds of the display width, e.g. 1080 gives 720.
		lp.width = MyApplication.getInstance().getDiaplayWidth() / 3 * 2;
		// Top and bottom margins are each a sixth of the display height, e.g. 1920 / 3 / 2 = 320
		// pixels.
		lp.bottomMargin = MyApplication.getInstance().getDiaplayHeight() / 3
				/ 2;
		lp.topMargin = MyApplication.getInstance().getDiaplayHeight() / 3 / 2;

		mListView.setLayoutParams(lp);

		Bundle bundle = getArguments();
		// A missing tripId falls back to -1; the arguments Bundle itself must be set.
		List<TripEventBean> tmpList = BelroniaUserDBManager.getInstance()
				.queryTripEventBeanByTripId(bundle.getInt("tripId", -1));

		final List<String> mData = new ArrayList<String>();
		// A null or empty result only shows the toast; the dialog still opens with an empty list.
		if (tmpList != null && !tmpList.isEmpty()) {
			for (TripEventBean b : tmpList) {
				// One title per event, in query order, so list positions follow the order of the
				// events.
				mData.add(b.getRec_title());
			}
		} else {
			Toast.makeText(getActivity(), "没有供选择的名目", Toast.LENGTH_SHORT)
					.show();
		}

		mListView.setAdapter(new VM004_1_SelectBillTypeDialogAdapter(
				getActivity(), mData,
				R.layout.select_bill_type_dialog_list_item));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				if (onSelectNamesListener != null) {
					// Passes the title string, not the event, so the listener cannot tell two
					// events with the same title apart.
					onSelectNamesListener.onSelectNames(mData.get(position));
				}
				dismiss();
			}
		});

		return view;
	}

	/**
	 * 选择名字监听器
	 * 
	 */
	public interface OnSelectNamesListener {
		/**
		 * 选择名字
		 * 
		 * @param name
		 */
		public void onSelectNames(String name);
	}

}
