/*
 * Page transformer for a banner ViewPager. Off-screen pages are hidden, and the page on the left
 * stays put and opaque. The page on the right is held in place while it fades in as it nears the
 * center.
 */
package com.belronia.app.android.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * ViewPager-NineOldAndroid 适配的Banner切换效果
 */
public class BannerTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();

		if (position < -1) { // [-Infinity,-1)

			ViewHelper.setAlpha(view, 0);

		} else if (position <= 0) { // [-1,0]
			ViewHelper.setTranslationX(view, 0);

			ViewHelper.setAlpha(view, 1);

		}else if (position <= 1) { // (0,1]
            // An offset of -position × width cancels the pager's slide; a page at 0.25 stays in
            // place with alpha 0.75.
            ViewHelper.setTranslationX(view, pageWidth * -position);

            ViewHelper.setAlpha(view, 1-position);

        } else { // (1,+Infinity]

			ViewHelper.setAlpha(view, 0);
		}
	}
}
