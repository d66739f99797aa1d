/*
 * Binds each TripBillBean to a bill row: an icon chosen by category, the title, the time as
 * yyyy-MM-dd HH:mm and the price. Each row's edit button passes that row's bean to the registered
 * OnClickEditListener; while no listener is set, the tap does nothing.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.TripBillBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VM004_2BillListAdapter extends BelroNiaBaseAdapter<TripBillBean> {
	private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Optional; while it is null, edit taps are ignored.
	 */
	private OnClickEditListener onClickEditListener=null;
	public VM004_2BillListAdapter(Context context, List<TripBillBean> mData,
			int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder hold, final TripBillBean bean, int position)
			throws Exception {
		ImageView billTypeMark = (ImageView)hold.getView(R.id.billTypeMark);
		String rectType =bean.getRec_type();
		// Matches six fixed category names: 交通 traffic, 住宿 lodging, 门票 tickets, 餐饮 dining, 游购
		// shopping, 其它 other. Any other rec_type leaves the icon from the previous bind of a
		// recycled view.
		if("交通".equals(rectType)){
			billTypeMark.setImageResource(R.drawable.bill_type_traffic_01);
		}else if("住宿".equals(rectType)){
			billTypeMark.setImageResource(R.drawable.bill_type_accommodation_02);
		}else if("门票".equals(rectType)){
			billTypeMark.setImageResource(R.drawable.bill_type_tickets_03);
		}else if("餐饮".equals(rectType)){
			billTypeMark.setImageResource(R.drawable.bill_type_food_and_beverage_04);
		}else if("游购".equals(rectType)){
			billTypeMark.setImageResource(R.drawable.bill_type_travel_purchase_05);
		}else if("其它".equals(rectType)){
			billTypeMark.setImageResource(R.drawable.bill_type_other_06);
		}
		hold.setText(R.id.billTitle, bean.getRec_title())
		.setText(R.id.billTime, sf.format(new Date(Long.valueOf(bean.getTimestam()))))
		.setText(R.id.mPrice,bean.getPrice().toString());
		// bean is final, so the handler set on each bind reports the bean currently shown in this
		// row.
		hold.getView(R.id.editItem).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onClickEditListener!=null){
					onClickEditListener.onClickEdit(bean);
				}
			}
		});
	}
	public OnClickEditListener getOnClickEditListener() {
		return onClickEditListener;
	}

	public void setOnClickEditListener(OnClickEditListener onClickEditListener) {
		this.onClickEditListener = onClickEditListener;
	}

	/**
	 * Callback for a row's edit button, given that row's bill bean.
	 */
	public interface OnClickEditListener{
		void onClickEdit(TripBillBean bean);
	}
}
