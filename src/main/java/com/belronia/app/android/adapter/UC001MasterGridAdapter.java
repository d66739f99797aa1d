/*
 * Binds a master card: an avatar with a fallback image, the name, the fan count, up to three
 * insignia badges, and a follow button whose label comes from st_praise. Taps on the follow button
 * and the avatar go by position to an optional OnClickItemListener. The adapter itself never
 * changes the follow state; the listener must update the bean and refresh the list.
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
import com.belronia.app.android.beans.UC001MasterGridItemBean;

import java.util.List;

public class UC001MasterGridAdapter extends
		BelroNiaBaseAdapter<UC001MasterGridItemBean> {

	private OnClickItemListener onClickItemListener = null;

	public UC001MasterGridAdapter(Context context,
			List<UC001MasterGridItemBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder holder, final UC001MasterGridItemBean bean,
			final int position) throws Exception {

		ImageView userAvatar = (ImageView) holder.getView(R.id.userAvatar);
		ImageLoaderUtils.getinstance(mContext).getImage(userAvatar,
				bean.getPhoto(), R.drawable.vm005_2_rollcall_boy_02);
		holder.setText(R.id.userNickName, bean.getName()).setText(
				R.id.fansNum,
				TextUtils.isEmpty(bean.getFans()) ? "0" : bean.getFans());

		// 设置大师标志牌
		ImageView img1 = (ImageView) holder.getView(R.id.img1);
		ImageView img2 = (ImageView) holder.getView(R.id.img2);
		ImageView img3 = (ImageView) holder.getView(R.id.img3);
		// insignia must be a numeric string, because parseInt throws NumberFormatException on
		// null, empty or text values. The level shows that many badges counted from img1: for
		// example, 2 shows img1 and img2 and hides img3, while 0 or any value outside 1–3 hides
		// all three. Each branch sets all three views, so none keeps the visibility left by an
		// earlier bind.
		int insigniaInt = Integer.parseInt(bean.getInsignia());
		switch (insigniaInt) {
		case 1:
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.GONE);
			img3.setVisibility(View.GONE);
			break;
		case 2:
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.GONE);
			break;
		case 3:
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			break;

		default:
			img1.setVisibility(View.GONE);
			img2.setVisibility(View.GONE);
			img3.setVisibility(View.GONE);
			break;
		}

		// 设置关注
		String st_praiseValue = bean.getSt_praise();
		TextView followBtn = (TextView) holder.getView(R.id.followBtn);
		// Only the exact string "0" gives the follow label; any other value gives the unfollow
		// label, and a null st_praise throws NullPointerException.
		if (st_praiseValue.equals("0")) {
			followBtn.setText("关注");
		} else {
			followBtn.setText("取消关注");
		}

		followBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is looked up when the tap happens, so one set after binding still
				// receives it.
				if (onClickItemListener != null) {
					onClickItemListener.onClickItemFollow(position);
				}
			}
		});

		holder.getView(R.id.userAvatar).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onClickItemListener != null) {
							onClickItemListener.onClickItemAvatar(position);
						}
					}
				});
	}

	public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
		this.onClickItemListener = onClickItemListener;
	}

	public interface OnClickItemListener {
		void onClickItemFollow(int position);

		void onClickItemAvatar(int position);
	}
}
