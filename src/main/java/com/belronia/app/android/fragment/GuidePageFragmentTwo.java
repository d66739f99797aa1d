/*
 * A guide page built exactly like the first one, on the same shared layout and image view; it
 * differs only in the drawable it sets.
 */
package com.belronia.app.android.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import com.belronia.app.android.R;

/**
 * 引导页第二页，只显示图片，滑动到下一页。
 */
public class GuidePageFragmentTwo extends BelroniaBaseFragment
{

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception
	{
		// getView() returns null until the fragment's view has been created, so this hook relies
		// on being called after that point.
		ImageView guideIv = (ImageView) getView().findViewById(R.id.guide_item_iv);
		guideIv.setImageResource(R.drawable.welcom2);
	}

	@Override
	public void initData() throws Exception
	{
		
	}

	@Override
	public void fillView() throws Exception
	{
		
	}

	@Override
	public void initListener() throws Exception
	{
		
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.guide_page_item;
	}

}
