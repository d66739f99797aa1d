/*
 * Binds coupons with styles that alternate by row. Even positions use the first background and
 * text color, and odd positions use the second. The expiry line, value, usage mark and title are
 * filled in after the styling.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.CouponsBean;

import java.util.List;

public class MyCouponsAdapter extends BelroNiaBaseAdapter<CouponsBean> {

	public MyCouponsAdapter(Context context, List<CouponsBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, CouponsBean bean, int position) {
		try {
			LinearLayout linear = view.getView(R.id.linear);
			TextView mTitme = view.getView(R.id.mTime);
			// The "\n" puts the deadline on its own line under the label.
			mTitme.setText("有效期\n" + bean.getDeadtime());
			// For example, positions 0 and 2 give offset 0 and the first style, while 1 and 3 give
			// the second. Both branches set the background and the color, so a recycled row never
			// keeps the other style.
			int offset = position % 2;
			if(offset == 0){				
				linear.setBackgroundResource(R.drawable.coupons_1);
				mTitme.setTextColor(mContext.getResources().getColor(R.color.coupons_text_color_1));
			}else{
				linear.setBackgroundResource(R.drawable.coupons_2);
				mTitme.setTextColor(mContext.getResources().getColor(R.color.coupons_text_color_2));
			}
			view.setText(R.id.tv_monery, bean.getVal())//金额
			.setText(R.id.mark,bean.getMark())//适用方式
			.setText(R.id.mTitile, bean.getTitle())//标题
				;
		} catch (Exception e) {
			uploadException(e);
		}
		
	}


}
