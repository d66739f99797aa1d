/*
 * Shows a full-width popup holding about seventy percent of the display height, with a slide-in
 * animation looked up by name, for choosing a sex. Three buttons pass a fixed label string ("男",
 * "女" or "不限") to the listener and close the popup, and a fourth button closes it without a
 * callback. Views are found in initView before initEvent attaches the click handler, and that
 * order is required because the handlers go on those fields.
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

/**
 * 选择性别
 * 
 */
public class SelectSexPopupWindow extends PopupWindow implements View.OnClickListener {
	private View mConvertView = null;
	private TextView manBtn = null;
	private TextView girlBtn = null;
	private TextView clearBtn = null;
	private TextView nosex = null;

	private OnSelectSexListener onSelectSexListener = null;

	public interface OnSelectSexListener {
		void onSelectSex(String sex);
	}

	public SelectSexPopupWindow(Context mContext) {
		mConvertView = LayoutInflater.from(mContext).inflate(
				R.layout.select_sex_layout, null);
		// 设置MenuView
		setContentView(mConvertView);
		// 窗体的宽度
		setWidth(PMApplication.getInstance().getDiaplayWidth());
		// 窗体高度
		setHeight((int) (PMApplication.getInstance().getDiaplayHeight() * 0.7));
		// Focus plus a non-null background lets back presses and outside taps dismiss the popup.
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		// 设置弹出窗体显示时的动画
		setAnimationStyle(mContext.getResources().getIdentifier(
				"select_img_popwindow_anim_style", "style",
				mContext.getPackageName()));
		initView();
		initEvent();
	}

	public OnSelectSexListener getOnSelectSexListener() {
		return onSelectSexListener;
	}

	public void setOnSelectSexListener(OnSelectSexListener onSelectSexListener) {
		this.onSelectSexListener = onSelectSexListener;
	}

	private void initEvent() {
		manBtn.setOnClickListener(this);
		girlBtn.setOnClickListener(this);
		clearBtn.setOnClickListener(this);
		nosex.setOnClickListener(this);
	}

	private void initView() {
		manBtn = (TextView) mConvertView.findViewById(R.id.manBtn);
		girlBtn = (TextView) mConvertView.findViewById(R.id.girlBtn);
		clearBtn = (TextView) mConvertView.findViewById(R.id.clearBtn);
		nosex = (TextView) mConvertView.findViewById(R.id.nosex);
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// Cancels without calling the listener.
			case R.id.clearBtn:
				dismiss();
				break;
			case R.id.manBtn:
				if (onSelectSexListener != null) {
					// The listener receives the display text itself, not an index, so callers
					// compare against these exact strings.
					onSelectSexListener.onSelectSex("男");
				}
				dismiss();
				break;
			case R.id.girlBtn:
				if (onSelectSexListener != null) {
					onSelectSexListener.onSelectSex("女");
				}
				dismiss();
				break;
			case R.id.nosex:
				if (onSelectSexListener != null) {
					onSelectSexListener.onSelectSex("不限");
				}
				dismiss();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
