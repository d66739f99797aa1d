/*
 * Fills a route grid cell from a RouteBean. It loads the user and route pictures with fallback
 * drawables, then shows the title, start date and price. Taps on the user avatar go to an optional
 * OnClickRouteItemListener with the row position. The listener is read at click time, so it can be
 * set or replaced after rows are built.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pami.adapter.ViewHolder;
import com.pami.utils.ImageLoaderUtils;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.RouteBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UB001RouteGridAdapter extends BelroNiaBaseAdapter<RouteBean> {

	private OnClickRouteItemListener onClickRouteItemListener = null;

	public UB001RouteGridAdapter(Context context, List<RouteBean> mData,
			int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder holder, final RouteBean bean,
			final int position) throws Exception {
		// A new formatter is made for each row; time_start is read as epoch milliseconds and shown
		// as a date only.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		ImageView userAvatar = (ImageView) holder.getView(R.id.userAvatar);
		ImageLoaderUtils.getinstance(mContext).getImage(userAvatar,
				bean.getUserphoto(), R.drawable.vm005_2_rollcall_boy_02);

		ImageView routeAvatar = (ImageView) holder.getView(R.id.routeAvatar);
		ImageLoaderUtils.getinstance(mContext).getImage(routeAvatar,
				bean.getPhoto(), R.drawable.defaule_youmao);

		// An empty time_start falls back to "0", which formats as the epoch day in the device time
		// zone. A non-numeric value makes Long.valueOf throw NumberFormatException out of
		// getViews.
		holder.setText(R.id.routeTitle, bean.getTitle())
				.setText(
						R.id.routeDesc,
						sf.format(new Date(Long
								.valueOf(TextUtils.isEmpty(bean
										.getTime_start()) ? "0" : bean
										.getTime_start()))))
				.setText(R.id.mPrice, "￥" + bean.getPrice_origin());

		holder.getView(R.id.userAvatar).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// With no listener set, the avatar tap does nothing.
						if (onClickRouteItemListener != null) {
							onClickRouteItemListener.onClickUserAvatar(position);
						}
					}
				});
	}

	public interface OnClickRouteItemListener {
		public void onClickUserAvatar(int position);
	}

	public OnClickRouteItemListener getOnClickRouteItemListener() {
		return onClickRouteItemListener;
	}

	public void setOnClickRouteItemListener(
			OnClickRouteItemListener onClickRouteItemListener) {
		this.onClickRouteItemListener = onClickRouteItemListener;
	}

}
