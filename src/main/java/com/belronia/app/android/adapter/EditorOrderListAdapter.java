/*
 * Binds each order item into a row: image, title, price after a yen sign, quantity turned into
 * text by appending "", and start time after a date label. Any exception in the chain goes to
 * uploadException, and the fields after it in that row stay unset.
 */
package com.belronia.app.android.adapter;

import android.content.Context;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.OrderDetailListItemBean;

import java.util.List;

public class EditorOrderListAdapter extends BelroNiaBaseAdapter<OrderDetailListItemBean>{

	public EditorOrderListAdapter(Context context, List<OrderDetailListItemBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, OrderDetailListItemBean bean, int position) {
		try {
			view.setImage(R.id.sighSpotAvatar, bean.getSightSpotImage())//景点照片
				.setText(R.id.sighSpotTitle, bean.getPlace_title())//景点标题
				.setText(R.id.price, "¥" + bean.getPrice())//价格
				.setText(R.id.number, bean.getNum() + "")//数量
				.setText(R.id.time, "日期：" + bean.getS_time());//时间
		} catch (Exception e) {
			uploadException(e);
		}
	}
	

	

}
