/*
 * Sizes and labels each city cell of a destination grid, using a width supplied by its creator.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.City;

import java.util.List;

public class DestinationCityAdapter extends BelroNiaBaseAdapter<City>{
	/**
	 * Stays 0 with the three-argument constructor, which makes every cell 0 by 0.
	 */
	private int width = 0;
	
	public DestinationCityAdapter(Context context, List<City> mData, int layoutId) {
		super(context, mData, layoutId);
	}
	
	public DestinationCityAdapter(Context context, List<City> mData, int layoutId, int width) {
		super(context, mData, layoutId);
		this.width = width;
	}

	@Override
	public void getViews(ViewHolder view, City bean, int position) {
		TextView cityName = view.getView(R.id.cityName);
		// The cast needs the TextView's parent to be a FrameLayout, and nothing here catches a
		// failure.
		FrameLayout.LayoutParams lpp = (FrameLayout.LayoutParams) cityName.getLayoutParams();
		lpp.width = width;
		// Multiplying before dividing keeps the ratio: width 280 gives 280 * 80 / 180 = 124, while
		// 80 / 180 alone would be 0.
		lpp.height = width * 80/180;
		cityName.setLayoutParams(lpp);
		cityName.setText(bean.getCity_name());//设置城市
	}

}
