/*
 * Draws the view's image clipped to a circle inside a ring-shaped border. When no drawable is set,
 * it falls back to a bitmap from the default_bitmap attribute. The constructor reads styled
 * attributes into borderColor, borderWidth and defauleSrc and prepares a stroke paint. onDraw
 * computes the radius once per size change, turns the drawable into a bitmap, passes it through
 * BitmapUtils.scaleBitmap and masks it in createCircleBitmap. The ring and the mask share the
 * radius field, so both use the same circle.
 */
package com.belronia.app.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.pami.utils.BitmapUtils;
import com.belronia.app.android.R;

public class CircleBorderImageView extends ImageView {
	/**
	 * Used as raw pixels when the border_width attribute is absent; the dip-converted value in the
	 * constructor is only the fallback passed to getDimensionPixelOffset.
	 */
	private static final int DEFAULT_BORDER_WIDTH = 9;
	private static final int DEFAULT_BORDER_COLOR = 0xffe2e2e2;
	private int borderColor = DEFAULT_BORDER_COLOR;
	private int borderWidth = DEFAULT_BORDER_WIDTH;
	private int mWidth = 0;
	private int mHeight = 0;
	private int radius = 0;
	private Paint borderPaint = null;
	private Bitmap defauleSrc = null;

	public CircleBorderImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.CircleBorderImageView);
		int count = ta.getIndexCount();
		// getIndexCount covers only the attributes actually set, so unset ones keep the field
		// defaults; with null attrs the loop does nothing.
		for (int i = 0; i < count; i++) {
			int attr = ta.getIndex(i);
			switch (attr) {
			case R.styleable.CircleBorderImageView_border_color:
				borderColor = ta.getColor(attr, DEFAULT_BORDER_COLOR);
				break;
			case R.styleable.CircleBorderImageView_border_width:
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
			case R.styleable.CircleBorderImageView_default_bitmap:
				defauleSrc = BitmapFactory.decodeResource(getResources(),
						ta.getResourceId(attr, 0));
				break;
			default:
				break;
			}
		}
		// Recycled only after every value has been read, since a recycled TypedArray must not be
		// read again.
		ta.recycle();
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setColor(borderColor);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	public CircleBorderImageView(Context context) {
		this(context, null);
	}

	public CircleBorderImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Resetting the radius to 0 makes onDraw compute it again for the new size on its next
		// pass.
		radius = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mWidth = getWidth();
		mHeight = getHeight();
		if (mWidth > 0 && mHeight > 0) {
			// The radius is computed on the first draw after each size change. For example, a
			// 100x80 view with a 9 px border gets 40 - 9 = 31.
			if (radius <= 0) {
				radius = Math.min(mWidth, mHeight) / 2 - borderWidth;
			}

			// 绘制Bitmap
			Drawable drawable = getDrawable();
			Bitmap srcBitmap = null;
			if (drawable == null) {
				srcBitmap = defauleSrc;
			} else {
				// Other Drawable types are rendered into a bitmap of the view size.
				srcBitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable)
						.getBitmap() : drawableToBitmap(drawable);
			}
			if (srcBitmap != null) {
				try {
					// If scaling throws, srcBitmap keeps the unscaled bitmap and drawing goes on
					// with it.
					srcBitmap = BitmapUtils.scaleBitmap(this, srcBitmap);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				int min = Math.min(mWidth, mHeight);
				// 绘制圆圈
				canvas.drawCircle(mWidth / 2, mHeight / 2, radius, borderPaint);
				// The bitmap is drawn after the ring, so it covers the part of the stroke inside
				// the radius. It is placed in a centered min x min square; for example, a 100x80
				// view offsets it by (10, 0).
				canvas.drawBitmap(createCircleBitmap(srcBitmap, min),
						(mWidth - min) / 2, (mHeight - min) / 2, null);
			}
		}

	}

	/**
	 * 创建圆形图片
	 */
	private Bitmap createCircleBitmap(Bitmap src, int min) {
		Bitmap tagger = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tagger);
		Paint alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// This filled circle is the mask: SRC_IN then keeps source pixels only where the circle is
		// opaque, which leaves the corners transparent.
		canvas.drawCircle(min / 2, min / 2, radius, alphaPaint);
		alphaPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The source is drawn from its top-left corner, so only its first min x min pixels can
		// land inside the mask.
		canvas.drawBitmap(src, 0, 0, alphaPaint);
		return tagger;
	}

	private Bitmap drawableToBitmap(Drawable drawable) {
		// Reads mWidth and mHeight as set by onDraw, so it must only run after they are set for
		// the current frame.
		Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		// The drawable's bounds are saved and then restored, so rendering it at view size does not
		// change the bounds it keeps for other uses.
		Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, mWidth, mHeight);
		drawable.draw(new Canvas(bitmap));
		drawable.setBounds(bounds);
		return bitmap;
	}

	public void setBorderColor(int color) {
		this.borderColor = color;
		// The paint must be updated as well, because onDraw reads only borderPaint and never
		// borderColor.
		borderPaint.setColor(color);
		invalidate();
	}

}
