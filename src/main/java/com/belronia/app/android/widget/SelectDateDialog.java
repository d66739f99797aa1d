/*
 * Lets the user pick a date with a DatePicker and returns it through the listener when the confirm
 * button is pressed. The initial date comes from the fragment arguments, and mYear, mMonth and
 * mDay are kept in step with the picker by its change callback, so confirm reports whatever was
 * last shown. The cancel button only dismisses.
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

import com.belronia.app.android.R;

/**
 * 选择日期对话框
 * 参数year、month（1-12）、day为初始日期，确定时把选中的日期（月份同样为1-12）交给监听器。
 */
public class SelectDateDialog extends DialogFragment {

	private OnSelectDateListener onSelectDateListener = null;
	private int mYear = 0, mMonth = 0, mDay = 0;

	public SelectDateDialog() {
		super();
	}

	public OnSelectDateListener getOnSelectDateListener() {
		return onSelectDateListener;
	}

	public void setOnSelectDateListener(
			OnSelectDateListener onSelectDateListener) {
		this.onSelectDateListener = onSelectDateListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.select_date_dialog_layout, container, false);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		DatePicker mDataPicker = (DatePicker) view
				.findViewById(R.id.mDataPicker);

		// 获取参数
		Bundle bundle = getArguments();
		// The arguments must hold the year, month and day keys before the dialog is shown; a
		// missing key reads as 0.
		mYear = bundle.getInt("year");
		mMonth = bundle.getInt("month");
		mDay = bundle.getInt("day");
		// DatePicker的月份从0开始
		mDataPicker.init(mYear, mMonth - 1, mDay, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				mYear = year;
				// Converts back to 1-12 so callers get the numbering they passed in: picker month
				// 0 is stored as 1.
				mMonth = monthOfYear + 1;
				mDay = dayOfMonth;
			}
		});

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
						if (onSelectDateListener != null) {
							// If the user never touches the picker, the initial argument values
							// are reported unchanged.
							onSelectDateListener.onSelectDate(mYear, mMonth, mDay);
						}
						dismiss();
					}
				});
		return view;
	}

	/**
	 * 选择日期监听器
	 * 
	 */
	public interface OnSelectDateListener {
		public void onSelectDate(int year, int month, int day);
	}
}
