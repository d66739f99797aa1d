/*
 * Builds an order confirmation screen for a single booking item: the item's details come from the
 * launching Intent and are shown in a ListView framed by a header (contact name, phone, date
 * range) and a footer (message, coupon, insurance and invoice switches). initViewFromXML must run
 * before initData and initListener, because both use the views and inflated header/footer it
 * stores in fields. The footer switches update shared flags and the displayed total, and the
 * quantity callback from OrderDetailAdapter recomputes the pre-coupon total. Tapping the order
 * button either sends a reservation request through OrderPorvider or, once an order id exists,
 * goes straight to EditorOrderActivity. A successful "reserveorderOrder" response stores the order
 * id and total, after which coupon and quantity changes are refused.
 */
package com.belronia.app.android.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pami.utils.JsonUtils;
import com.pami.utils.MLog;
import com.pami.utils.PreferenceHelper;
import com.pami.widget.ChooseButton;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.activity.my.MyCouponsActivity;
import com.belronia.app.android.adapter.OrderDetailAdapter;
import com.belronia.app.android.beans.CouponsBean;
import com.belronia.app.android.beans.OrderDetailListItemBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.requestporvider.OrderPorvider;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @Description: 提交订单界面
 */
public class OrderDetailActivity extends BelroNiaBaseActivity implements OrderDetailAdapter.OnItemAllBtnClickListener {

	/**
	 * Request code for EditorContactsActivity; onActivityResult tells its result apart from the
	 * coupon picker's by this value.
	 */
	private static final int REQUEST_EDITOR_CONTACTS = 0;

	/** 选择优惠券 */
	private static final int REQUEST_SELECT_COUPON = 1;

	private ListView activityListView = null;

	/**
	 * initData adds exactly one item here, and the order code reads it as mData.get(0) for place
	 * id, unit price, count and location.
	 */
	private List<OrderDetailListItemBean> mData = new ArrayList<OrderDetailListItemBean>();

	private OrderDetailAdapter adapter = null;

	private View headView = null;

	private View footView = null;

	// UI控件
	private TextView placeOrderBtn = null;
	private TextView totalPrice = null;

	private TextView contacts = null;
	private TextView contactsPhone = null;

	private TextView startTimeToEndTime = null;
	private EditText leaveMessage = null;
	private EditText invoice_title = null;
	private EditText addressDetial = null;

	/**
	 * Sends the reservation request; its success comes back through handleActionSuccess under the
	 * action name passed in.
	 */
	private OrderPorvider porvider = null;

	/**
	 * Footer switches; each one's listener keeps the matching boolean below in step and shows or
	 * hides its related rows.
	 */
	private ChooseButton isNeedCoupon = null;
	// 是否需要优化券
	private boolean isNeedCouponValue = false;
	// 选择优化券
	private LinearLayout selectCouponBtn = null;
	private TextView selectCouponValue = null;
	// 选择优惠券ID
	private String coupon_id = null;

	private ChooseButton isNeedInsurance = null;
	// 是否需要保险
	private boolean isNeedInsuranceValue = false;

	private ChooseButton isNeedInvoice = null;
	// 是否需要发票
	private boolean isNeedInvoiceValue = false;

	// 优惠券价格，默认0优惠卷的钱
	private double couponPrice = 0.00;

	// 订单总价
	private double totalPriceValue = 0.00;

	// 订单号
	private String orderid = null;
	/**
	 * Both are filled from the reservation response; a non-empty orderid blocks coupon and
	 * quantity edits and makes the order button skip a second request.
	 */
	private String total_price = null;

	/** 更新列表 */
	private Handler mHandler = new Handler() {

		// Creates the adapter and attaches header and footer only when no adapter exists yet, so
		// the header and footer views are never added twice; later messages just refresh the list.
		public void handleMessage(Message msg) {
			try {
				if (adapter == null) {
					adapter = new OrderDetailAdapter(OrderDetailActivity.this, mData, R.layout.order_detail_list_item);
					activityListView.addHeaderView(headView);
					activityListView.addFooterView(footView);
					adapter.setOnItemAllBtnClickListener(OrderDetailActivity.this);
					activityListView.setAdapter(adapter);
				}

				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}

		};
	};

	private View selectCouponLine = null;

	private LinearLayout isNeedInsuranceLayout = null;
	private View isNeedInsuranceLine = null;

	private LinearLayout isNeedInvoiceLayout = null;
	private View isNeedInvoiceLine = null;

