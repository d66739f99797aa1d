/*
 * Shows a menu popup with five action rows and a close button. Tapping a row reports a fixed code
 * from 1 to 5 to an optional OnItemCliclListener and then dismisses the popup. The constructor
 * inflates the layout and sizes the window to the full getDiaplayWidth and 70% of
 * getDiaplayHeight. It then wires clicks in initEvent, where the popup itself is the shared click
 * handler.
 */
package com.belronia.app.android.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.pami.PMApplication;
import com.belronia.app.android.R;

public class AddTravelsMenuPopupWindow extends PopupWindow implements
		View.OnClickListener {
	private View mConvertView = null;
	private OnItemCliclListener onItemCliclListener = null;

	public AddTravelsMenuPopupWindow(Context mContext) {
		mConvertView = LayoutInflater.from(mContext).inflate(
				R.layout.add_travels_menu_popup_window, null);
		setContentView(mConvertView);
		setWidth(PMApplication.getInstance().getDiaplayWidth());
		setHeight((int) (PMApplication.getInstance().getDiaplayHeight() * 0.7));
		setFocusable(true);
		setOutsideTouchable(true);
		// A background is set together with outside-touchable, because on older platform versions
		// a PopupWindow only closes on an outside touch when it has a background.
		setBackgroundDrawable(new BitmapDrawable());
		initEvent();
	}

	public void setOnItemCliclListener(
			OnItemCliclListener onItemCliclListener) {
		this.onItemCliclListener = onItemCliclListener;
	}

	private void initEvent() {
		mConvertView.findViewById(R.id.closeBtn).setOnClickListener(this);
		mConvertView.findViewById(R.id.addCatIndiaLayot).setOnClickListener(
				this);
		mConvertView.findViewById(R.id.writeQuestionAndAnswerLayout)
				.setOnClickListener(this);
		mConvertView.findViewById(R.id.addPartnerLayout).setOnClickListener(
				this);
		mConvertView.findViewById(R.id.sendJinSoilLayout).setOnClickListener(
				this);
		mConvertView.findViewById(R.id.sendSolitaireLayout)
				.setOnClickListener(this);
		// Taps on the root that no child row consumes close the popup, so the empty area around
		// the rows acts as a close region.
		mConvertView.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// An exception thrown by the listener is only printed. In that case the dismiss() after it
		// is skipped and the popup stays open.
		try {
			switch (v.getId()) {
			case R.id.closeBtn:
				dismiss();
				break;
			// The codes are positional: addCatIndiaLayot is 1, writeQuestionAndAnswerLayout 2,
			// addPartnerLayout 3, sendJinSoilLayout 4 and sendSolitaireLayout 5. Any listener
			// depends on these numbers, so renumbering them needs matching changes there.
			case R.id.addCatIndiaLayot:
				if (onItemCliclListener != null) {
					onItemCliclListener.onSelectItem(1);
				}
				dismiss();
				break;
			case R.id.writeQuestionAndAnswerLayout:
				if (onItemCliclListener != null) {
					onItemCliclListener.onSelectItem(2);
				}
				dismiss();
				break;
			case R.id.addPartnerLayout:
				if (onItemCliclListener != null) {
					onItemCliclListener.onSelectItem(3);
				}
				dismiss();
				break;
			case R.id.sendJinSoilLayout:
				if (onItemCliclListener != null) {
					onItemCliclListener.onSelectItem(4);
				}
				dismiss();
				break;
			case R.id.sendSolitaireLayout:
				if (onItemCliclListener != null) {
					onItemCliclListener.onSelectItem(5);
				}
				dismiss();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface OnItemCliclListener {
		public void onSelectItem(int position);
	}

}
