/*
 * Shows the last guide image and, when it is tapped, leaves the guide for the main screen; only
 * initViewFromXML does any work.
 */
package com.belronia.app.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.MainActivity;

public class GuidePageFragmentThree extends BelroniaBaseFragment
{

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception
	{
		ImageView guideIv = (ImageView) getView().findViewById(R.id.guide_item_iv);
		guideIv.setImageResource(R.drawable.welcom3);
		guideIv.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				//进入到首页
				Intent intent = new Intent(getActivity(), MainActivity.class);
				startActivity(intent);
				// Finishing the hosting activity removes the guide from the back stack, so
				// pressing Back in MainActivity does not return to it.
				getActivity().finish();
			}
		});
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
