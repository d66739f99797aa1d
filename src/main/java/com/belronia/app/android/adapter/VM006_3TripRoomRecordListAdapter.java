/*
 * Fills one row of a trip room record list from a TripRoomRecordBean, showing the record title,
 * its timestamp, the room number, the member count and the members' names joined by a full-width
 * comma, all bound through the ViewHolder in getViews.
 */
package com.belronia.app.android.adapter;

import android.content.Context;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.TripMember;
import com.belronia.app.android.beans.TripRoomRecordBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VM006_3TripRoomRecordListAdapter extends BelroNiaBaseAdapter<TripRoomRecordBean>{

	/**
	 * Formats year.month.day hour:minute in 24-hour time, and every row this adapter binds shares
	 * this one instance.
	 */
	private SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	
	public VM006_3TripRoomRecordListAdapter(Context context,
			List<TripRoomRecordBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder hold, TripRoomRecordBean bean, int position)
			throws Exception {
		
		// The count stays 0 and the name text stays empty when the member list is null or empty,
		// so that row shows " 0 " and no names.
		int totalUserNumber = 0;
		StringBuffer sb = new StringBuffer();
		List<TripMember> list = bean.getTripRoomBaseBean().getTripMembers();
		if(list != null && !list.isEmpty()){
			totalUserNumber = list.size();
			int index = 0;
			for(TripMember tm : list){
				// The separator goes before every name but the first, so members A, B and C give
				// A，B，C with no trailing comma.
				if(index > 0){
					sb.append("，");
				}
				sb.append(tm.getName());
				index++;
			}
		}
		
		// The stored timestamp string is parsed with Long.valueOf as epoch milliseconds before it
		// is formatted.
		hold.setText(R.id.hotelName, bean.getTripRoomBean().getRec_title())
		.setText(R.id.hotelTime, sf.format(new Date(Long.valueOf(bean.getTripRoomBean().getTimestam()))))
		.setText(R.id.checkInNum, " " + totalUserNumber+" ")
		.setText(R.id.checkInNickName, sb.toString())
		.setText(R.id.roomNum, bean.getTripRoomBaseBean().getRoomNum());
	}

}
