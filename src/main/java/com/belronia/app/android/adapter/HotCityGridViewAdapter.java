/*
 * Sizes and labels hot-city cells, three to a row. The constructor computes the cell width once
 * from the display width. Each bind applies that width, with a height of width * 80 / 180.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pami.adapter.ViewHolder;
import com.pami.utils.DensityUtils;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.City;

import java.util.List;

public class HotCityGridViewAdapter extends BelroNiaBaseAdapter<City>{
	private int width ;
	
	public HotCityGridViewAdapter(Context context, List<City> mData, int layoutId) {
		super(context, mData, layoutId);
		MyApplication app = MyApplication.getInstance();
		// For example, a 1080 px display with 80 dp at 240 px gives (1080 - 240) / 3 = 280 px wide
		// and 280 * 80 / 180 = 124 px high.
		width = (app.getDiaplayWidth() - DensityUtils.dp2px(mContext, 80.0F)) / 3;
	}

	
	@Override
	public void getViews(ViewHolder view, City bean, int position) {
		TextView cityName = view.getView(R.id.cityName);
		// The cast requires the TextView to sit in a FrameLayout, and nothing here catches a
		// failure.
		FrameLayout.LayoutParams lpp = (FrameLayout.LayoutParams) cityName.getLayoutParams();
		lpp.width = width;
		lpp.height = width * 80/180;
		cityName.setLayoutParams(lpp);
		cityName.setText(bean.getCity_name());//设置城市
	}

}
