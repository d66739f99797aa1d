/*
 * Shows a title-less dialog with one text field and a commit button. A non-blank entry is handed
 * to the registered OnClickSuerBtnListener and the dialog closes. An empty entry keeps the dialog
 * open and shows a short toast. The window width is set again on every resume.
 */
package com.belronia.app.android.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;

public class AddHotelFragmentDialog extends DialogFragment {
	private EditText hotelName = null;
	/**
	 * Optional; when it is null, commit still dismisses the dialog without reporting the text.
	 */
	private OnClickSuerBtnListener onClickSuerBtnListener = null;

	public void setOnClickSuerBtnListener(
			OnClickSuerBtnListener onClickSuerBtnListener) {
		this.onClickSuerBtnListener = onClickSuerBtnListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View self = null;
		self = LayoutInflater.from(getActivity()).inflate(
				R.layout.add_hotel_fragment_dialog, container, false);
		// The title must be removed before the dialog's content is attached, so it is requested
		// here during view creation.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		hotelName = (EditText) self.findViewById(R.id.hotelName);
		self.findViewById(R.id.commitBtn).setOnClickListener(
				new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The empty check runs on the trimmed text, so whitespace-only input
						// is rejected.
						if (hotelName.getText() != null
								&& !TextUtils.isEmpty(hotelName.getText()
										.toString().trim())) {
							if (onClickSuerBtnListener != null) {
								// The listener gets the trimmed text, so leading and trailing
								// spaces never reach it.
								onClickSuerBtnListener.onClickSuer(hotelName
										.getText().toString().trim());
							}
							AddHotelFragmentDialog.this.dismiss();
						} else {
							Toast.makeText(getActivity(), "请先输入宾馆",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		return self;
	}

	public interface OnClickSuerBtnListener {
		public void onClickSuer(String hotelName);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The width is integer-divided before the multiply: a width of 1082 gives 1082 / 4 = 270,
		// times 3 = 810.
		getDialog().getWindow().setLayout(
				MyApplication.getInstance().getDiaplayWidth() / 4 * 3,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

}
