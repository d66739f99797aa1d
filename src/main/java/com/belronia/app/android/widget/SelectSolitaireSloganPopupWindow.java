/*
 * Lets the user pick one slogan from a NumberPicker whose entries come from a comma-separated
 * setting stored in the local database. The constructor builds the popup and starts a worker
 * thread that reads the setting. The worker does not touch views. It posts INIT_POPUP_WINDOW or
 * DISMMIS_POPUP_WINDOW to a Handler on the thread that built the popup, and that thread fills the
 * picker or closes the window. The picked text is kept in selectValue, which getSelectValue
 * returns and which is null until loading has finished.
 */
package com.belronia.app.android.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.pami.PMApplication;
import com.pami.utils.MLog;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.AppSettingBean;
import com.belronia.app.android.db.BelroniaAppDBManager;

/**
 * 选择接龙口号
 * 
 */
public class SelectSolitaireSloganPopupWindow extends PopupWindow {
	/**
	 * Message code that fills the picker from displayedValues.
	 */
	public static final int INIT_POPUP_WINDOW = 0;
	/**
	 * Message code that closes the popup when the stored list splits into no entries.
	 */
	public static final int DISMMIS_POPUP_WINDOW = 1;

	private View mConvertView = null;
	private NumberPicker mPicker = null;
	private String selectValue = null;
	private String[] displayedValues = null;
	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that constructed the popup, normally the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case INIT_POPUP_WINDOW:
					mPicker.setDisplayedValues(displayedValues);
					// Example: a stored value "a,b,c" gives three entries, so the picker's indexes
					// run from 0 to length - 1 = 2.
					mPicker.setMaxValue(displayedValues.length - 1);
					mPicker.setMinValue(0);
					mPicker.setValue(0);
					// Seeds the selection so getSelectValue returns the first slogan even if the
					// user never scrolls.
					selectValue = displayedValues[0];
					mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
						@Override
						public void onValueChange(NumberPicker picker,
								int oldVal, int newVal) {
							// newVal indexes displayedValues directly because the picker's range
							// was set to 0 through length - 1.
							selectValue = displayedValues[newVal];
						}
					});
					break;

				case DISMMIS_POPUP_WINDOW:
					dismiss();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public SelectSolitaireSloganPopupWindow(Context mContext) {
		mConvertView = LayoutInflater.from(mContext).inflate(R.layout.select_solitaire_slogan_popupwindow, null);
		// 设置MenuView
		setContentView(mConvertView);
		// 窗体的宽度
		setWidth(PMApplication.getInstance().getDiaplayWidth());
		// 窗体高度
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		// 设置弹出窗体显示时的动画
		setAnimationStyle(mContext.getResources().getIdentifier("select_img_popwindow_anim_style", "style", mContext.getPackageName()));
		mPicker = (NumberPicker) mConvertView.findViewById(R.id.mPicker);
		// Stops the picker's inner text field from taking focus, so values can only be scrolled,
		// not typed.
		mPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		new Thread(new Runnable() {
			@Override
			public void run() {
				AppSettingBean bean = BelroniaAppDBManager.getInstance().querySolitaireSlogan();
				// With no stored row or an empty value, no message is sent, the picker stays unset
				// and getSelectValue stays null.
				if (bean != null) {
					String appVauel = bean.getAppvalue();
					if (!TextUtils.isEmpty(appVauel)) {
						MLog.e("displayedValuesDebug", appVauel);
						// split drops trailing empty parts, so a value made only of commas, such
						// as ",,", yields an empty array and takes the dismiss branch.
						displayedValues = appVauel.split(",");
						if (displayedValues != null && displayedValues.length > 0) {
							mHandler.sendEmptyMessage(INIT_POPUP_WINDOW);
						} else {
							mHandler.sendEmptyMessage(DISMMIS_POPUP_WINDOW);
						}
					}
				}
			}
		}).start();
	}

	public String getSelectValue() {
		return selectValue;
	}
}
