/*
 * Shows the user's orders in a paged, pull-to-refresh list and lets them pay, comment on or cancel
 * each one. onResume, pull-to-refresh and load-more all go through requestData, which asks
 * OrderPorvider for the current page under the "getOrderWaiting" action. handleActionSuccess
 * merges the reply into the shared list, advances page, and posts message 0 so mHandler builds or
 * refreshes the adapter. Cancelling works in three steps: a confirm dialog, then a remembered
 * order id, then a "clearOrder" request whose success removes that id. Payment results come back
 * through the PayHandle methods pay and check.
 */
package com.belronia.app.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pami.utils.MLog;
import com.pami.widget.LoadRefreshListView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.home.EditorOrderActivity;
import com.belronia.app.android.activity.my.CommentOrderActivity;
import com.belronia.app.android.adapter.MyOrderAdapter;
import com.belronia.app.android.beans.OrderBaseBean;
import com.belronia.app.android.beans.OrderBean;
import com.belronia.app.android.beans.OrderDetailListItemBean;
import com.belronia.app.android.pay.PayHandle;
import com.belronia.app.android.requestporvider.OrderPorvider;
import com.belronia.app.android.widget.ExitTribeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 待付款
 *
 */
public class MyOrderWaitingPayFragment extends BelroniaBaseFragment implements MyOrderAdapter.OnItemClickListener, PayHandle{

	private MyOrderAdapter adapter;
	private ArrayList<OrderBean> list = new ArrayList<OrderBean>();
	private LoadRefreshListView listview = null;
	private OrderPorvider porvider = null;
	private int page = 1;
	/**
	 * Message 0 is the only code acted on. The first one creates the adapter over the shared list,
	 * makes this fragment its row-click listener and attaches it, and every one then refreshes the
	 * rows. The success handler posts here rather than touching the adapter itself.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					if (adapter == null) {
						adapter = new MyOrderAdapter(getActivity(), list, R.layout.my_order_listview_item);
						adapter.setOnItemClickListener(MyOrderWaitingPayFragment.this);
						listview.setAdapter(adapter);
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
	@Override
	protected int getLayoutId() {
		return R.layout.my_coupons_fragment_listview;
	}
	
	@Override
	public void fillView() throws Exception {
	}
	
	@Override
	public void initData() throws Exception {
		porvider = new OrderPorvider(getActivity(), this);
	}
	
	/**
	 * Runs again every time the fragment resumes, and reloads from page 1.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			page = 1;
			showLoadingDialog("getOrderWaiting");
			requestData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The page is read when the call is made, so load-more asks for whichever page the last
	 * successful reply moved it to.
	 */
	private void requestData() throws Exception{
		porvider.getOrderList("getOrderWaiting", "2", "-1", page);
	}
	
	@Override
	public void initListener() throws Exception {
		listview.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener(){

			@Override
			public void onRefresh() {
				// Refresh starts over at page 1, so the next reply clears the list before adding
				// rows.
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
		listview = (LoadRefreshListView) getView().findViewById(R.id.listview);
		listview.setDragPermissions(true, true);
	}
	
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if ("getOrderWaiting".equals(actionName)){
			OrderBaseBean result = (OrderBaseBean) object;
			// For example, with order_page_num 2 the first reply (page 1) clears and fills the
			// list and moves page to 2. Load-more then fetches page 2, its rows are appended, 2 >=
			// 2 switches load-more off, and page becomes 3.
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
			page++;
		}else if ("clearOrder".equals(actionName)) {
			// Removes the order whose id was saved when the user confirmed, wherever its row now sits.
			for (int i = 0; i < list.size(); i++) {
				if (TextUtils.equals(list.get(i).getOrderid(), clearOrderId)) {
					list.remove(i);
					break;
				}
			}
			mHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onClickPayBtn(int position) {
		optionPosition = position;
		OrderBean bean = list.get(position);
		// An order with is_pay "1" opens the comment screen with the whole bean. Any other order
		// needs a non-empty order id and total price before the edit screen opens.
		if (bean.getIs_pay().equals("1")){
			Intent intent = new Intent(getActivity(), CommentOrderActivity.class);
			intent.putExtra("bean", bean);
			startActivity(intent);
		} else if (!TextUtils.isEmpty(bean.getOrderid()) && !TextUtils.isEmpty(bean.getSum_price())){
			try {
				// validates that the total price is a number
				Double.parseDouble(bean.getSum_price());
				Intent intent = new Intent(getActivity(), EditorOrderActivity.class);
				intent.putExtra("total_price", bean.getSum_price());
				intent.putExtra("orderid", bean.getOrderid());
				intent.putExtra("contacts", bean.getLinkman());
				intent.putExtra("contactsPhone", bean.getPhone());
				intent.putExtra("location", bean.getStart_place());
				intent.putExtra("leaveMessage", bean.getMessage());
				// The edit screen gets a one-item list built from the order's own price, count,
				// title, date and image. A price or count that does not parse jumps to the catch
				// below, which only shows the error toast.
				ArrayList<OrderDetailListItemBean> data = new ArrayList<OrderDetailListItemBean>();
				OrderDetailListItemBean bb = new OrderDetailListItemBean();
				bb.setPrice(Double.valueOf(bean.getPrice()));
				bb.setNum(Integer.parseInt(bean.getCount()));
				bb.setPlace_title(bean.getTitle());
				bb.setS_time(bean.getDate());
				bb.setSightSpotImage(bean.getAvatar());
				data.add(bb);
				intent.putExtra("data", data);
				startActivity(intent);
			} catch (Exception e) {
				showToast("订单信息错误。");
				e.printStackTrace();
			}
		}else{
			showToast("订单信息错误。");
		}
		
	}
	private int optionPosition = -1;
	private String clearOrderId = null;
	@Override
	public void onClickClearBtn(final int position) {
		try {
			ExitTribeDialog dialog = new ExitTribeDialog(getActivity(), "您确定要取消"+list.get(position).getOrderid()+"订单？同意请按确定键，否则请按取消键。");
			dialog.setOnSuerListener(new ExitTribeDialog.OnSuerListener(){
	
				@Override
				public void onSuer() {
					try {
						optionPosition = position;
						// It is the id, not the position, that the clearOrder success branch
						// matches against when removing the row.
						clearOrderId = list.get(optionPosition).getOrderid();
						showLoadingDialog("clearOrder");
						porvider.clearOrder("clearOrder", clearOrderId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void pay(Object result) {
		// Result values 1 and 0 both count as success; any other integer shows the failure toast.
		if (Integer.parseInt(result.toString()) == 1 || Integer.parseInt(result.toString()) == 0){
			paySuccess();
		}else{
			showToast("支付失败");
		}
	}
	private void paySuccess() {
	}

	@Override
	public void check(Object result) {
		MLog.e("yyg", "check:" + result.toString());
	}
}
