/*
 * Binds a tribe row: avatar, name, intro and member count. It then reads two flags from the
 * st_praise string through BinaryUtils.getBinaryByIndex. Index 0 picks the follow or unfollow
 * label, and index 3 decides whether the chat icon is shown and enabled. Follow and chat taps go
 * by position to an optional OnClickTribeListItemListener, which is read at click time.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.adapter.ViewHolder;
import com.pami.utils.ImageLoaderUtils;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.UC001TribeListItemBean;
import com.belronia.app.android.utils.BinaryUtils;

import java.util.List;

public class UC001TribeListAdapter extends
		BelroNiaBaseAdapter<UC001TribeListItemBean> {

	private OnClickTribeListItemListener onClickTribeListItemListener = null;

	public UC001TribeListAdapter(Context context,
			List<UC001TribeListItemBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	public interface OnClickTribeListItemListener {
		void onClickFollow(int position);

		void onClickImIcon(int position);
	}

	public OnClickTribeListItemListener getOnClickTribeListItemListener() {
		return onClickTribeListItemListener;
	}

	public void setOnClickTribeListItemListener(
			OnClickTribeListItemListener onClickTribeListItemListener) {
		this.onClickTribeListItemListener = onClickTribeListItemListener;
	}

	@Override
	public void getViews(ViewHolder holder, final UC001TribeListItemBean bean,
			final int position) throws Exception {

		ImageView tribeAvatar = (ImageView) holder.getView(R.id.tribeAvatar);
		ImageLoaderUtils.getinstance(mContext).getImage(tribeAvatar,
				bean.getPhoto(), R.drawable.defaule_youmao);

		// The "人" suffix belongs only to the else branch of the ternary. A present count such as
		// "12" shows "12人", while an empty count shows a bare "0".
		holder.setText(R.id.tribeName, bean.getTribename())
				.setText(R.id.tribeContent, bean.getIntro())
				.setText(
						R.id.tribeMembers,
						TextUtils.isEmpty(bean.getCount_members()) ? "0" : bean
								.getCount_members() + "人");

		String st_praiseValue = bean.getSt_praise();
		TextView followBtn = (TextView) holder.getView(R.id.followBtn);
		// 获取st_praise关注标志
		int followStatus = BinaryUtils.getBinaryByIndex(st_praiseValue, 0);
		if (followStatus == 0) {
			followBtn.setText("关注");
		} else {
			followBtn.setText("取消关注");
		}
		
		followBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickTribeListItemListener != null) {
					onClickTribeListItemListener.onClickFollow(position);
				}
			}
		});

		ImageView chatIcon = (ImageView) holder.getView(R.id.chatIcon);
		// 获取st_praise是否是成员标志
		int memberStatus = BinaryUtils.getBinaryByIndex(st_praiseValue, 3);
		if (memberStatus == 1) {
			chatIcon.setVisibility(View.VISIBLE);
			chatIcon.setEnabled(true);
		} else {
			chatIcon.setVisibility(View.INVISIBLE);
			chatIcon.setEnabled(false);
		}
		
		
		// A listener is attached on every bind whatever the flag is; the enabled state decides
		// whether it can be reached.
		chatIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickTribeListItemListener != null) {
					onClickTribeListItemListener.onClickImIcon(position);
				}
			}
		});

	}
}
