/*
 * Stand-in for the maker's base library (com.pami), written from this app's calls.
 */
package com.pami.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 以Fragment列表为页面的FragmentPagerAdapter
 */
public class PMFragmentPagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments;

	public PMFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