	private View addressBottomLine = null;
	private View addressLine = null;
	private LinearLayout addressLayout = null;

	// 订单详情
	// sightSpotImage place_title place_id s_time e_time day_count price
	// tribe_name

	@Override
	public void fillView() throws Exception {

	}

	/**
	 * Reads the booking fields from the Intent extras into one list item, shows the starting
	 * total, and fills the contact rows from the logged-in user and saved preferences.
	 * Double.valueOf throws if the "price" extra is missing or not numeric.
	 */
	@Override
	public void initData() throws Exception {

		porvider = new OrderPorvider(this, this);

		OrderDetailListItemBean bean = new OrderDetailListItemBean();
		bean.setSightSpotImage(getIntent().getStringExtra("sightSpotImage"));
		bean.setPlace_title(getIntent().getStringExtra("place_title"));
		bean.setPlace_id(getIntent().getStringExtra("place_id"));
		bean.setS_time(getIntent().getStringExtra("s_time"));
		bean.setE_time(getIntent().getStringExtra("e_time"));
		bean.setLocation(getIntent().getStringExtra("location"));
		bean.setDay_count(getIntent().getStringExtra("day_count"));
		// totalPriceValue is the total before any coupon; every shown total is this minus
		// couponPrice when the coupon switch is on.
		totalPriceValue = Double.valueOf(getIntent().getStringExtra("price"));
		bean.setPrice(totalPriceValue);
		bean.setTribe_name(getIntent().getStringExtra("tribe_name"));

		mData.add(bean);

		totalPrice.setText("¥" + totalPriceValue);

		// The adapter is set up here directly, so the adapter-null branch in mHandler does not run
		// again after this.
		adapter = new OrderDetailAdapter(OrderDetailActivity.this, mData, R.layout.order_detail_list_item);
		activityListView.addHeaderView(headView);
		activityListView.addFooterView(footView);
		adapter.setOnItemAllBtnClickListener(OrderDetailActivity.this);
		activityListView.setAdapter(adapter);

		// 填充联系人
		if ((UserInfo.getInstance() != null) && !TextUtils.isEmpty(UserInfo.getInstance().getNickname())) {
			contacts.setText(UserInfo.getInstance().getNickname());
		}

		// The phone row is prefilled from the "user_name" preference and stays empty when that
		// preference is empty.
		String user_name = PreferenceHelper.getInstance(this).getString("user_name", "");
		if (!TextUtils.isEmpty(user_name)) {
			contactsPhone.setText(user_name);
		}

		// dayForWeek throws on a start time it cannot parse, which ends initData with that
		// exception.
		startTimeToEndTime.setText(getIntent().getStringExtra("s_time") + "至" + getIntent().getStringExtra("e_time") + "    星期" + dayForWeek(getIntent().getStringExtra("s_time")));

	}

	/**
	 * 根据日期 找到对应日期的 星期
	 */
	public static String dayForWeek(String pTime) throws Exception {

		// Every dot is turned into a dash so that dotted dates parse with the dash-separated
		// pattern below.
		if (pTime.contains(".")) {
			pTime = pTime.replace(".", "-");
		}

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.setTime(format.parse(pTime));
		// Calendar numbers Sunday as 1 and Saturday as 7; this remaps so Monday is 1 and Sunday is
		// 7, e.g. Sunday (1) becomes 7 and maps to "日", Monday (2) becomes 1 and maps to "一".
		int dayForWeek = 0;
		if (c.get(Calendar.DAY_OF_WEEK) == 1) {
			dayForWeek = 7;
		} else {
			dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		}

		String wekk = "";

		switch (dayForWeek) {
		case 1:
			wekk = "一";
			break;

		case 2:
			wekk = "二";
			break;

		case 3:
			wekk = "三";
			break;

		case 4:
			wekk = "四";
			break;

		case 5:
			wekk = "五";
			break;

		case 6:
			wekk = "六";
			break;
		case 7:
			wekk = "日";
			break;

		default:
			break;
		}

		return wekk;

	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.contactsLayout).setOnClickListener(this);
		placeOrderBtn.setOnClickListener(this);

		// 选择优惠卷
		selectCouponBtn.setOnClickListener(this);

