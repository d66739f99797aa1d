/*
 * Binds a follower row: avatar, nickname, care and follower counts, and tribe name, then a sex
 * icon chosen from the string code. Each bind first logs the whole bean with MLog.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pami.adapter.ViewHolder;
import com.pami.utils.MLog;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.FenSiBean;

import java.util.List;

public class FenSiAdapter extends BelroNiaBaseAdapter<FenSiBean>{

	public FenSiAdapter(Context context, List<FenSiBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, FenSiBean bean, int position) {
		// This log runs before the try block, so anything it throws is not passed to
		// uploadException. It also writes one line for every row bound while the list scrolls.
		MLog.e("yyggss" , "item:" + bean.toString());
		try {
			view.setImage(R.id.iv_active_head, bean.getAvatar())//头像
				.setText(R.id.userName, bean.getNickname())//用户名
				.setText(R.id.guanzhu_number, bean.getCare_count())//关注数量
				.setText(R.id.fensi_number, bean.getFollower_count())//粉丝数量
				.setText(R.id.mDesc, bean.getTribe_name());//头衔
			
			ImageView sex = view.getView(R.id.userSex);
			String sexStr = bean.getSex();
			// "1" is a woman and shows the girl icon; any other value shows the man icon.
			if("1".equals(sexStr))
				sex.setImageResource(R.drawable.sex_girl_icon);
			else
				sex.setImageResource(R.drawable.sex_man_icon);
		} catch (Exception e) {
			uploadException(e);
		}
	}
	

}
