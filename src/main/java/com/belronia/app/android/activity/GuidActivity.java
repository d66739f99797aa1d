/*
 * Shows three guide pages in a ViewPager, each page a fragment, with a custom page transformer. On
 * creation it stores "isFirstUser" as false, so the flag is set as soon as the guide opens, not
 * after the last page.
 */
package com.belronia.app.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.pami.adapter.PMFragmentPagerAdapter;
import com.pami.utils.PreferenceHelper;
import com.belronia.app.android.R;
import com.belronia.app.android.fragment.GuidePageFragmentOne;
import com.belronia.app.android.fragment.GuidePageFragmentThree;
import com.belronia.app.android.fragment.GuidePageFragmentTwo;
import com.belronia.app.android.transformer.GuideTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class GuidActivity extends FragmentActivity {

	private ViewPager mViewPager = null;
	private List<Fragment> mData = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity_layout);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		mData.add(new GuidePageFragmentOne());
		mData.add(new GuidePageFragmentTwo());
		mData.add(new GuidePageFragmentThree());
		// Passing true draws the pages in reverse order while the transformer animates them.
		mViewPager.setPageTransformer(true, new GuideTransformer());
		mViewPager.setAdapter(new PMFragmentPagerAdapter(getSupportFragmentManager(), mData));
		PreferenceHelper.getInstance(this).putBoolean("isFirstUser", false);

	}
}
