/*
 * Shows the image paths passed in the "mData" string-list extra as a swipeable pager. It opens at
 * the "position" extra, which defaults to 0. All setup happens in initViewFromXML, and the other
 * lifecycle hooks are empty.
 */
package com.belronia.app.android.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.belronia.app.android.R;
import com.belronia.app.android.adapter.PhotoWallPageAdapter;

import java.util.ArrayList;

/**
 * 照片墙activity
 * 
 */
public class PhotoWallActivity extends BelroNiaBaseActivity {
	private ViewPager mViewPager = null;
	private ArrayList<String> mData = null;
	private PhotoWallPageAdapter mAdapter = null;

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void initListener() throws Exception {

	}

	@Override
	public void initViewFromXML(Bundle arg0) throws Exception {
		hideTitleBar();
		setContent(R.layout.photo_wall_activity);
		mData = getIntent().getStringArrayListExtra("mData");
		if (mData != null && !mData.isEmpty()) {
			log("==========>" + mData.toString());
		}
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		// The adapter is built even when mData is null or empty, so the pager always has an
		// adapter set.
		mAdapter = new PhotoWallPageAdapter(this, mData);
		mViewPager.setAdapter(mAdapter);

		if (mData != null && !mData.isEmpty()) {
			// The start page is only applied when there are images. ViewPager clamps an
			// out-of-range value, so a position of 9 with 3 images opens the last page.
			int position = getIntent().getIntExtra("position", 0);
			mViewPager.setCurrentItem(position);
		}

	}

}
