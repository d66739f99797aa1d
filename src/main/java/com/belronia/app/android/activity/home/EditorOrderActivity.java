/*
 * Shows an order confirmation screen built from the items, contact details and prices passed in
 * the intent, then pays the order through Alipay or WeChat. The base class drives initViewFromXML,
 * initData and initListener. initData posts message 0, so the list adapter, header and footer are
 * attached through mHandler. Alipay is called directly, while WeChat first asks OrderPorvider for
 * signed parameters; handleActionSuccess passes them to mHandler, which sends them to the WeChat
 * app. Payment outcomes come back through the PayHandle methods pay and check, and a success
 * closes the screen.
 */
package com.belronia.app.android.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pami.utils.MLog;
import com.pami.widget.swipemenulistview.SwipeMenu;
import com.pami.widget.swipemenulistview.SwipeMenuCreator;
import com.pami.widget.swipemenulistview.SwipeMenuItem;
import com.pami.widget.swipemenulistview.SwipeMenuListView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.EditorOrderListAdapter;
import com.belronia.app.android.beans.CouponsBean;
import com.belronia.app.android.beans.OrderDetailListItemBean;
import com.belronia.app.android.beans.WeiXinRequestBean;
import com.belronia.app.android.pay.PayAlipay;
import com.belronia.app.android.pay.PayHandle;
import com.belronia.app.android.requestporvider.OrderPorvider;
import com.belronia.app.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认支付订单 Activity
 */
public class EditorOrderActivity extends BelroNiaBaseActivity implements PayHandle {

	/**
	 * Request code for a coupon picker; onActivityResult reacts only to results carrying this
	 * code.
	 */
	private static final int REQUEST_COUPONS = 0;
	private SwipeMenuListView order_list_view = null; // ListView
	private List<OrderDetailListItemBean> mData = new ArrayList<OrderDetailListItemBean>(); // 数据源
	private EditorOrderListAdapter adapter = null; // Adapter
	private View headView = null; // 头部
	private View footView = null; // 底部
	
	private String contacts = null; // 联系人
	private String contactsPhone = null; // 联系人电话
	private String leaveMessage = null; // 留言
	/**
	 * Sum of price times quantity over the passed items, shown in the footer. It is kept apart
	 * from total_price, which comes from the intent and is the amount sent to both payment paths.
	 */
	private double commodityAmount = 0.00d; // 商品总金额
	private double DiscountVolume = 0.00d; // 优惠卷抵扣金额
	private String total_price = null; // 总金额
	private String orderid = null; // 订单号
	
	private TextView totalPrice = null; // 底部总金额
	private TextView contactsTv = null; // 联系人姓名
	private TextView contactsPhoneTv = null; // 联系人电话
	private TextView activityTime = null; // 活动时间
	private TextView mLocation = null; // 地点
	private TextView itemTotalPrice = null; // 总金额
	private TextView placeOrderBtn = null; // 下订单按钮
	private TextView mOrderId = null; // 订单号
	
	
	private PayAlipay alipay = null;
	private TextView alipayTv = null;
	private TextView weixinpayTv = null;
	/**
	 * Starts at 1, so Alipay is used unless the user taps the WeChat option first.
	 */
	private int payType = 1; // 1:支付宝    2:微信
	
	private OrderPorvider porvider = null;
 	/** 微信支付请求 */
	private IWXAPI weixinApi;

  

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		this.setTitleBar(R.layout.title_one);
		this.setContent(R.layout.editro_order_activity);
		
		((TextView)this.findViewById(R.id.left)).setText("订单详情");
		
		this.contacts = getIntent().getStringExtra("contacts");
		this.contactsPhone = getIntent().getStringExtra("contactsPhone");
		this.leaveMessage = getIntent().getStringExtra("leaveMessage");
		this.total_price = getIntent().getStringExtra("total_price");
		this.orderid = getIntent().getStringExtra("orderid");
		List<OrderDetailListItemBean> tmp = (List<OrderDetailListItemBean>) getIntent()
				.getSerializableExtra("data");
		// Without items there is nothing to show or pay, so the screen closes at once and the view
		// lookups below are skipped.
		if (tmp == null || tmp.isEmpty()){
			finishActivity();
			return;
		}
		for (OrderDetailListItemBean item : tmp) {
			// Example: items priced 12.5 × 2 and 30 × 1 give 55.0, which the footer shows as
			// "¥55.00".
			commodityAmount = commodityAmount + (item.getPrice() * item.getNum());
		}
		this.mData.addAll(tmp);// 获取传递过来的数据源
		
