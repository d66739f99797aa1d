/*
 * Stand-in for the maker's base library (com.pami), written from this app's calls.
 */
package com.pami.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭滑动翻页和触摸拦截的ViewPager
 */
public class NOScrollViewPager extends ViewPager {

	/** 是否可以滑动翻页 */
	private boolean canScroll = true;

	/** 是否拦截触摸事件 */
	private boolean touchIntercept = true;

	public NOScrollViewPager(Context context) {
		super(context);
	}

	public NOScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	public void setTouchIntercept(boolean touchIntercept) {
		this.touchIntercept = touchIntercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return canScroll && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return touchIntercept && canScroll && super.onInterceptTouchEvent(ev);
	}
}
