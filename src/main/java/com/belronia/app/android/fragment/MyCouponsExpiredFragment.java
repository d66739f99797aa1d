/*
 * Shows the user's expired coupons as a paged list with pull-to-refresh and load more. initData
 * creates the provider, shows the loading dialog and requests page 1. handleActionSuccess merges
 * each getMyCoupons reply into list and posts to mHandler, which creates the adapter once and then
 * refreshes it. The page counter drives both the next request and the end-of-list check.
 */
package com.belronia.app.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pami.widget.LoadRefreshListView;
import com.belronia.app.android.R;
import com.belronia.app.android.adapter.MyCouponsAdapter;
import com.belronia.app.android.beans.CouponsBaseBean;
import com.belronia.app.android.beans.CouponsBean;
import com.belronia.app.android.requestporvider.MeRequestPorvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券-已过期
 */
public class MyCouponsExpiredFragment extends BelroniaBaseFragment {
	private LoadRefreshListView listView;
	
	private ArrayList<CouponsBean> list = new ArrayList<CouponsBean>();
	
	private int page = 1;
	
	private MyCouponsAdapter adapter;
	
	private MeRequestPorvider porvider = null;
	
	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		porvider = new MeRequestPorvider(getActivity(), this);
		showLoadingDialog("getMyCoupons");
		requestData();
	}
	
	private void requestData() throws Exception {
		// The trailing 0 and 1 pick this tab's coupons; the unused and used fragments pass other
		// pairs to the same call.
		porvider.getMyCoupons("getMyCoupons", page, 0 , 1);
	}

	@Override
	public void initListener() throws Exception {
		listView.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Reset before the request so that the reply replaces the list instead of
				// appending to it.
				page = 1;
				try {
					requestData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onLoadMore() {
				try {
					requestData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		listView = (LoadRefreshListView) getView().findViewById(R.id.listview);
		listView.setDragPermissions(true, true);
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if("getMyCoupons".equals(actionName)){
			CouponsBaseBean result = (CouponsBaseBean)object;
			// Page 1 replaces the list and later pages append to it.
			if (page == 1) {
				list.clear();
			}
			List<CouponsBean> tmp = result.getCoupon_list();
			if (tmp != null && !tmp.isEmpty()) {
				list.addAll(tmp);
			}
			listView.completeAction();
			mHandler.sendEmptyMessage(0);
			// Example: with coupon_page_num 2, the page-2 reply turns off load more, and page
			// becomes 3.
			if (page >= result.getCoupon_page_num()) {
				listView.noLoadMore();
			}
			page++;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.my_coupons_fragment_listview;
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// The adapter is created over list on the first reply and attached; later
					// messages only notify it of changes.
					if(adapter == null){
						adapter = new MyCouponsAdapter(getActivity(), list, R.layout.my_coupons_listview_item);
						listView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
