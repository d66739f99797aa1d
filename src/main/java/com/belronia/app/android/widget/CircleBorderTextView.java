/*
 * Draws a square, circular badge with a colored ring and one line of centered text. It is set up
 * from styled attributes, and setText changes the text at run time. onMeasure derives a size from
 * the text width, border width and text padding, then always reports a square that uses the larger
 * side. onDraw paints two concentric disks to form the ring, then draws the text on a centered
 * baseline. The constructor forces software rendering.
 */
package com.belronia.app.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.belronia.app.android.R;

public class CircleBorderTextView extends View {
	private static final int DEFAULT_TEXT_COLOR = 0xFFAEAEAE;
	private static final int DEFAULT_TEXT_SIZE = 10;
	private static final int DEFAULT_TEXT_PADDING = 10;
	private static final int DEFAULT_BACKGROUP_COLOR = 0xffffffff;
	private static final int DEFAULT_BORDER_COLOR = 0xff2096d3;
	private int mWidth = 0;
	private int mHeight = 0;
	private int textColor = DEFAULT_TEXT_COLOR;
	/**
	 * Holds pixels once it is read from text_size; without that attribute it stays at 10 raw
	 * pixels.
	 */
	private int textSize = DEFAULT_TEXT_SIZE;
	private int textPadding = DEFAULT_TEXT_PADDING;
	private int backgroupColor = DEFAULT_BACKGROUP_COLOR;
	private int borderColor = DEFAULT_BORDER_COLOR;
	private static final int DEFAULT_BORDER_WIDTH = 10;
	private int borderWidth = DEFAULT_BORDER_WIDTH;
	private Paint borderPaint = null;
	private Paint backgroupPaint = null;
	private TextPaint textPaint = null;
	private String text = null;

	public CircleBorderTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// 关闭硬件加速
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		log("------开始获取参数----------->");
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.CircleBorderTextView);
		int count = ta.getIndexCount();
		for (int i = 0; i < count; i++) {
			int attr = ta.getIndex(i);
			switch (attr) {
			case R.styleable.CircleBorderTextView_text_color:
				textColor = ta.getColor(attr, DEFAULT_TEXT_COLOR);
				break;
			case R.styleable.CircleBorderTextView_ciecle_backgroup_color:
				backgroupColor = ta.getColor(attr, DEFAULT_BACKGROUP_COLOR);
				break;
			case R.styleable.CircleBorderTextView_ciecle_border_color:
				borderColor = ta.getColor(attr, DEFAULT_BORDER_COLOR);
				break;
			case R.styleable.CircleBorderTextView_ciecle_border_width:
				borderWidth = ta
						.getDimensionPixelOffset(
								attr,
								(int) TypedValue
										.applyDimension(
												TypedValue.COMPLEX_UNIT_DIP,
												DEFAULT_BORDER_WIDTH,
												getResources()
														.getDisplayMetrics()));
				break;
			case R.styleable.CircleBorderTextView_text_size:
				textSize = ta
						.getDimensionPixelOffset(
								attr,
								(int) TypedValue
										.applyDimension(
												TypedValue.COMPLEX_UNIT_DIP,
												DEFAULT_TEXT_SIZE,
												getResources()
														.getDisplayMetrics()));
				break;
			case R.styleable.CircleBorderTextView_text:
				text = ta.getString(attr);
				break;
			case R.styleable.CircleBorderTextView_text_padding:
				textPadding = ta
						.getDimensionPixelOffset(
								attr,
								(int) TypedValue
										.applyDimension(
												TypedValue.COMPLEX_UNIT_DIP,
												DEFAULT_TEXT_PADDING,
												getResources()
														.getDisplayMetrics()));
				break;
			default:
				break;
			}
		}
		ta.recycle();
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setColor(backgroupColor);
		backgroupPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroupPaint.setColor(borderColor);
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
	}

	public CircleBorderTextView(Context context) {
		this(context, null);
	}

	public CircleBorderTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		if (widthMode == MeasureSpec.EXACTLY) {
			mWidth = widthSize;
		} else {
			// The content size comes from the text width plus border and text padding, then the
			// view padding.
			int tmpWidth = (int) textPaint.measureText(text == null ? "" : text)
					+ (borderWidth + textPadding) * 2 + getPaddingLeft() + getPaddingRight();
			// With text 40 px wide, border 10, padding 10 and no view padding, tmpWidth is 40 +
			// (10 + 10) * 2 = 80. AT_MOST uses this value as it is, without clamping it to
			// widthSize; UNSPECIFIED takes widthSize, which may be 0.
			if (widthMode == MeasureSpec.AT_MOST) {
				mWidth = tmpWidth;
			} else {
				mWidth = widthSize;
			}
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY) {
			mHeight = heightSize;
		} else {
			// The content height is also based on the measured text width, plus the vertical view
			// padding.
			int tmpHeight = (int) textPaint.measureText(text == null ? "" : text)
					+ (borderWidth + textPadding) * 2 + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				mHeight = tmpHeight;
			} else {
				mHeight = heightSize;
			}
		}
		// 没有可用尺寸时按文字宽度计算
		int size = (int) (textPaint.measureText(text == null ? "" : text))
				+ (borderWidth + textPadding) * 2;
		// The view is made square using the larger side: an exact width of 120 and an AT_MOST
		// height of 80 give 120 x 120. Only when both sides are 0 does the text-based size without
		// view padding apply.
		if (Math.max(mHeight, mWidth) > 0) {
			size = Math.max(mHeight, mWidth);
		}
		mWidth = mHeight = size;
		log("宽：" + mWidth + "高：" + mHeight);
		setMeasuredDimension(mWidth, mHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The outer disk uses backgroupPaint, which holds borderColor, and the smaller inner disk
		// uses borderPaint, which holds backgroupColor. The result is a ring of borderWidth pixels
		// in borderColor around a face in backgroupColor.
		canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2, backgroupPaint);
		canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2 - borderWidth,
				borderPaint);
		// A null text is replaced by an empty string here, because measureText and drawText need a
		// non-null value.
		if (TextUtils.isEmpty(text)) {
			text = "";
		}
		int baseX = (int) (mWidth / 2 - textPaint.measureText(text) / 2);
		// Centers the text vertically. Ascent is negative, so with ascent -20 and descent 5 the
		// baseline sits 7.5 px below the center, truncated by the cast.
		int baseY = (int) (mHeight / 2 - (textPaint.descent() + textPaint
				.ascent()) / 2);
		canvas.drawText(text, baseX, baseY, textPaint);
	}

	public void setText(String text) {
		this.text = text;
		// Only a redraw is requested, so the view keeps the size measured for the previous text
		// until another layout pass runs.
		invalidate();
	}

	private void log(String message) {
		// Every message is logged at error level under one fixed tag.
		Log.e("yyyggg", message);
	}

}
