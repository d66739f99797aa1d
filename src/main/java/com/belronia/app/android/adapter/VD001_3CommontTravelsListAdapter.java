/*
 * Binds each comment bean to a row showing its avatar, its time as yyyy-MM-dd HH:mm, its content,
 * and its level written as "LV" plus u_level.
 */
package com.belronia.app.android.adapter;

import android.content.Context;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.VD001_3CommontTravelsListItemBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VD001_3CommontTravelsListAdapter extends BelroNiaBaseAdapter<VD001_3CommontTravelsListItemBean> {
	private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public VD001_3CommontTravelsListAdapter(Context context,
			List<VD001_3CommontTravelsListItemBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder holder, VD001_3CommontTravelsListItemBean bean, int position)
			throws Exception {
		// timestamp must be epoch milliseconds as text; a null or non-numeric value makes
		// Long.valueOf throw out of getViews.
		holder.setImage(R.id.userAvatar, bean.getShowicon())
		.setText(R.id.commentTime, sf.format(new Date(Long.valueOf(bean.getTimestamp()))))
		.setText(R.id.commentContent, bean.getContent())
		.setText(R.id.userLevel,"LV"+bean.getU_level());
	}

}
