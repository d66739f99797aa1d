/*
 * Stand-in for the maker's base library (com.pami), written from this app's calls.
 */
package com.pami.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关，并通知OnChangedListener
 */
public class ChooseButton extends View {

	private boolean checked = false;

	private OnChangedListener onChangedListener = null;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final RectF rect = new RectF();

	public ChooseButton(Context context) {
		this(context, null);
	}

	public ChooseButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChooseButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setClickable(true);
	}

	/**
	 * 设置开关状态（不通知监听）
	 */
	public void setCheckStaus(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		this.onChangedListener = listener;
	}

	@Override
	public boolean performClick() {
		checked = !checked;
		invalidate();
		if (onChangedListener != null) {
			onChangedListener.OnChanged(checked);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = resolveSize((int) (50 * density), widthMeasureSpec);
		int height = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (width <= 0 || height <= 0) {
			return;
		}
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float radius = height / 2;
		rect.set(left, top, left + width, top + height);
		paint.setColor(checked ? Color.parseColor("#00C1DA") : Color.parseColor("#CCCCCC"));
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setColor(Color.WHITE);
		float cx = checked ? left + width - radius : left + radius;
		canvas.drawCircle(cx, top + radius, radius - 2, paint);
	}

	/**
	 * 开关状态改变的回调
	 */
	public interface OnChangedListener {
		void OnChanged(boolean checked);
	}
}
