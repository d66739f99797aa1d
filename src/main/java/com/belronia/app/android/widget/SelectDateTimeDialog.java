/*
 * Dialog fragment that lets the user pick a month and a day on two number pickers and hands the
 * pair to a listener on confirm. onCreateView reads the starting month and day from the fragment
 * arguments and shows them. From then on, the shared value-change listener copies every change
 * into currentMonth or currentDay. The confirm button passes those two fields to onSelectBillType
 * and closes the dialog. The clear button only closes it, without calling the listener. Arguments
 * must be set as a Bundle before the dialog is shown, because onCreateView reads them directly.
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
import android.widget.TextView;

import com.belronia.app.android.R;

/**
 * 选择日期弹出框
 * 
 */
public class SelectDateTimeDialog extends DialogFragment {

	private OnSelectDateTimeListener onDateTimeListener = null;

	private NumberPicker monthNP = null;
	private NumberPicker dayNP = null;
	/**
	 * Hold the values the pickers show; they start from the arguments and change only through
	 * onValueChangeListener.
	 */
	private int currentMonth = 0;
	private int currentDay = 0;
	private TextView clearBtn = null;
	private TextView suerBtn = null;

	public SelectDateTimeDialog() {
		super();
	}

	public OnSelectDateTimeListener getOnDateTimeListener() {
		return onDateTimeListener;
	}

	public void setOnDateTimeListener(
			OnSelectDateTimeListener onDateTimeListener) {
		this.onDateTimeListener = onDateTimeListener;
	}

	/**
	 * 监听数值变化
	 */
	private NumberPicker.OnValueChangeListener onValueChangeListener = new NumberPicker.OnValueChangeListener() {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			try {
				// Both pickers share this listener, so the picker id decides which field to
				// update.
				switch (picker.getId()) {
				case R.id.monthNP:
					currentMonth = newVal;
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
			// Pads single digits, e.g. 7 becomes "07" while 12 stays "12".
			return value < 10 ? ("0" + value) : (value + "");
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.select_date_time_dialog, container, false);

		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

		// 获取参数
		Bundle bundle = getArguments();

		// A missing key defaults to 1, so with no values given the pickers start at month 1, day
		// 1.
		currentMonth = bundle.getInt("currentMonth", 1);
		currentDay = bundle.getInt("currentDay", 1);

		monthNP = (NumberPicker) view.findViewById(R.id.monthNP);
		monthNP.setOnLongPressUpdateInterval(100);
		monthNP.setFormatter(myFormatter);
		monthNP.setOnValueChangedListener(onValueChangeListener);
		// The range is set before the value because setValue clamps to the current minimum and
		// maximum.
		monthNP.setMinValue(1);
		monthNP.setMaxValue(12);
		monthNP.setValue(currentMonth);

		dayNP = (NumberPicker) view.findViewById(R.id.dayNP);
		dayNP.setOnLongPressUpdateInterval(100);
		dayNP.setFormatter(myFormatter);
		dayNP.setOnValueChangedListener(onValueChangeListener);
		dayNP.setMinValue(1);
		// The day range is fixed at 1 to 31 whatever month is chosen.
		dayNP.setMaxValue(31);
		dayNP.setValue(currentDay);

		View clearBtn = view.findViewById(R.id.clearBtn);
		clearBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		View suerBtn = view.findViewById(R.id.suerBtn);
		suerBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the last values recorded by the change listener, not a fresh read from the
				// pickers.
				if (onDateTimeListener != null) {
					onDateTimeListener
							.onSelectBillType(currentMonth, currentDay);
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
	public interface OnSelectDateTimeListener {
		/**
		 * Receives a month from 1 to 12 and a day from 1 to 31.
		 */
		public void onSelectBillType(int month, int day);
	}

}
