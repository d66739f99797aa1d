/*
 * A Scroller that plays every scroll over the same fixed time of 800 ms, whatever duration the
 * caller asks for.
 */
package com.belronia.app.android.fixed;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定滚动时长的Scroller
 * 通过反射设置到ViewPager的mScroller中，用来控制ViewPager翻页的速度。
 */
public class FixedScroller extends Scroller {

	/**
	 * 每次翻页的时长（毫秒）
	 */
	private int mDuration = 800;

	public FixedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// ViewPager算出的时长被忽略，统一使用固定时长
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	/**
	 * Overriding this overload too means scrolls that pass no duration also take 800 ms instead of
	 * the Scroller default.
	 */
	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
