/*
 * Draws one indicator dot for a carousel: a filled circle centred in the padded area, opaque white
 * when selected and half-transparent white otherwise, redrawn only when the selection flag
 * actually changes.
 */
package com.belronia.app.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的圆点
 * 选中时画白色实心圆，未选中时画半透明圆。
 */
public class RoundDot extends View {

	private static final int SELECT_COLOR = 0xFFFFFFFF;
	private static final int NORMAL_COLOR = 0x80FFFFFF;

	private Paint mPaint = null;
	private boolean isSelect = false;

	public RoundDot(Context context) {
		this(context, null);
	}

	public RoundDot(Context context, AttributeSet attrs) {
		super(context, attrs);
		// One anti-aliased fill paint is made here and reused; onDraw only swaps its color before
		// each draw.
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * 设置是否选中
	 * @param select	true:选中
	 */
	public void setSelect(boolean select) {
		if (isSelect != select) {
			isSelect = select;
			invalidate();
		}
	}

	public boolean isSelect() {
		return isSelect;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Radius is half the smaller padded side, so the circle always fits: a content area of 20
		// by 12 gives radius 6.
		float radius = Math.min(width, height) / 2f;
		mPaint.setColor(isSelect ? SELECT_COLOR : NORMAL_COLOR);
		canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, radius, mPaint);
	}
}
