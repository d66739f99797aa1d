/*
 * A ScrollView that, on every scroll change, tells its single listener whether the first child's
 * bottom edge lies within the visible area. The listener is called with false as well as true, on
 * each scroll step.
 */
package com.belronia.app.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可以监听是否滚动到底部的ScrollView
 */
public class BottomScrollView extends ScrollView {

	private OnScrollToBottomListener onScrollToBottomListener = null;

	public BottomScrollView(Context context) {
		super(context);
	}

	public BottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BottomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
		this.onScrollToBottomListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no listener there is no one to tell, and with no child there is no content bottom
		// to measure.
		if (onScrollToBottomListener == null || getChildCount() == 0) {
			return;
		}
		// 内容的底部不超出可见区域的底部，即滚动到了底部
		View child = getChildAt(0);
		// t is the vertical scroll offset. With t = 600, a height of 800, no bottom padding and a
		// child bottom of 1400, 600 + 800 >= 1400, so isBottom is true.
		boolean isBottom = t + getHeight() - getPaddingBottom() >= child.getBottom();
		onScrollToBottomListener.onScrollBottomListener(isBottom);
	}

	/**
	 * 滚动到底部监听器
	 */
	public interface OnScrollToBottomListener {
		public void onScrollBottomListener(boolean isBottom);
	}
}
