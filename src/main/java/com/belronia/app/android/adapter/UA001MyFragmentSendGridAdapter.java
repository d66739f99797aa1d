/*
 * Binds each U001MyFragmentSendGridBean to a grid cell, putting its icon into iconIV and its
 * getTit() text into nameTV.
 */
package com.belronia.app.android.adapter;

import android.content.Context;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.U001MyFragmentSendGridBean;

import java.util.List;

public class UA001MyFragmentSendGridAdapter extends BelroNiaBaseAdapter<U001MyFragmentSendGridBean> {

	public UA001MyFragmentSendGridAdapter(Context context,
			List<U001MyFragmentSendGridBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder holder,
			U001MyFragmentSendGridBean bean, final int position)
			throws Exception {

		// setImage returns an object that takes setText, so both views of the same cell are filled
		// in one chain.
		holder.setImage(R.id.iconIV, bean.getIcon()).setText(R.id.nameTV,
				bean.getTit());
	}

}
