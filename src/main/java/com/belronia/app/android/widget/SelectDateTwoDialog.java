/*
 * Picks a date with three number wheels for year, month and day and reports it on confirm. The
 * start date comes from the arguments; each wheel's change updates the shared current fields, and
 * a year or month change recomputes how many days the day wheel offers, clamping the day if it no
 * longer fits. Confirm passes the current fields to the listener; cancel only dismisses.
 */
package com.belronia.app.android.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.belronia.app.android.R;

import java.util.Calendar;

/**
 * 选择日期对话框（年、月、日三个滚轮）
 * 参数year、month（1-12）、day为初始日期，确定时把选中的日期（月份同样为1-12）交给监听器。
 */
public class SelectDateTwoDialog extends DialogFragment {

	private OnSelectDateListener onSelectDateListener = null;

	private NumberPicker yearNP = null;
	private NumberPicker monthNP = null;
	private NumberPicker dayNP = null;
	/**
	 * The selected date, with month 1-12; the wheels write these fields and confirm reads them.
	 */
	private int currentYear = 0;
	private int currentMonth = 0;
	private int currentDay = 0;

	public SelectDateTwoDialog() {
		super();
	}

	public OnSelectDateListener getOnSelectDateListener() {
		return onSelectDateListener;
	}

	public void setOnSelectDateListener(
			OnSelectDateListener onSelectDateListener) {
		this.onSelectDateListener = onSelectDateListener;
	}

	/**
	 * 监听数值变化
	 */
	private NumberPicker.OnValueChangeListener onValueChangeListener = new NumberPicker.OnValueChangeListener() {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			try {
				// One listener serves all three wheels, which are told apart by view id.
				switch (picker.getId()) {
				case R.id.yearNP:
					currentYear = newVal;
					// The year matters for February, so a year change also recomputes the day
					// limit.
					updateDayMax();
					break;
				case R.id.monthNP:
					currentMonth = newVal;
					updateDayMax();
					break;
				case R.id.dayNP:
					currentDay = newVal;
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 个位数前补0，显示为两位
	 */
	private NumberPicker.Formatter myFormatter = new NumberPicker.Formatter() {

		@Override
		public String format(int value) {
			// Pads single digits: 5 shows as "05", and 12 stays "12".
			return value < 10 ? ("0" + value) : (value + "");
		}
	};

	/**
	 * 按选中的年月设置日的最大值（如2月为28或29）
	 */
	private void updateDayMax() {
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.clear();
		// clear() drops the current time fields first; the month is shifted to Calendar's 0-based
		// month, so month 2 of 2024 becomes February, with a maximum of 29.
		mCalendar.set(currentYear, currentMonth - 1, 1);
		int max = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayNP.setMaxValue(max);
		// Clamps the day to the new limit: day 31 becomes 30 after a move to April, and the wheel
		// is then set to match.
		if (currentDay > max) {
			currentDay = max;
		}
		dayNP.setValue(currentDay);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.select_date_two_dialog, container, false);

		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

		// 获取参数
		Bundle bundle = getArguments();
		currentYear = bundle.getInt("year");
		currentMonth = bundle.getInt("month");
		currentDay = bundle.getInt("day");

		yearNP = (NumberPicker) view.findViewById(R.id.yearNP);
		yearNP.setOnValueChangedListener(onValueChangeListener);
		// 前后各十年
		yearNP.setMinValue(currentYear - 10);
		// A start year of 2024 allows 2014 to 2034.
		yearNP.setMaxValue(currentYear + 10);
		yearNP.setValue(currentYear);

		monthNP = (NumberPicker) view.findViewById(R.id.monthNP);
		monthNP.setFormatter(myFormatter);
		monthNP.setOnValueChangedListener(onValueChangeListener);
		monthNP.setMinValue(1);
		monthNP.setMaxValue(12);
		monthNP.setValue(currentMonth);

		dayNP = (NumberPicker) view.findViewById(R.id.dayNP);
		dayNP.setFormatter(myFormatter);
		dayNP.setOnValueChangedListener(onValueChangeListener);
		dayNP.setMinValue(1);
		// Runs only after dayNP is found and its minimum set, because it sets the day wheel's
		// maximum and value from the start date.
		updateDayMax();

		view.findViewById(R.id.clearBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		view.findViewById(R.id.suerBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onSelectDateListener != null) {
					onSelectDateListener.onSelectDate(currentYear, currentMonth, currentDay);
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
