/*
 * Binds each ActiveBean row: avatar, name, signature, follow and follower counts, and an agree
 * count with an icon for the current agree state. Taps on the agree count are passed by position
 * to the listener held in ListenerManager.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.ActiveBean;
import com.belronia.app.android.listener.ListenerManager;

import java.util.List;

public class ActiveListAdapter extends BelroNiaBaseAdapter<ActiveBean> {

	public ActiveListAdapter(Context context, List<ActiveBean> mData,
			int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, final ActiveBean bean, final int position) {
		try{
			final TextView tv = (TextView) view.getView(R.id.tv_active_number);
			// An empty signature is replaced by fixed placeholder text.
			view.setImage(R.id.iv_active_head, bean.getAvatar())
			.setText(R.id.tv_active_name, bean.getUname())
			.setText(R.id.tv_active_welcome,bean.getSign().equals("")?"这家伙很懒，什么也没有留下":bean.getSign())
			.setText(R.id.tv_active_guanzhu, "关注 "+bean.getCare_count())
			.setText(R.id.tv_active_fensi, "粉丝 "+bean.getFollower_count());
			tv.setText(bean.getAgree_count()+"");
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						// The listener is looked up at click time, so it reflects whatever
						// ListenerManager holds then.
						ListenerManager.getIntence().getGuanZhuListener().onClick(position);
				}
			});
			// has_agree 0 shows zan1; any other value shows zan2.
			if(bean.getHas_agree() == 0){
				Drawable drawable = mContext.getResources().getDrawable( R.drawable.zan1 );
				// setCompoundDrawables draws using the drawable's own bounds, so without setBounds
				// the icon would not appear.
				drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );
				tv.setCompoundDrawables(null, drawable, null, null);
				
			}else{
				Drawable drawable = mContext.getResources().getDrawable( R.drawable.zan2 );
				drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight() );
				tv.setCompoundDrawables(null, drawable, null, null);
			}
		}catch(Exception e){
			uploadException(e);
		}
	}

}
