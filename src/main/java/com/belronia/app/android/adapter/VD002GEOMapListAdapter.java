/*
 * Lists AMap PoiItem results, showing each title and an address made by joining the province,
 * city, ad name and snippet with no separators.
 */
package com.belronia.app.android.adapter;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;

import java.util.List;

public class VD002GEOMapListAdapter extends BelroNiaBaseAdapter<PoiItem> {
	public VD002GEOMapListAdapter(Context context, List<PoiItem> mData,
			int layoutId) {
		super(context, mData, layoutId);
	}
	@Override
	public void getViews(ViewHolder holder, PoiItem bean, int position)
			throws Exception {
		holder.setText(R.id.addressTitle, bean.getTitle())
		.setText(R.id.addressContent,bean.getProvinceName()+bean.getCityName()+bean.getAdName()+bean.getSnippet());
	}
}
