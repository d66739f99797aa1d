package com.belronia.app.android.listener;

import com.belronia.app.android.beans.CouponsBean;

/**
 * 选择优惠券
 */
public interface SelectCouponsListener {

	/**
	 * @param bean 选中的优惠券
	 */
	public void onCoupons(CouponsBean bean);
}