		totalPrice = (TextView) this.findViewById(R.id.totalPrice);
		totalPrice.setText("¥" + total_price);
		placeOrderBtn = (TextView) this.findViewById(R.id.placeOrderBtn);
		
		order_list_view = (SwipeMenuListView) this
				.findViewById(R.id.order_list_view);
		headView = LayoutInflater.from(this).inflate(
				R.layout.editor_order_list_head, null);
		footView = LayoutInflater.from(this).inflate(
				R.layout.editor_order_list_foot_view, null);
		mOrderId = (TextView) headView.findViewById(R.id.mOrderId);
		mOrderId.setText("订单号："+orderid); 
		
		alipayTv = (TextView) footView.findViewById(R.id.alipayTv);
		weixinpayTv = (TextView) footView.findViewById(R.id.weixinpayTv);
		contactsTv = (TextView) footView.findViewById(R.id.contacts);
		contactsTv.setText("出行人：" + contacts);
		contactsPhoneTv = (TextView) footView.findViewById(R.id.contactsPhone);
		contactsPhoneTv.setText("联系方式：" + contactsPhone);
		activityTime = (TextView) footView.findViewById(R.id.activityTime);
		// The activity time, and later the place title sent to Alipay, are taken from the first
		// item only.
		activityTime.setText("活动时间：" + tmp.get(0).getS_time());
		mLocation = (TextView) footView.findViewById(R.id.mLocation);
		mLocation.setText("出发地址：" + getIntent().getStringExtra("location"));
		itemTotalPrice = (TextView) footView.findViewById(R.id.itemTotalPrice);
		itemTotalPrice.setText("¥" + String.format("%.2f", commodityAmount));
	      // Each list row gets one red swipe action titled 删除, 150 pixels wide, with an 18-size
	      // white title. Its click handling is set up in initListener.
	      SwipeMenuCreator creator = new SwipeMenuCreator() {

	            @Override
	            public void create(SwipeMenu menu) {
	                SwipeMenuItem openItem = new SwipeMenuItem(
	                        getApplicationContext());
	                openItem.setBackground(new ColorDrawable(Color.parseColor("#f75549")));
	                openItem.setWidth(150);
	                openItem.setTitle("删除");
	                openItem.setTitleSize(18);
	                openItem.setTitleColor(Color.WHITE);
	                menu.addMenuItem(openItem);
	            }
	        };
	        // set creator
	        order_list_view.setMenuCreator(creator);
	}

	@Override
	public void initData() throws Exception {
		porvider = new OrderPorvider(this, this);
		
		weixinApi = WXAPIFactory.createWXAPI(this, null);
		/** 微信App注册 */
		weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
		// The adapter is not built here; message 0 on mHandler attaches it together with the
		// header and footer.
		mHandler.sendEmptyMessage(0);
		
		alipay = new PayAlipay(this, this);
		// The outcome of this check is reported to check(), which only logs it.
		alipay.check();
		
		// Stores this activity in a static field of WXPayEntryActivity, so that class can report
		// the WeChat outcome through the PayHandle methods.
		WXPayEntryActivity.payHandle = this;
	}

	@Override
	public void fillView() throws Exception {}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		placeOrderBtn.setOnClickListener(this);
		
		weixinpayTv.setOnClickListener(this);
		alipayTv.setOnClickListener(this);
		
        // listener item click event
        order_list_view.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            	// Index 0 is the only swipe action. Clicking it shows a toast with the row
            	// position and leaves mData unchanged.
            	switch (index) {
						case 0:
							showToast("点击了删除按钮。"+position);
							break;
						default:
							break;
						}
                return false;
            }
        });
	}

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img:
				this.finishActivity();

				break;
			case R.id.alipayTv: // 支付宝支付
				selectPayType(1);
				
				break;
			case R.id.weixinpayTv: // 微信支付
				selectPayType(2);
				
				break;
			case R.id.placeOrderBtn: // 提交
				if (payType == 1) {
					// The first item's place title serves as both subject and body. total_price
					// and orderid are sent exactly as they were passed in.
					alipay.alipay(mData.get(0).getPlace_title(), mData.get(0).getPlace_title(), total_price, orderid);
				} else if (payType == 2) {
					// 微信支付所需的最低 API 版本
					boolean isPaySupported = weixinApi.getWXAppSupportAPI() >= 570425345;
					// The installed WeChat's reported API level is compared with the given
					// threshold. Below it, a toast is shown and no request is sent.
					if (!isPaySupported) {
						showToast("请先将微信升级到最新版本");
						break;
					}
					// Asks the server for signed WeChat payment parameters. The answer arrives in
					// handleActionSuccess under the action name "weixinPay".
					porvider.weixinPay("weixinPay", total_price, orderid);
				}
				
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		// The response object is expected to be a WeiXinRequestBean. It is handed to mHandler as
		// message 1, so the PayReq is built and sent on the thread that created the handler.
		if("weixinPay".equals(actionName)){
			Toast.makeText(this, "请求成功", Toast.LENGTH_LONG).show();
			Message msg = mHandler.obtainMessage(1);
			msg.obj = object;
			mHandler.sendMessage(msg);
		}
	}

			
	/**
	 * Message 0 attaches the adapter, header and footer to the list. Message 1 turns a
	 * WeiXinRequestBean into a WeChat PayReq and sends it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// The null check makes this setup run once, so a repeated message 0 does not add
				// the header and footer a second time. Both are added before setAdapter.
				if (adapter == null) {
					adapter = new EditorOrderListAdapter(EditorOrderActivity.this,
							mData, R.layout.editor_order_list_item);
					order_list_view.addHeaderView(headView);
					order_list_view.addFooterView(footView);
					order_list_view.setAdapter(adapter);
				}

				break;
			case 1:
				WeiXinRequestBean bean = (WeiXinRequestBean) msg.obj;

				PayReq request = new PayReq();
				request.appId = bean.getAppid();
				request.partnerId = bean.getPartnerid();
				request.prepayId = bean.getPrepayid();
				request.packageValue = bean.getPackages();
				request.nonceStr = bean.getNoncestr();
				request.timeStamp = bean.getTimestamp();
				request.sign = bean.getSign();
				// Each bean field is copied one to one into the request; only extData is a fixed
				// string.
				request.extData = "app data";

				weixinApi.sendReq(request);
				
				
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Marks the chosen option with the selected drawable and the other option with the unselected
	 * one. payType is stored for any index, but only 1 and 2 lead to a payment in onButtonClick.
	 */
	private void selectPayType(int index) {
		switch (index) {
		case 1:
			alipayTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zhifb,
					0, R.drawable.xuanzhong, 0);
			weixinpayTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weixzf,
					0, R.drawable.weixuanzhong, 0);

			break;
		case 2:
			weixinpayTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weixzf,
					0, R.drawable.xuanzhong, 0);
			alipayTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zhifb,
					0, R.drawable.weixuanzhong, 0);
			
			break;

		default:
			break;
		}
		payType = index;
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		if (responseCode == RESULT_OK) {
			//返回成功情况
			CouponsBean couponsBean = null;
			switch (requestCode) {
			case REQUEST_COUPONS:
				// Expects a CouponsBean under "selectResult". It is only shown in a toast; no
				// amount changes.
				couponsBean = (CouponsBean) data.getSerializableExtra("selectResult");
				this.showToast("选择结果：" + couponsBean.toString());
				
				break;
			default:
				break;
			}
		}
	}

	
	/**
	 * The result's text must parse as an integer. The values 0 and 1 count as success and close
	 * the screen; any other number shows a failure toast. Text that is not an integer makes
	 * Integer.parseInt throw NumberFormatException, which this method does not catch.
	 */
	@Override
	public void pay(Object result) {
		MLog.e("yyg", result.toString()); 
		if(Integer.parseInt(result.toString()) == 1 || Integer.parseInt(result.toString()) == 0 )
		{
			paySuccess();
		}else {
			showToast("支付失败");
		}
	
	}

	private void paySuccess() {
		showToast("支付成功");
		finishActivity();
	}

	@Override
	public void check(Object result) {
		MLog.e("yyg", "check:" + result.toString()); 
	}
}
