/*
 * Shows a borderless dialog with a DatePicker limited to the range from tomorrow to 180 days after
 * tomorrow. The starting date is read from the fragment arguments "year", "month" (1-based) and
 * "day". Scrolling keeps mYear, mMonth and mDay current, with the month held 1-based. The confirm
 * button passes those three values to the listener, and the cancel button only dismisses.
 */
package com.belronia.app.android.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;

import com.pami.utils.MLog;
import com.belronia.app.android.R;

import java.util.Calendar;

/**
 * 选择时间段 有效期
 * 
 */
public class SelectTermOfValidityDialog extends DialogFragment {
	private OnSelectTermOfValidityListener onSelectTermOfValidityListener = null;
	/**
	 * Hold the date that will be reported; mMonth runs 1 to 12, unlike the picker's 0 to 11.
	 */
	private int mYear = 0, mMonth = 0, mDay = 0;

	public interface OnSelectTermOfValidityListener {
		void onSelectTermOfValidity(int mYear, int mMonth, int mDay);
	}

	public OnSelectTermOfValidityListener getOnSelectTermOfValidityListener() {
		return onSelectTermOfValidityListener;
	}

	public void setOnSelectTermOfValidityListener(
			OnSelectTermOfValidityListener onSelectTermOfValidityListener) {
		this.onSelectTermOfValidityListener = onSelectTermOfValidityListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.select_date_dialog_layout, container, false);
		// Asks the dialog for a window without a title bar; done while the view is being created,
		// before the dialog's content is set.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Makes the dialog window transparent so only the inflated layout draws.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		DatePicker mDataPicker = (DatePicker) view
				.findViewById(R.id.mDataPicker);

		Calendar mCalendar = Calendar.getInstance();
		// If today is day D, the earliest selectable date becomes D + 1.
		mCalendar.add(Calendar.DATE, 1);
		mDataPicker.setMinDate(mCalendar.getTime().getTime());
		try {
			// Adds to the calendar already moved forward, so the maximum is D + 181, which is 180
			// days after the minimum.
			mCalendar.add(Calendar.DATE, 180);
			mDataPicker.setMaxDate(mCalendar.getTime().getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}

		Bundle bundle = getArguments();
		// getArguments is dereferenced directly, so arguments must be set before the dialog is
		// shown; a missing key reads as 0.
		mYear = bundle.getInt("year");
		// mMonth is kept 1-based; DatePicker expects a 0-based month
		mMonth = bundle.getInt("month");
		mDay = bundle.getInt("day");
		// Converts the stored 1-based month to the picker's 0-based month, so a month argument of
		// 3 opens on index 2.
		mDataPicker.init(mYear, mMonth - 1, mDay, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				MLog.e("timeDebug", "滚动时间：" + year + "-" + monthOfYear + "-"
						+ dayOfMonth);
				mYear = year;
				// Converts back to 1-based, so a picker month of 11 is stored as 12.
				mMonth = monthOfYear + 1;
				mDay = dayOfMonth;
			}
		});
		// 早于最小日期（明天）的初始日期已被移到最小日期，以显示的日期为准
		mYear = mDataPicker.getYear();
		mMonth = mDataPicker.getMonth() + 1;
		mDay = mDataPicker.getDayOfMonth();

		view.findViewById(R.id.clearBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		view.findViewById(R.id.suerBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// If the user never scrolls, the date the picker shows is reported.
						if (onSelectTermOfValidityListener != null) {
							onSelectTermOfValidityListener
									.onSelectTermOfValidity(mYear, mMonth, mDay);
						}
						dismiss();
					}
				});
		return view;
	}
}
