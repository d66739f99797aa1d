/*
 * Shows destinations grouped under a title, and each group row holds a GridView of its cities. The
 * constructor computes the cell width once. Every bind builds a new DestinationCityAdapter for
 * that row's cities with this width, and cell clicks go to one registered listener as a (group,
 * city) pair. getPositionForSection lets a caller jump to the first group whose title starts with
 * a given character.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pami.adapter.ViewHolder;
import com.pami.utils.DensityUtils;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.DestinationBean;

import java.util.List;

public class DestinationAdapter extends BelroNiaBaseAdapter<DestinationBean>{
	private int width = 0;
	
	private DestinationGridViewOnItemClickListener onDestinationGridViewOnItemClickListener = null;
	
	public DestinationAdapter(Context context, List<DestinationBean> mData, int layoutId) {
		super(context, mData, layoutId);
		MyApplication app = MyApplication.getInstance();
		// Fits three cells per grid row by taking the display width less 80 dp and dividing it by
		// three with integer division. For example, 1080 px with 80 dp at 240 px gives (1080 -
		// 240) / 3 = 280 px.
		width = (app.getDiaplayWidth() - DensityUtils.dp2px(mContext, 80.0F)) / 3;
	}

	@Override
	public void getViews(ViewHolder view, DestinationBean bean, final int position1) {
		try {
			view.setText(R.id.citySort, bean.getTitle());//设置主标题（A--Z）
			GridView cityGridView = view.getView(R.id.cityGridView);
			DestinationCityAdapter adapter = new DestinationCityAdapter(mContext, bean.getCitys(), R.layout.destination_item_gridview_item_layout, width);
			
			cityGridView.setAdapter(adapter);
			
			// position1 comes from this bind and position2 comes from the grid, so the listener
			// learns both the group and the city in it. The field is read at click time, so a
			// listener set after binding still gets clicks.
			cityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position2, long arg3) {
					if(onDestinationGridViewOnItemClickListener != null){
						onDestinationGridViewOnItemClickListener.onDestinationItemClick(position1, position2);
					}
				}
			});
		} catch (Exception e) {
			uploadException(e);
		}
	}
	
	/**
	 * Scans the groups in order and returns the first index whose title's first char equals
	 * section, or -1 if none matches. For example, section 'B' returns the first group whose title
	 * begins with B. An empty title throws from charAt(0).
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			char firstChar = mData.get(i).getTitle().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	

	public interface DestinationGridViewOnItemClickListener{
		void onDestinationItemClick(int position1, int position2);
	}

	public DestinationGridViewOnItemClickListener getOnDestinationGridViewOnItemClickListener() {
		return onDestinationGridViewOnItemClickListener;
	}

	public void setOnDestinationGridViewOnItemClickListener(
			DestinationGridViewOnItemClickListener onDestinationGridViewOnItemClickListener) {
		this.onDestinationGridViewOnItemClickListener = onDestinationGridViewOnItemClickListener;
	}
	
	
}
