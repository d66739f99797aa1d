/*
 * Renders a grid of tribe members in which rows whose id is "add" or "delete" are pseudo-items
 * showing an add or reduce icon with no name or delete mark. Rows with another non-empty id show
 * the photo and showname; rows with an empty id show the photo and nickname. A tap on a delete
 * mark reports the row position to OnDeleteMemberListener if one is set. When isEdit is false the
 * delete mark is hidden on every row.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pami.adapter.ViewHolder;
import com.pami.utils.ImageLoaderUtils;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.TribeMemberBean;

import java.util.List;

public class AddOrDeleteMemberAdapter extends BelroNiaBaseAdapter<TribeMemberBean>{

	private OnDeleteMemberListener onDeleteMemberListener = null;
	
	/**
	 * Fixed at construction; there is no setter to switch edit mode later.
	 */
	private boolean isEdit = false;
	
	public AddOrDeleteMemberAdapter(Context context, List<TribeMemberBean> mData, int layoutId, boolean isEdit) {
		super(context, mData, layoutId);
		this.isEdit = isEdit;
	}
	
	public OnDeleteMemberListener getOnDeleteMemberListener() {
		return onDeleteMemberListener;
	}

	public void setOnDeleteMemberListener(
			OnDeleteMemberListener onDeleteMemberListener) {
		this.onDeleteMemberListener = onDeleteMemberListener;
	}

	@Override
	public void getViews(ViewHolder view, final TribeMemberBean bean, final int position) {
		try{
			String id = bean.getId();
			// Three cases: empty id, the two pseudo-item ids, and a real member id.
			if(!TextUtils.isEmpty(id)){
				if("add".equals(id)){
					// The icon is loaded from a resource-id URI string; the name is made invisible
					// and keeps its space, while the mark is removed from layout.
					view.setImage(R.id.member_avatar_2, "drawable://" + R.drawable.add_icon).setInvisible(R.id.member_name_2).setGone(R.id.deleteMark);
				}else if("delete".equals(id)){
					view.setImage(R.id.member_avatar_2, "drawable://" + R.drawable.reduce_icon).setInvisible(R.id.member_name_2).setGone(R.id.deleteMark);
				}else{
					// Loads the member photo, with a fallback drawable.
					ImageView member_avatar_2 = (ImageView) view.getView(R.id.member_avatar_2);
					ImageLoaderUtils.getinstance(mContext).getImage(member_avatar_2, bean.getPhoto(),R.drawable.vm005_2_rollcall_boy_02);
					// Visibility is restored explicitly because a recycled view may come from an
					// add or delete row that hid these views.
					view.setVisible(R.id.member_name_2).setVisible(R.id.deleteMark).setText(R.id.member_name_2, bean.getShowname());
					view.getView(R.id.deleteMark).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(onDeleteMemberListener != null){
								// Reports the position captured at bind time; nothing happens
								// while no listener is set.
								onDeleteMemberListener.onDelete(position);
							}
						}
					});
				}
			}else{
				// Rows without an id show nickname rather than showname.
				ImageView member_avatar_2 = (ImageView) view.getView(R.id.member_avatar_2);
				ImageLoaderUtils.getinstance(mContext).getImage(member_avatar_2, bean.getPhoto(),R.drawable.vm005_2_rollcall_boy_02);
				view.setVisible(R.id.member_name_2).setVisible(R.id.deleteMark).setText(R.id.member_name_2, bean.getNickname());
				view.getView(R.id.deleteMark).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(onDeleteMemberListener != null){
							onDeleteMemberListener.onDelete(position);
						}
					}
				});
			}
			// Runs after the branches above, so it overrides their setVisible on the delete mark.
			if(!isEdit){
				view.setGone(R.id.deleteMark);
			}
		}catch(Exception e){
			uploadException(e);
		}
	}

	public interface OnDeleteMemberListener{
		public void onDelete(int position);
	}

}
