/*
 * Fills one row for each CollectionMasterBean: the avatar, name, age and city go into their views
 * through the ViewHolder's chained setters, and then the sex mark picks one of two icons. The
 * whole bind runs in one try block. A failure in any step is handed to uploadException, and the
 * steps after it are skipped for that row.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.CollectionMasterBean;

import java.util.List;

public class CollectionMasterAdapter extends BelroNiaBaseAdapter<CollectionMasterBean>{

	public CollectionMasterAdapter(Context context, List<CollectionMasterBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, CollectionMasterBean bean, int position) {
		try {
			view.setImage(R.id.userAvatar, bean.getAvatar())//设置头像
				.setText(R.id.nickName, bean.getName())//设置用户名
				.setText(R.id.userAge, bean.getAge())//设置年龄
				.setText(R.id.userLocation, bean.getCity_name());//设置城市
			
			ImageView userSexMark = view.getView(R.id.userSexMark);//性别标示
			String sex = bean.getSex();
			// Any value other than "0" shows the girl icon; null, empty or "0" shows the man icon.
			if(!TextUtils.isEmpty(sex) && !"0".equals(sex))
				userSexMark.setImageResource(R.drawable.sex_girl_icon);
			else
				userSexMark.setImageResource(R.drawable.sex_man_icon);
		} catch (Exception e) {
			uploadException(e);
		}
		
	}
	

}
