/*
 * Binds a collected item. The cover image is loaded into coverIv through ImageLoaderUtils, and
 * then the title, the price after a "￥" prefix and the type name are set. A failure in any step
 * goes to uploadException and skips the later steps for that row.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.pami.adapter.ViewHolder;
import com.pami.utils.ImageLoaderUtils;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.CollectionBean;

import java.util.List;

public class MyCollectionAdapter extends BelroNiaBaseAdapter<CollectionBean>{

	public MyCollectionAdapter(Context context, List<CollectionBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, CollectionBean bean, int position) {
		try {
			ImageView coverIv = view.getView(R.id.coverIv);
			ImageLoaderUtils.getinstance(mContext).getImage(coverIv, bean.getCover());
			view.setText(R.id.title, bean.getTitle())//标题
				.setText(R.id.price, "￥" + bean.getPrice_desc())//价格
				.setText(R.id.nickname, bean.getType_name());//标签
		} catch (Exception e) {
			uploadException(e);
		}
	}
	

}
