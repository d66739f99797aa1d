/*
 * Shows a two-button confirm popup: clearMessageBtn calls onDelete on an optional
 * OnDeleteSuerCliclListener and then dismisses, and clearBtn only dismisses. The constructor sizes
 * the window to the full getDiaplayWidth and 70% of getDiaplayHeight and resolves its animation
 * style by name. It binds both buttons before attaching this class as their click handler.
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

public class DeleteGroupMemberPopupWindow extends PopupWindow implements
		View.OnClickListener {
	private View mConvertView = null;
	private TextView clearMessageBtn = null;
	private TextView clearBtn = null;
	/**
	 * Null until it is set; without a listener, the confirm button just closes the popup.
	 */
	private OnDeleteSuerCliclListener onDeleteSuerCliclListener = null;

	public DeleteGroupMemberPopupWindow(Context mContext) {
		mConvertView = LayoutInflater.from(mContext).inflate(
				R.layout.delete_group_member_layout, null);
		setContentView(mConvertView);
		setWidth(PMApplication.getInstance().getDiaplayWidth());
		setHeight((int) (PMApplication.getInstance().getDiaplayHeight() * 0.7));
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// Paired with outside-touchable so a tap outside can close the popup; on older platform
		// versions a PopupWindow needs a background for that.
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(mContext.getResources().getIdentifier(
				"select_img_popwindow_anim_style", "style",
				mContext.getPackageName()));
		initView();
		initEvent();
	}

	public OnDeleteSuerCliclListener getOnDeleteSuerCliclListener() {
		return onDeleteSuerCliclListener;
	}

	public void setOnDeleteSuerCliclListener(
			OnDeleteSuerCliclListener onDeleteSuerCliclListener) {
		this.onDeleteSuerCliclListener = onDeleteSuerCliclListener;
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
		// An exception from onDelete is printed rather than rethrown, and the dismiss() after it
		// is then skipped.
		try {
			switch (v.getId()) {
			case R.id.clearBtn:
				dismiss();
				break;
			case R.id.clearMessageBtn:
				if (onDeleteSuerCliclListener != null) {
					onDeleteSuerCliclListener.onDelete();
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

	/**
	 * This is the only callback; the cancel path through clearBtn reports nothing.
	 */
	public interface OnDeleteSuerCliclListener {
		public void onDelete();
	}

}
