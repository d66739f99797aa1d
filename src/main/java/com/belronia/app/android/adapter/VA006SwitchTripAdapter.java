/*
 * Binds each TripBean to a row showing its photo, title and start date, formatted as yyyy-MM-dd in
 * the device's default time zone.
 */
package com.belronia.app.android.adapter;

import android.content.Context;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.TripBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VA006SwitchTripAdapter extends BelroNiaBaseAdapter<TripBean> {
	private int selectPosition=0;
	private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
	public VA006SwitchTripAdapter(Context context, List<TripBean> mData,
			int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder hold, TripBean bean, int position)
			throws Exception {
		hold.setImage(R.id.tripAvatar, bean.getPhoto())
		.setText(R.id.tripTitle, bean.getTitle())
		.setText(R.id.tripStartTime, sf.format(new Date(Long.parseLong(bean.getTime_start()))));
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

}
