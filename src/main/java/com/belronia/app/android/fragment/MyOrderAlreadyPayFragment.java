/*
 * Lists the user's paid orders, using the same paging scheme and adapter as the all-orders list,
 * but asking the provider with state "1" under the action name getOrderAlready. Resume and refresh
 * reset page to 1, and each reply clears or extends list before mHandler redraws it. The pay
 * button only opens the comment screen for rows marked paid. The clear button sends clearOrder at
 * once, with no confirmation, and keeps the tapped OrderBean so the reply can remove it.
 */
package com.belronia.app.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pami.widget.LoadRefreshListView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.my.CommentOrderActivity;
import com.belronia.app.android.adapter.MyOrderAdapter;
import com.belronia.app.android.beans.OrderBaseBean;
import com.belronia.app.android.beans.OrderBean;
import com.belronia.app.android.requestporvider.OrderPorvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
public class MyOrderAlreadyPayFragment extends BelroniaBaseFragment implements MyOrderAdapter.OnItemClickListener {
	
	private MyOrderAdapter adapter;
	private ArrayList<OrderBean> list = new ArrayList<OrderBean>();
	private LoadRefreshListView listview = null;
	private OrderPorvider porvider = null;
	/**
	 * One-based next page to fetch; reset to 1 on resume and refresh, advanced after every list
	 * reply.
	 */
	private int page = 1;

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initData() throws Exception {
		porvider = new OrderPorvider(getActivity(), this);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			page = 1;
			showLoadingDialog("getOrderAlready");
			requestData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void requestData() throws Exception {
		// getOrderAlready must match the name tested in handleActionSuccess; resume also keys its
		// loading dialog by it.
		porvider.getOrderList("getOrderAlready", "1", "-1", page);
	}

	@Override
	public void initListener() throws Exception {
		listview.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {
					
					@Override
					public void onRefresh() {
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
	protected int getLayoutId() {
		return R.layout.my_coupons_fragment_listview;
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		listview = (LoadRefreshListView) getView().findViewById(R.id.listview);
		listview.setDragPermissions(true, true);
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if ("getOrderAlready".equals(actionName)) {
			OrderBaseBean result = (OrderBaseBean) object;
			
			// A page-1 reply replaces the rows and later pages are appended. Once page reaches
			// getOrder_page_num(), load-more is switched off.
			if (page == 1) {
				list.clear();
			}
			
			List<OrderBean> tmp = result.getOrderlist();
			if (tmp != null && !tmp.isEmpty()) {
				list.addAll(tmp);
			}
			listview.completeAction();
			mHandler.sendEmptyMessage(0);
			if (page >= result.getOrder_page_num()) {
				listview.noLoadMore();
			}
			page ++;
		} else if("clearOrder".equals(actionName)) {
			// Removes the order that was cancelled; if the list was reloaded meanwhile it is left as loaded.
			list.remove(clearingBean);
			// Cleared so a later reply cannot remove the same object again.
			clearingBean = null;
			mHandler.sendEmptyMessage(0);
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// The adapter wraps the shared list once; later messages only notify it.
					if (adapter == null) {
						adapter = new MyOrderAdapter(getActivity(), list, R.layout.my_order_listview_item);
						adapter.setOnItemClickListener(MyOrderAlreadyPayFragment.this);
						listview.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	
	private int optionPosition = -1;
	/**
	 * The row object whose cancellation is in flight. It is removed with List.remove(Object), so
	 * matching follows OrderBean.equals.
	 */
	private OrderBean clearingBean = null;
	@Override
	public void onClickPayBtn(int position) {
		optionPosition = position;
		OrderBean bean = list.get(position);
		// Rows not marked "1" ignore the tap.
		if(bean.getIs_pay().equals("1")){//已支付,立即评价
			Intent intent=new Intent(getActivity(), CommentOrderActivity.class);
			intent.putExtra("bean", bean);
			startActivity(intent);
		}
	}

	@Override
	public void onClickClearBtn(int position) {
		try {
			optionPosition = position;
			// The cancellation request goes out immediately with the tapped row's order id.
			showLoadingDialog("clearOrder");
			clearingBean = list.get(position);
			porvider.clearOrder("clearOrder", clearingBean.getOrderid());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
