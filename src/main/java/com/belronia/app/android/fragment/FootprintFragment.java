/*
 * A fragment that only supplies its layout resource; all four hooks inherited from
 * BelroniaBaseFragment are empty, so the page shows exactly what the static layout contains.
 */
package com.belronia.app.android.fragment;

import android.os.Bundle;

import com.belronia.app.android.R;

/**
 *
 * 足迹页
 * 主页的足迹个数总是0，这一页只显示没有足迹的提示。
 * 
 */
public class FootprintFragment extends BelroniaBaseFragment {

	public FootprintFragment() {
		super();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.footprint_fragment;
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {

	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {

	}

}