		// 是否需要优惠卷
		isNeedCoupon.SetOnChangedListener(new ChooseButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean arg0) {

				// Once an order exists, only a toast appears; the coupon flag, total and rows keep
				// their earlier state even though the switch itself has moved.
				if (!TextUtils.isEmpty(orderid)) {
					showToast("订单信息已经确认，不得随意更改信息。");
				} else {
					isNeedCouponValue = arg0;
					// 优化后的总价
					double totalPriceTmp = totalPriceValue;
					if (isNeedCouponValue) {
						totalPriceTmp = totalPriceValue - couponPrice;
					} else {
						totalPriceTmp = totalPriceValue;
					}
					// couponPrice stays 0 until a coupon is picked, so turning the switch on
					// before picking one still shows the full total.
					totalPrice.setText("¥" + totalPriceTmp);

					if (isNeedCouponValue) {
						selectCouponLine.setVisibility(View.VISIBLE);
						selectCouponBtn.setVisibility(View.VISIBLE);
					} else {
						selectCouponLine.setVisibility(View.GONE);
						selectCouponBtn.setVisibility(View.GONE);
					}
				}

			}

		});

		// 是否需要保险
		isNeedInsurance.SetOnChangedListener(new ChooseButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean arg0) {
				// This switch only shows or hides the insurance rows; the order request built in
				// onButtonClick does not read its flag.
				isNeedInsuranceValue = arg0;
				if (isNeedInsuranceValue) {
					isNeedInsuranceLine.setVisibility(View.VISIBLE);
					isNeedInsuranceLayout.setVisibility(View.VISIBLE);
				} else {
					isNeedInsuranceLine.setVisibility(View.GONE);
					isNeedInsuranceLayout.setVisibility(View.GONE);
				}
			}
		});

		// 是否需要发票
		isNeedInvoice.SetOnChangedListener(new ChooseButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean arg0) {
				isNeedInvoiceValue = arg0;
				if (isNeedInvoiceValue) {
					isNeedInvoiceLine.setVisibility(View.VISIBLE);
					isNeedInvoiceLayout.setVisibility(View.VISIBLE);

					// The address rows are shown and hidden together with the invoice rows.
					addressBottomLine.setVisibility(View.VISIBLE);
					addressLine.setVisibility(View.VISIBLE);
					addressLayout.setVisibility(View.VISIBLE);
				} else {
					isNeedInvoiceLine.setVisibility(View.GONE);
					isNeedInvoiceLayout.setVisibility(View.GONE);

					addressBottomLine.setVisibility(View.GONE);
					addressLine.setVisibility(View.GONE);
					addressLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {

		setTitleBar(R.layout.title_one);
		setContent(R.layout.order_detail_activity);

		TextView title = ((TextView) findViewById(R.id.left));
		title.setText("订单详情");

		activityListView = (ListView) findViewById(R.id.activityListView);

		// Header and footer are inflated without a parent, so their widgets are looked up through
		// headView and footView rather than the activity layout.
		headView = LayoutInflater.from(this).inflate(R.layout.order_detail_list_head, null);
		footView = LayoutInflater.from(this).inflate(R.layout.order_detail_foot_view, null);

		placeOrderBtn = (TextView) findViewById(R.id.placeOrderBtn);
		totalPrice = (TextView) findViewById(R.id.totalPrice);
		contacts = (TextView) headView.findViewById(R.id.contacts);
		contactsPhone = (TextView) headView.findViewById(R.id.contactsPhone);
		startTimeToEndTime = (TextView) headView.findViewById(R.id.startTimeToEndTime);

		leaveMessage = (EditText) footView.findViewById(R.id.leaveMessage);
		invoice_title = (EditText) footView.findViewById(R.id.invoice_title);
		addressDetial = (EditText) footView.findViewById(R.id.addressDetial);

		isNeedCoupon = (ChooseButton) footView.findViewById(R.id.isNeedCoupon);
		selectCouponBtn = (LinearLayout) footView.findViewById(R.id.selectCouponBtn);
		isNeedInsurance = (ChooseButton) footView.findViewById(R.id.isNeedInsurance);
		isNeedInvoice = (ChooseButton) footView.findViewById(R.id.isNeedInvoice);

		selectCouponValue = (TextView) footView.findViewById(R.id.selectCouponValue);

		selectCouponLine = footView.findViewById(R.id.selectCouponLine);

		isNeedInsuranceLayout = (LinearLayout) footView.findViewById(R.id.isNeedInsuranceLayout);
		isNeedInsuranceLine = footView.findViewById(R.id.isNeedInsuranceLine);

		isNeedInvoiceLayout = (LinearLayout) footView.findViewById(R.id.isNeedInvoiceLayout);
		isNeedInvoiceLine = footView.findViewById(R.id.isNeedInvoiceLine);

		addressBottomLine = footView.findViewById(R.id.addressBottomLine);
		addressLine = footView.findViewById(R.id.addressLine);
		addressLayout = (LinearLayout) footView.findViewById(R.id.addressLayout);

		// All optional rows start hidden to match the false defaults of the coupon, insurance and
		// invoice flags.
		selectCouponLine.setVisibility(View.GONE);
		selectCouponBtn.setVisibility(View.GONE);

		isNeedInsuranceLine.setVisibility(View.GONE);
		isNeedInsuranceLayout.setVisibility(View.GONE);

		isNeedInvoiceLine.setVisibility(View.GONE);

		addressBottomLine.setVisibility(View.GONE);
		addressLine.setVisibility(View.GONE);
		addressLayout.setVisibility(View.GONE);
		isNeedInvoiceLayout.setVisibility(View.GONE);
	}

	/**
	 * Handles back, place order, contact editing and coupon selection; any exception thrown inside
	 * is caught and printed, so the click does nothing further.
	 */
	@Override
	protected void onButtonClick(View v) {
		try {

			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img: // 返回

				finishActivity();
				break;

			case R.id.placeOrderBtn: // 立即预定

				// A logged-out user is sent to LoginActivity and no request is made; the tap has
				// to be repeated after logging in.
				if (!UserInfo.getInstance().isLogin()) {
					Intent loginIntent = new Intent(this, LoginActivity.class);
					loginIntent.putExtra("isExitLogin", true);
					startActivity(loginIntent);
					return;
				}

				// Contact name and phone are both required; text that is only spaces counts as
				// empty.
				if ((contacts.getText() == null) || (TextUtils.isEmpty(contacts.getText().toString().trim()))) {
					showToast("请填写联系人和电话");
					return;
				}

				if ((contactsPhone.getText() == null) || (TextUtils.isEmpty(contactsPhone.getText().toString().trim()))) {
					showToast("请填写联系人和电话");
					return;
				}

				// A non-empty orderid means a reservation already succeeded, so the stored order
				// is reopened instead of reserving again.
				if ((orderid != null) && !TextUtils.isEmpty(orderid)) {
					Intent intent = new Intent(OrderDetailActivity.this, EditorOrderActivity.class);
					intent.putExtra("data", (Serializable) mData);
					intent.putExtra("total_price", total_price);
					intent.putExtra("location", mData.get(0).getLocation());
					intent.putExtra("contacts", contacts.getText().toString().trim());
					intent.putExtra("contactsPhone", contactsPhone.getText().toString().trim());
					intent.putExtra("orderid", orderid);
					startActivity(intent);
				} else {
					ArrayMap<String, Object> params = new ArrayMap<>();
					params.put("linkman", contacts.getText().toString().trim());
					params.put("phone", contactsPhone.getText().toString().trim());
					// The message is checked after trimming but sent untrimmed; an empty or blank
					// message is sent as "".
					params.put("message", (leaveMessage.getText() != null) && !TextUtils.isEmpty(leaveMessage.getText().toString().trim()) ? leaveMessage.getText().toString() : "");
					params.put("con_id", mData.get(0).getPlace_id());
					// price is the item's unit price and count its quantity as set through
					// onEditTextChange.
					params.put("price", mData.get(0).getPrice());
					params.put("count", mData.get(0).getNum());

					// 是否需要优惠卷
					if (isNeedCouponValue) {
						// coupon_id is sent as it currently stands, whether or not a coupon has
						// been picked yet.
						params.put("coupon_id", coupon_id);
					}

					// 保险，暂时不管它

					// 是否需要发票
					if (isNeedInvoiceValue) {
						// With the invoice switch on, a blank invoice title stops the order with a
						// toast before any request is sent.
						if ((invoice_title.getText() != null) && !TextUtils.isEmpty(invoice_title.getText().toString().trim())) {
							params.put("invoice", invoice_title.getText().toString().trim());
						} else {
							showToast("请填写发票抬头");
							return;
						}
					}

					// The address is sent whenever it is filled in, regardless of whether the
					// invoice switch is on.
					if ((addressDetial.getText() != null) && !TextUtils.isEmpty(addressDetial.getText().toString().trim())) {
						params.put("address", addressDetial.getText().toString().trim());
					}

					// The action name must match the one handleActionSuccess checks, or the
					// success is ignored.
					porvider.reserveorderOrder("reserveorderOrder", params);
				}

				break;

			case R.id.contactsLayout: // 修改联系人和电话

				Intent intent = new Intent(this, EditorContactsActivity.class);
				// Blank contact fields are passed on as empty strings.
				intent.putExtra("contacts", (contacts.getText() != null) && !TextUtils.isEmpty(contacts.getText().toString().trim()) ? contacts.getText().toString().trim() : "");
				intent.putExtra("contactsPhone", (contactsPhone.getText() != null) && !TextUtils.isEmpty(contactsPhone.getText().toString().trim()) ? contactsPhone.getText().toString().trim() : "");
				startActivityForResult(intent, REQUEST_EDITOR_CONTACTS);

				break;

			case R.id.selectCouponBtn: // 选择使用优惠卷

				if (!UserInfo.getInstance().isLogin()) {
					showToast("请先登录");
					startActivity(new Intent(this, LoginActivity.class));
				} else {

					// The coupon row is only visible while the switch is on, but the flag is
					// checked again before opening the picker.
					if (!isNeedCouponValue) {
						showToast("请先确定是否需要使用优惠券。");
						return;
					}

					Intent selectCouponIntent = new Intent(this, MyCouponsActivity.class);
					selectCouponIntent.putExtra("is_select_coupon", true);
					startActivityForResult(selectCouponIntent, REQUEST_SELECT_COUPON);
				}

				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are handled only with RESULT_OK; a cancelled picker or editor leaves every field
		// as it was.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {

			case REQUEST_EDITOR_CONTACTS: // 修改联系人和电话

				try {
					contacts.setText(data.getStringExtra("resultContacts"));
					contactsPhone.setText(data.getStringExtra("resultContactsPhone"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case REQUEST_SELECT_COUPON: // 选择优惠卷

				try {
					// coupon_id and the label are updated before the amount is parsed, so a parse
					// failure leaves the new id and label with the old couponPrice.
					CouponsBean bean = (CouponsBean) data.getSerializableExtra("result");

					coupon_id = bean.getCoupon_id();

					// 设置标签
					selectCouponValue.setText(bean.getMark());

					// 计算优惠卷的额度
					String val = bean.getVal();
					// The first character of val is dropped and the rest is parsed as the amount,
					// e.g. a val of "¥5" gives 5.0.
					String valD = val.substring(1);
					MLog.e("yyg", "-----选择优惠卷的结果---[" + val + "][" + valD + "]--->" + bean.toString());

					couponPrice = Double.valueOf(valD);

					// The shown total subtracts the coupon from the pre-coupon total, e.g. 300
					// minus 5 shows "¥295.0".
					totalPrice.setText("¥" + (totalPriceValue - couponPrice));

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
			}

		}

	}

	/**
	 * Called by the adapter when the quantity of row position changes; it is refused once an order
	 * exists.
	 */
	@Override
	public void onEditTextChange(int position, String num) {

		if (!TextUtils.isEmpty(orderid)) {
			showToast("订单信息已经确认，不得随意更改信息。");
		} else {
			// num must be a decimal integer string or empty, which counts as 0 as the row's
			// buttons count it; non-digit text throws NumberFormatException here.
			int numInt = TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num);
			// The total is quantity times unit price, e.g. 3 × 100.0 = 300.0; with the coupon
			// switch on and a 20.0 coupon, "¥280.0" is shown.
			totalPriceValue = numInt * mData.get(position).getPrice();
			double tmpTotalPrice = totalPriceValue;

			if (isNeedCouponValue) {
				tmpTotalPrice = tmpTotalPrice - couponPrice;
			}

			// The stored quantity is what the order request later sends as "count".
			mData.get(position).setNum(numInt);

			totalPrice.setText("¥" + tmpTotalPrice);
		}

	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("reserveorderOrder".equals(actionName)) {
				// orderid and total_price are read from the response text; setting orderid here is
				// what locks the form against later edits.
				orderid = JsonUtils.getFiledData(object.toString(), "orderid");
				total_price = JsonUtils.getFiledData(object.toString(), "total_price");
				MLog.e("yyg", "解析的结果   " + orderid + " , " + total_price);

				// The next screen gets the server's total_price rather than the locally computed
				// total.
				Intent intent = new Intent(OrderDetailActivity.this, EditorOrderActivity.class);
				intent.putExtra("data", (Serializable) mData);
				intent.putExtra("total_price", total_price);
				intent.putExtra("contacts", contacts.getText().toString().trim());
				intent.putExtra("location", mData.get(0).getLocation());
				intent.putExtra("contactsPhone", contactsPhone.getText().toString().trim());
				intent.putExtra("orderid", orderid);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
