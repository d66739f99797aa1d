/*
 * Renders each roll-call record as a type icon plus one text line built from its millisecond
 * timestamp and head counts. Record type "1" shows a single count; any other type shows the
 * present and absent counts.
 */
package com.belronia.app.android.adapter;

import android.content.Context;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.TripRollCallBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 点名记录适配器
 */
public class VM005_3RollCallRecordAdapter extends BelroNiaBaseAdapter<TripRollCallBean> {
	/**
	 * Formats as year.month.day hour:minute in the default locale and time zone; one instance is
	 * shared by every row, so binding must stay on a single thread.
	 */
	private SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	

	public VM005_3RollCallRecordAdapter(Context context, List<TripRollCallBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder holder, TripRollCallBean bean, int position)throws Exception {
		// rec_date must be a numeric millisecond string, since Long.parseLong throws otherwise and
		// getViews passes the exception on.
		if(bean.getRec_type().equals("1")){
			holder.setImage(R.id.rollCallTypeMark, R.drawable.counter_two_icon);
			holder.setText(R.id.recordMessage, sf.format(new Date(Long.parseLong(bean.getRec_date())))+" "+bean.getCount1()+"人");
		}else{
			holder.setImage(R.id.rollCallTypeMark, R.drawable.vm005_reset_roll_call_btn_icon);
			holder.setText(R.id.recordMessage, sf.format(new Date(Long.parseLong(bean.getRec_date())))+" "+bean.getCount1()+"人到"+bean.getCount2()+"人未到");
		}
	}
}
