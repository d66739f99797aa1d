/*
 * Lists followers with a single-choice mark. Each bind loads the photo, fills the name and counts,
 * and picks a sex icon. It marks the row if the row's bean is in selectList or its position equals
 * selectPosition. A click on a row makes that bean the only selection and redraws the list.
 * Callers read the choice with getSelectList or seed it with setSelectList.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pami.adapter.ViewHolder;
import com.pami.utils.ImageLoaderUtils;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.FollowerBean;

import java.util.ArrayList;
import java.util.List;

public class FollowerAdapter extends BelroNiaBaseAdapter<FollowerBean>{
	
	/**
	 * -1 means no position is selected; list positions start at 0, so -1 never matches a row.
	 */
	private int selectPosition = -1;
	
	/**
	 * A click leaves exactly one bean here. A list passed to setSelectList may hold more, and
	 * every bean in it is marked; contains() matches with FollowerBean's equals.
	 */
	private List<FollowerBean> selectList = new ArrayList<FollowerBean>();
	
	public FollowerAdapter(Context context, List<FollowerBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, final FollowerBean bean, final int position) {
		try {
			ImageView iv_active_head = view.getView(R.id.iv_active_head);
			ImageLoaderUtils.getinstance(mContext).getImage(iv_active_head, bean.getPhoto(), R.drawable.vm005_2_rollcall_boy_02);
			
			view.setText(R.id.userName, bean.getNickname())//用户名
				.setText(R.id.guanzhu_number, TextUtils.isEmpty(bean.getU_follow()) ? "0" : bean.getU_follow())//关注
				.setText(R.id.fensi_number, TextUtils.isEmpty(bean.getU_fans()) ? "0" : bean.getU_fans());//粉丝
			
			ImageView userSex = view.getView(R.id.userSex);
			String sex = bean.getSex();
			if(!TextUtils.isEmpty(sex)
					&& !"0".equals(sex)){
				userSex.setImageResource(R.drawable.sex_girl_icon);
			}else{
				userSex.setImageResource(R.drawable.sex_man_icon);
			}
			
			
			ImageView selectMark = view.getView(R.id.selectMark);//选择标示框
			// The unselected image is set in the else branch so a recycled row drops a mark left
			// from its previous bean.
			if(selectList.contains(bean)){
				selectMark.setImageResource(R.drawable.select_sex_selector);
			}else{
				selectMark.setImageResource(R.drawable.select_sex_no_selector);
			}
			if(selectPosition == position){
				selectMark.setImageResource(R.drawable.select_sex_selector);
			}
			view.getView(R.id.rootView).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clearing before adding keeps a single selection. notifyDataSetChanged
					// rebinds the visible rows, so the old row's mark turns off.
					selectList.clear();
					selectList.add(bean);
					selectPosition = position;
					notifyDataSetChanged();
				}
			});
		} catch (Exception e) {
			// In this adapter, failures are only printed and are not passed to uploadException.
			e.printStackTrace();
		}
	}

	/**
	 * Returns the adapter's own list object, so changes the caller makes show on the next redraw.
	 */
	public List<FollowerBean> getSelectList() {
		return selectList;
	}

	/**
	 * Replaces the list and clears selectPosition, so only beans in the new list are marked.
	 */
	public void setSelectList(List<FollowerBean> selectList) {
		this.selectList = selectList;
		this.selectPosition = -1;
	}
	
}
