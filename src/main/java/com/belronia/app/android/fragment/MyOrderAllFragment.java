/*
 * Shows every order of the user as a paged list with pull-to-refresh and load-more. A resume or
 * refresh resets page to 1 and requests it; each getAllOrderList reply replaces or extends list,
 * then posts message 0 so mHandler builds the adapter on first use and redraws. Row buttons call
 * back into onClickPayBtn, which opens the comment screen for paid orders or the order editor for
 * unpaid ones. They also call onClickClearBtn, which asks for confirmation, remembers the order id
 * in clearOrderId and sends clearOrder; the matching reply removes that order. The PayHandle
 * callbacks receive a payment result code.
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
 * 我的订单
 */
public class MyOrderAllFragment extends BelroniaBaseFragment implements MyOrderAdapter.OnItemClickListener,PayHandle {
	
	private MyOrderAdapter adapter;
	/**
	 * The same list object is handed to the adapter, so rows change only by mutating it and then
	 * posting message 0.
	 */
	private ArrayList<OrderBean> list = new ArrayList<OrderBean>();
	private LoadRefreshListView listview = null;
	private OrderPorvider porvider = null;
	/**
	 * One-based number of the next page to request; reset to 1 by refresh and resume and
	 * incremented after each list reply.
	 */
	private int page = 1;

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initData() throws Exception {
		porvider = new OrderPorvider(getActivity(), this);
	}

	private void requestData() throws Exception {
		// The action name must equal the one tested in handleActionSuccess, or replies are
		// ignored.
		porvider.getOrderList("getAllOrderList", "0", "-1", page);
	}

	@Override
	public void initListener() throws Exception {
		listview.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Resetting page makes the reply clear the list. Load-more keeps page, which
				// already points past the last loaded page.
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
	public void onResume() {
		super.onResume();
		try {
			// Reloads from page 1 on every resume, with a loading dialog keyed by the action name.
			page = 1;
			showLoadingDialog("getAllOrderList");
			requestData();
		} catch (Exception e) {
			e.printStackTrace();
		}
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
		if ("getAllOrderList".equals(actionName)) {
			OrderBaseBean result = (OrderBaseBean) object;
			
			// Example with getOrder_page_num() = 2: the page-1 reply clears and fills the list and
			// page becomes 2. Load-more then appends page 2, noLoadMore is called because 2 >= 2,
			// and page becomes 3.
			if (page == 1) {
				list.clear();
			}
			
			List<OrderBean> tmp = result.getOrderlist();
			if (tmp != null && !tmp.isEmpty()) {
				list.addAll(tmp);
			}
			// Redraw goes through mHandler; message 0 is the only code it handles.
			mHandler.sendEmptyMessage(0);
			listview.completeAction();
			if (page >= result.getOrder_page_num()) {
				listview.noLoadMore();
			}
			page ++;
		} else if("clearOrder".equals(actionName)) {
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

	/**
	 * Built with no Looper argument, so messages run on the looper of the thread that constructed
	 * the fragment.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// Created lazily on the first redraw around the shared list; later redraws
					// only notify it.
					if (adapter == null) {
						adapter = new MyOrderAdapter(getActivity(), list, R.layout.my_order_listview_item);
						adapter.setOnItemClickListener(MyOrderAllFragment.this);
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
	 * Id of the order confirmed for cancellation, read when the clearOrder reply arrives.
	 */
	private String clearOrderId = null;
	@Override
	public void onClickPayBtn(int position) {
		optionPosition = position;
		OrderBean bean = list.get(position);
		if(bean.getIs_pay().equals("1")){//已支付,立即评价
			Intent intent=new Intent(getActivity(), CommentOrderActivity.class);
			intent.putExtra("bean", bean);
			startActivity(intent);
		}else {//去支付
			 if (!TextUtils.isEmpty(bean.getOrderid()) && !TextUtils.isEmpty(bean.getSum_price())) {
				    try {
				    	// Used only as a check: a non-numeric sum_price throws here, and the catch
				    	// shows the error toast. Failures parsing price or count below land in the
				    	// same catch.
				    	Double.parseDouble(bean.getSum_price());
						Intent intent = new Intent(getActivity(), EditorOrderActivity.class);
						intent.putExtra("total_price", bean.getSum_price());
						intent.putExtra("orderid", bean.getOrderid());
						intent.putExtra("contacts", bean.getLinkman());
						intent.putExtra("contactsPhone", bean.getPhone());
						intent.putExtra("location", bean.getStart_place());
						intent.putExtra("leaveMessage", bean.getMessage());
						// The editor receives the order as a one-element detail list rebuilt from
						// the row's own fields.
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
	}

	@Override
	public void onClickClearBtn(int position) {
		try {
			// The position is copied to a final local so the dialog callback can read it later.
			final int sign=position;
			ExitTribeDialog dialog=new ExitTribeDialog(getActivity(), "您确定要取消"+list.get(position).getOrderid()+"订单？同意请按确定键，否则请按取消键。");
			dialog.setOnSuerListener(new ExitTribeDialog.OnSuerListener() {

				@Override
				public void onSuer() {
					try {
						optionPosition = sign;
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
	public void pay(Object parameter) {
		// Codes 1 and 0 count as success and any other integer shows a failure toast. A
		// non-integer parameter throws NumberFormatException out of this method.
		int result = Integer.parseInt(parameter.toString());
		if (result == 1 || result == 0) {
			paySuccess();
		}else {
			// 支付失败，提示
			showToast("支付失败");
		}
	}
	private void paySuccess() {
	}
	@Override
	public void check(Object result) {
		// The check result is only logged.
		MLog.e("yyg", "check:"+result.toString());
	}
}
