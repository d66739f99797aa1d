/*
 * Fills a search-result row for a master with the photo, name, fan and following counts, and a
 * follow button labelled from st_praise. A follow tap goes by position to an optional
 * OnClickSearchMasterItemListener, which has to change the bean and refresh the list itself.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.UC001MasterGridItemBean;

import java.util.List;

public class UC001SearchMasterListAdapter extends
		BelroNiaBaseAdapter<UC001MasterGridItemBean> {

	private OnClickSearchMasterItemListener onClickSearchMasterItemListener = null;

	public UC001SearchMasterListAdapter(Context context,
			List<UC001MasterGridItemBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder holder, final UC001MasterGridItemBean bean,
			final int position) throws Exception {
		// Empty fans or follow values show "0" rather than a blank count.
		holder.setImage(R.id.iv_active_head, bean.getPhoto())
				.setText(R.id.userName, bean.getName())
				.setText(
						R.id.fensi_number,
						TextUtils.isEmpty(bean.getFans()) ? "0" : bean
								.getFans())
				.setText(
						R.id.guanzhu_number,
						TextUtils.isEmpty(bean.getFollow()) ? "0" : bean
								.getFollow());

		TextView followBtn = (TextView) holder.getView(R.id.followBtn);
		// Unlike the tribe list, st_praise is compared here as a whole string: only "0" gives the
		// follow label, any other value gives the unfollow label, and null throws.
		if (bean.getSt_praise().equals("0")) {
			followBtn.setText("关注");
		} else {
			followBtn.setText("取消关注");
		}

		followBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, the tap is ignored.
				if (onClickSearchMasterItemListener != null) {
					onClickSearchMasterItemListener.onClickItemFollow(position);
				}
			}
		});
	}

	public interface OnClickSearchMasterItemListener {
		public void onClickItemFollow(int position);
	}
	
	public OnClickSearchMasterItemListener getOnClickSearchMasterItemListener() {
		return onClickSearchMasterItemListener;
	}

	public void setOnClickSearchMasterItemListener(
			OnClickSearchMasterItemListener onClickSearchMasterItemListener) {
		this.onClickSearchMasterItemListener = onClickSearchMasterItemListener;
	}

}
