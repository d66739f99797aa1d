/*
 * A vertical index bar that draws the entries of ASSORT in equal-height slots and turns touches
 * into slot selections. onTouchEvent maps the finger's y position to a slot, stores it in
 * selectIndex and redraws. onDraw highlights that slot and shades the background while selectIndex
 * is not -1. The listener hears of a letter only when the slot changes, and hears of the release
 * on UP or CANCEL.
 */
package com.belronia.app.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引条（↑、A-Z）
 * 按下或滑动时把手指下的字母交给OnTouchAssortListener，抬起时通知onTouchAssortUP。
 */
public class ContactLeftListview extends View {

	/**
	 * This order is both the top-to-bottom draw order and the index mapping that onTouchEvent
	 * uses; its length of 27 sets the number of slots.
	 */
	private static final String[] ASSORT = { "↑", "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchAssortListener onTouchAssortListener = null;

	private Paint mPaint = null;
	/**
	 * 当前按住的字母下标，-1表示没有按住
	 */
	private int selectIndex = -1;

	public ContactLeftListview(Context context) {
		this(context, null);
	}

	public ContactLeftListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// The size is given in sp and converted to pixels, so it follows the user's font scale.
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				12, getResources().getDisplayMetrics()));
	}

	public void setOnTouchAssortListener(OnTouchAssortListener onTouchAssortListener) {
		this.onTouchAssortListener = onTouchAssortListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (selectIndex != -1) {
			canvas.drawColor(0x33000000);
		}
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Float division keeps the slots evenly spread; with 540 px of content height, each of the
		// 27 slots is 20 px tall.
		float itemHeight = (float) height / ASSORT.length;
		float x = getWidth() / 2f;
		for (int i = 0; i < ASSORT.length; i++) {
			mPaint.setColor(i == selectIndex ? 0xFF00C1DA : 0xFF545454);
			// Adding half a slot and then subtracting half of (descent + ascent), where ascent is
			// negative, puts the text's visual centre on the slot centre.
			float y = getPaddingTop() + itemHeight * i + itemHeight / 2f
					- (mPaint.descent() + mPaint.ascent()) / 2f;
			canvas.drawText(ASSORT[i], x, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// With 540 px of content height and no top padding, y = 110 gives 110 / 540 * 27 = 5.5,
		// truncated to 5, which is "E". A zero height maps every touch to slot 0.
		int index = height <= 0 ? 0
				: (int) ((event.getY() - getPaddingTop()) / height * ASSORT.length);
		// A finger dragged above or below the bar clamps to the first or last slot, so
		// ASSORT[index] never goes out of range.
		if (index < 0) {
			index = 0;
		} else if (index >= ASSORT.length) {
			index = ASSORT.length - 1;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// 只有换了字母才通知
			if (index != selectIndex) {
				selectIndex = index;
				invalidate();
				if (onTouchAssortListener != null) {
					onTouchAssortListener.onTouchAssortListener(ASSORT[index]);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selectIndex = -1;
			invalidate();
			if (onTouchAssortListener != null) {
				onTouchAssortListener.onTouchAssortUP();
			}
			break;
		default:
			break;
		}
		// Returning true on DOWN keeps the view receiving the MOVE and UP events of the rest of
		// the gesture.
		return true;
	}

	/**
	 * 字母索引触摸监听器
	 */
	public interface OnTouchAssortListener {
		/**
		 * 手指按在某个字母上
		 * @param str	字母
		 */
		public void onTouchAssortListener(String str);

		/**
		 * 手指抬起
		 */
		public void onTouchAssortUP();
	}
}
