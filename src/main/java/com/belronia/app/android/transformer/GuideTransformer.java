/*
 * Page transformer for a guide ViewPager whose alpha depends on the direction of motion as well as
 * position. A page in [-1,0] or (0,1] stays opaque while its position moves away from 0. It fades
 * as 1 − |position| while its position moves toward 0.
 */
package com.belronia.app.android.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * ViewPager-NineOldAndroid 适配的引导界面切换效果
 */
public class GuideTransformer implements ViewPager.PageTransformer {

    /**
     * These hold the last position seen on the left side ([-1,0]) and on the right side ((0,1]),
     * shared by every page. The -100 start makes the first left-side call fade and the first
     * right-side call stay opaque.
     */
    private float mark_first_page = -100;
    private float mark_two_page = -100;

    @Override
    public void transformPage(View view, float position) {

        if (position < -1) { // [-Infinity,-1)

            ViewHelper.setAlpha(view, 0);

        } else if (position <= 0) { // [-1,0]
            if (position < mark_first_page) {
                ViewHelper.setAlpha(view, 1);
            } else {
                ViewHelper.setAlpha(view, 1 + position);
            }

            ViewHelper.setTranslationX(view, 0);
            mark_first_page = position;

        } else if (position <= 1) { // (0,1]
            if (position > mark_two_page) {
                ViewHelper.setAlpha(view, 1);
            } else {
                ViewHelper.setAlpha(view, 1 - position);
            }
            mark_two_page = position;

        } else { // (1,+Infinity]

            ViewHelper.setAlpha(view, 0);
        }
    }
}
