/*
 * Binds each TribeMemberBean into a grid cell that shows a square avatar and a nickname. The
 * constructor computes one pixel width from the display width. Every binding then sizes the avatar
 * to that width in both directions and hides the delete mark. A member whose id is "add" gets the
 * add icon from the app's drawables. Every other member gets its photo URL.
 */
package com.belronia.app.android.beans;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pami.adapter.ViewHolder;
import com.pami.utils.DensityUtils;
import com.pami.utils.ImageLoaderUtils;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.adapter.BelroNiaBaseAdapter;

import java.util.List;

public class TribeMemberAdapter extends BelroNiaBaseAdapter<TribeMemberBean>{

	/**
	 * The side length in pixels of each avatar, set once. For example, a 1080-pixel display with
	 * 78 dp converted to 234 pixels gives (1080 − 234) / 6 = 141. Integer division drops the
	 * remainder.
	 */
	private int width = 0; 
	public TribeMemberAdapter(Context context, List<TribeMemberBean> mData,
			int layoutId) {
		super(context, mData, layoutId);

		// six avatars per row
		width = (MyApplication.getInstance()
				.getDiaplayWidth() - DensityUtils.dp2px(context, 78.0F)) / 6;

		
	}

	@Override
	public void getViews(ViewHolder holder, TribeMemberBean bean,
			int position) throws Exception {
		
		ImageView member_avatar_2 = (ImageView) holder.getView(R.id.member_avatar_2);
		  
		// Casts to FrameLayout.LayoutParams, so the avatar view must sit inside a FrameLayout. Any
		// other parent type throws ClassCastException.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) member_avatar_2.getLayoutParams();
		
		lp.width = width;
		lp.height = width;
		
		// Passing the params back through setLayoutParams is what makes the new width and height
		// take effect.
		member_avatar_2.setLayoutParams(lp);
		
		holder.setGone(R.id.deleteMark);
		
		 String id = bean.getId();
		 
		 // Only an id exactly equal to "add", case-sensitive, takes the icon branch. A null id or
		 // any other id falls through to the photo branch.
		 if(!TextUtils.isEmpty(id) && "add".equals(id))
		 {
			 ImageLoaderUtils.getinstance(mContext).getImage(member_avatar_2, "drawable://" + R.drawable.add_icon, R.drawable.vm005_2_rollcall_boy_02);
			  
		 }
		 else
		 {
			 ImageLoaderUtils.getinstance(mContext).getImage(member_avatar_2, bean.getPhoto(), R.drawable.vm005_2_rollcall_boy_02);
			 
		 } 
		 
		// The nickname is set in both branches, so the add cell also shows whatever nickname its
		// bean holds.
		holder.setText(R.id.member_name_2, bean.getNickname());
		
	}

}
