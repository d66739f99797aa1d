/*
 * Dialog fragment that lists the trip events found in the database for the trip id in its
 * arguments and reports the title of the tapped one. onCreateView runs the query, copies a
 * non-empty result into mData and binds mData to the list. On a tap it passes that item's
 * rec_title to the listener and then dismisses the dialog.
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
import android.widget.ListView;

import com.belronia.app.android.R;
import com.belronia.app.android.adapter.SelectHotelDialogAdapter;
import com.belronia.app.android.beans.TripEventBean;
import com.belronia.app.android.db.BelroniaUserDBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择酒店对话框
 * 
 */
public class SelectHotelDialog extends DialogFragment {

	private OnSelectHotelListener onSelectHotelListener = null;

	public SelectHotelDialog() {
		super();
	}

	private ListView mListView = null;
	/**
	 * Filled in onCreateView with addAll, which appends to whatever the list already holds.
	 */
	private List<TripEventBean> mData = new ArrayList<TripEventBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.select_hotel_dialog, container, false);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

		// Falls back to -1 when no tripId argument is present; the arguments Bundle itself must be
		// set.
		int tripId = getArguments().getInt("tripId", -1);
		// 查询数据
		List<TripEventBean> tmp = BelroniaUserDBManager.getInstance()
				.queryHotelTypeByTripEventBeanTripId(tripId);
		// A null or empty result leaves mData empty, so the list shows no rows.
		if (tmp != null && !tmp.isEmpty()) {
			mData.addAll(tmp);
		}

		mListView = (ListView) view.findViewById(R.id.mListView);
		mListView.setAdapter(new SelectHotelDialogAdapter(getActivity(), mData,
				R.layout.select_bill_type_dialog_list_item));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				if (onSelectHotelListener != null) {
					// The adapter was built on this same list, so the clicked position indexes
					// mData directly.
					onSelectHotelListener.onSelectHotel(mData.get(position)
							.getRec_title());
				}
				dismiss();
			}
		});

		return view;
	}

	public OnSelectHotelListener getOnSelectHotelListener() {
		return onSelectHotelListener;
	}

	public void setOnSelectHotelListener(
			OnSelectHotelListener onSelectHotelListener) {
		this.onSelectHotelListener = onSelectHotelListener;
	}

	/**
	 * 点击Item监听器
	 * 
	 */
	public interface OnSelectHotelListener {
		public void onSelectHotel(String name);
	}

}
