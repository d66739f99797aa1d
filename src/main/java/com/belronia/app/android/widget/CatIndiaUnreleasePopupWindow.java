/*
 * Shows a three-button popup. Delete reports 0 and release reports 1 to an optional
 * OnSelectItemListener before dismissing, and clearBtn only dismisses. The constructor sizes the
 * window and looks up an animation style by name. It then binds the buttons in initView before
 * initEvent attaches this class as their click handler.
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

public class CatIndiaUnreleasePopupWindow extends PopupWindow implements
		View.OnClickListener {
	private View mConvertView = null;
	private TextView deleteBtn = null;
	private TextView releaseBtn = null;
	private TextView clearBtn = null;
	private OnSelectItemListener onSelectItemListener = null;

	public CatIndiaUnreleasePopupWindow(Context mContext) {
		mConvertView = LayoutInflater.from(mContext).inflate(
				R.layout.cat_india_unrelease_popup_window_layout, null);
		setContentView(mConvertView);
		setWidth(PMApplication.getInstance().getDiaplayWidth());
		setHeight((int) (PMApplication.getInstance().getDiaplayHeight() * 0.7));
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		// The style is resolved by its name at run time; if no style with that name exists,
		// getIdentifier yields 0.
		setAnimationStyle(mContext.getResources().getIdentifier(
				"select_img_popwindow_anim_style", "style",
				mContext.getPackageName()));
		initView();
		// initEvent must run after initView, because it calls methods on the buttons that initView
		// looks up.
		initEvent();
	}

	public OnSelectItemListener getOnSelectItemListener() {
		return onSelectItemListener;
	}

	public void setOnSelectItemListener(
			OnSelectItemListener onSelectItemListener) {
		this.onSelectItemListener = onSelectItemListener;
	}

	private void initEvent() {
		deleteBtn.setOnClickListener(this);
		releaseBtn.setOnClickListener(this);
		clearBtn.setOnClickListener(this);
	}

	private void initView() {
		deleteBtn = (TextView) mConvertView.findViewById(R.id.deleteBtn);
		releaseBtn = (TextView) mConvertView.findViewById(R.id.releaseBtn);
		clearBtn = (TextView) mConvertView.findViewById(R.id.clearBtn);
	}

	@Override
	public void onClick(View v) {
		// If the listener throws, the exception is printed and dismiss() is skipped, which leaves
		// the popup open.
		try {
			switch (v.getId()) {
			case R.id.deleteBtn:
				if (onSelectItemListener != null) {
					onSelectItemListener.onSelectIten(0);
				}
				dismiss();
				break;
			case R.id.releaseBtn:
				if (onSelectItemListener != null) {
					onSelectItemListener.onSelectIten(1);
				}
				dismiss();
				break;
			case R.id.clearBtn:
				dismiss();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public interface OnSelectItemListener {
		public void onSelectIten(int postion);
	}

}
