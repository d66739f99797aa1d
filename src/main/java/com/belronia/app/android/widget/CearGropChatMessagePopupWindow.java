/*
 * Shows a two-button popup: clearMessageBtn calls onSelectClear on an optional OnItemCliclListener
 * and then dismisses, while clearBtn only dismisses. The window takes the full getDiaplayWidth and
 * 70% of getDiaplayHeight and uses a named animation style. The views are bound before their click
 * handlers are attached.
 */
package com.belronia.app.android.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pami.PMApplication;
import com.belronia.app.android.R;

public class CearGropChatMessagePopupWindow extends PopupWindow implements
		View.OnClickListener {
	private View mConvertView = null;
	private TextView clearMessageBtn = null;
	private TextView clearBtn = null;
	private OnItemCliclListener onItemCliclListener = null;

	public CearGropChatMessagePopupWindow(Context mContext) {
		mConvertView = LayoutInflater.from(mContext).inflate(
				R.layout.cear_grop_chat_message_layout, null);
		setContentView(mConvertView);
		setWidth(PMApplication.getInstance().getDiaplayWidth());
		// The cast truncates: a height of 1920 gives 1344.0, and 1921 gives 1344.7, which is
		// stored as 1344.
		setHeight((int) (PMApplication.getInstance().getDiaplayHeight() * 0.7));
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(mContext.getResources().getIdentifier(
				"select_img_popwindow_anim_style", "style",
				mContext.getPackageName()));
		initView();
		// Order matters, because initEvent dereferences the fields that initView fills.
		initEvent();
	}

	public OnItemCliclListener getOnItemCliclListener() {
		return onItemCliclListener;
	}

	public void setOnItemCliclListener(
			OnItemCliclListener onItemCliclListener) {
		this.onItemCliclListener = onItemCliclListener;
	}

	private void initEvent() {
		clearMessageBtn.setOnClickListener(this);
		clearBtn.setOnClickListener(this);
	}

	private void initView() {
		clearMessageBtn = (TextView) mConvertView
				.findViewById(R.id.clearMessageBtn);
		clearBtn = (TextView) mConvertView.findViewById(R.id.clearBtn);
	}

	@Override
	public void onClick(View v) {
		// A listener exception is printed rather than passed on, and the dismiss() after it does
		// not run.
		try {
			switch (v.getId()) {
			case R.id.clearBtn:
				dismiss();
				break;
			case R.id.clearMessageBtn:
				if (onItemCliclListener != null) {
					onItemCliclListener.onSelectClear();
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
		public void onSelectClear();
	}

}
