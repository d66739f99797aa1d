/*
 * Binds a multi-select list of followed users and keeps the selection in selectList, found by the
 * beans' equals through contains. A tap on a row adds or removes its bean and swaps the mark image
 * in place, with no adapter refresh. Callers read the live selection through getSelectList or
 * replace it with setSelectList, for example to preselect rows.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.AddMemberGuanzhuBean;

import java.util.ArrayList;
import java.util.List;

public class AddMemberGuanzhuListAdapter extends BelroNiaBaseAdapter<AddMemberGuanzhuBean>{

	
	private List<AddMemberGuanzhuBean> selectList = new ArrayList<AddMemberGuanzhuBean>();
	
	public AddMemberGuanzhuListAdapter(Context context,
			List<AddMemberGuanzhuBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, final AddMemberGuanzhuBean bean, int position) {
		try{
			view.setImage(R.id.iv_active_head, bean.getAvatar()) 
			.setText(R.id.userName, bean.getNickname())
			.setText(R.id.guanzhu_number, bean.getCare_count()+"")
			.setText(R.id.fensi_number, bean.getFlower_count()+"")
			.setText(R.id.tribeName, bean.getTribe_name());
			ImageView userSex = (ImageView) view.getView(R.id.userSex);
			// An empty sex or "0" shows the male icon; any other value shows the female icon.
			if(TextUtils.isEmpty(bean.getSex()) || "0".equals(bean.getSex())){
				userSex.setImageResource(R.drawable.sex_man_icon);
			}else{
				userSex.setImageResource(R.drawable.sex_girl_icon);
			}
			final ImageView selectMark = (ImageView) view.getView(R.id.selectMark);
			// The mark is set on every bind because recycled rows still carry the previous row's
			// image.
			if(selectList.contains(bean)){
				selectMark.setImageResource(R.drawable.xuanzhong);
			}else{
				selectMark.setImageResource(R.drawable.weixuanzhong);
			}
			view.getView(R.id.rootView).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Only this row's image changes, so no notifyDataSetChanged is needed.
					if(selectList.contains(bean)){
						selectMark.setImageResource(R.drawable.weixuanzhong);
						selectList.remove(bean);
					}else{
						selectMark.setImageResource(R.drawable.xuanzhong);
						selectList.add(bean);
					}
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns the field itself, so later taps keep changing the list the caller holds.
	 */
	public List<AddMemberGuanzhuBean> getSelectList() {
		return selectList;
	}

	/**
	 * The new list takes effect for marks on the next bind of each row.
	 */
	public void setSelectList(List<AddMemberGuanzhuBean> selectList) {
		this.selectList = selectList;
	}

}
