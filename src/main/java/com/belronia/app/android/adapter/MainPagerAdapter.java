/*
 * Passes the fragment manager and fragment list straight to PMFragmentPagerAdapter and adds no
 * behaviour of its own.
 */
package com.belronia.app.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pami.adapter.PMFragmentPagerAdapter;

import java.util.List;

public class MainPagerAdapter extends PMFragmentPagerAdapter {

	public MainPagerAdapter(FragmentManager fm, List<Fragment> mDatas) {
		super(fm, mDatas);
	}
	
}
