/*
 * Binds each RouteBean to a search result row: photo, title, initiator name after "发起人：", start
 * date as yyyy.MM.dd, and original price after the yuan sign.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.RouteBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VB004SearchRouteAdapter extends BelroNiaBaseAdapter<RouteBean> {
	private SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");

	public VB004SearchRouteAdapter(Context context, List<RouteBean> mData,
			int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder holder, RouteBean bean, int position)
			throws Exception {
		// An empty time_start is replaced with "0", so it shows the epoch date in local time
		// instead of failing; a non-numeric value still makes Long.valueOf throw.
		holder.setImage(R.id.mImageView, bean.getPhoto())
		.setText(R.id.mTitle, bean.getTitle())
		.setText(R.id.mName, "发起人："+bean.getVname())
		.setText(R.id.mTime, sf.format(new Date(Long.valueOf(TextUtils.isEmpty(bean.getTime_start()) ? "0" : bean.getTime_start()))))
		.setText(R.id.mPrice, "￥"+bean.getPrice_origin());
	}
}
