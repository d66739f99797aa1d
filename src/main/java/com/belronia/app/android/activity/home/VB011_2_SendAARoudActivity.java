/*
 * Runs a form for publishing a shared-cost route. The form takes a route name, three dates, a
 * destination, labels, several optional numeric and text fields, and up to four pictures.
 * initViewFromXML looks up the views, and initListener and the grid refresh use them, so both
 * depend on it having run first. mData holds the picture grid. Its last entry is a placeholder add
 * button, and any change to mData is shown by posting UPDATE_LIST to mHandler. On publish,
 * sendAARouteData validates the required fields, builds a JSON object and hands it with the
 * picture files to ImageUpLoader. handleActionSuccess closes the screen once that action reports
 * success.
 */
package com.belronia.app.android.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.pami.widget.MenuGridView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.SelectPictureActivity;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.activity.my.VC004_1AddRouteLabelActivity;
import com.belronia.app.android.activity.travels.VD002GEOMapActivity;
import com.belronia.app.android.adapter.VD002SendTravelsFragmentGridAdapter;
import com.belronia.app.android.beans.ImageItem;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.beans.VD002SendTravelsFragmentGridItemBean;
import com.belronia.app.android.http.ImageUpLoader;
import com.belronia.app.android.widget.SelectDateDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 发布AA制出行路线
 */
public class VB011_2_SendAARoudActivity extends BelroNiaBaseActivity implements
		VD002SendTravelsFragmentGridAdapter.OnClickDeleteListener {

	/**
	 * 选择位置的请求
	 */
	private static final int SELECT_LOCATION_RESULR = 0;

	/**
	 * 选择路线标签请求
	 */
	private static final int REQUEST_SELECT_ROUTE_LABEL = 1;

	/**
	 * 请求相册
	 */
	private static final int REQUEST_SELECT_GRID_VIEW_IMG = 2;

	/**
	 * 最多可选择的图片数
	 */
	private static final int MAX_IMAGE_NUM = 4;

	/**
	 * 上传图片
	 */
	private ImageUpLoader imageUpLoader = null;

	/**
	 * 右键
	 */
	private TextView text_right = null;
	/**
	 * 路线名称
	 */
	private EditText routeName = null;

	/**
	 * 路线起止时间
	 */
	private TextView routeStartTime = null;
	/**
	 * Start date as year, 1-based month and day. These values seed the date dialog and are
	 * overwritten by its callback. The start TextView stays empty until a date is picked, and
	 * sendAARouteData checks that text, not these fields.
	 */
	private int mStartYear = 0;
	private int mStartMonth = 0;
	private int mStartDay = 0;

	/**
	 * End date, kept the same way as the start date: the values seed the dialog and the TextView
	 * text is what gets validated and sent.
	 */
	private TextView routeEndTime = null;
	private int mEndYear = 0;
	private int mEndMonth = 0;
	private int mEndDay = 0;

	/**
	 * Sign-up deadline date, kept the same way as the start and end dates.
	 */
	private TextView routeSinUpEndTime = null;
	private int mSinUpEndYear = 0;
	private int mSinUpEndMonth = 0;
	private int mSinUpEndDay = 0;

	/**
	 * 目的地
	 */
	private TextView locationTV = null;
	/**
	 * Destination coordinates. initData seeds them, they open the map picker at that point, and
	 * they are sent as aim_la and aim_lo. After a successful map result, a missing extra becomes
	 * -1.
	 */
	private double latitude = 0;
	private double longitude = 0;

	/**
	 * 路线标签
	 */
	private TextView routeLabelTV = null;
	/**
	 * Labels from the last label-picker result. The list is cleared and refilled on each result.
	 * What gets sent is the comma-joined text in routeLabelTV, not this list.
	 */
	private ArrayList<String> routeLabelList = new ArrayList<String>();

	/**
	 * 费用
	 */
	private EditText mPrice = null;

	/**
	 * 人数限制
	 */
	private EditText mMaxPeopleNum = null;

	/**
	 * 行程天数
	 */
	private EditText dayNum = null;

	/**
	 * 覆盖范围
	 */
	private EditText kmNum = null;

	/**
	 * 路线描述
	 */
	private EditText routeDesc = null;

	/**
	 * 注意事项
	 */
	private EditText mBeCarefulMatter = null;

	/**
	 * 图片网格，最后一项为添加按钮
	 */
	private MenuGridView mMenuGridView = null;
	private VD002SendTravelsFragmentGridAdapter mAdapter = null;
	/**
	 * Invariant: the last entry is the placeholder whose path is "-1". New pictures are inserted
	 * at index 0, so the placeholder stays last and the picture count is size() - 1.
	 */
	private List<VD002SendTravelsFragmentGridItemBean> mData = new ArrayList<VD002SendTravelsFragmentGridItemBean>();

	/**
	 * Only message code handled by mHandler; it rebuilds or refreshes the picture grid from mData.
	 */
	private static final int UPDATE_LIST = 0;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UPDATE_LIST:
					// The adapter is created on the first refresh, bound to mData and this delete
					// listener, and attached once. Later messages only call notifyDataSetChanged,
					// which works because the adapter holds the same mData list.
					if (mAdapter == null) {
						mAdapter = new VD002SendTravelsFragmentGridAdapter(
								VB011_2_SendAARoudActivity.this, mData,
								R.layout.vd002_send_travels_fragment_grid_item);
						mAdapter.setOnClickDeleteListener(VB011_2_SendAARoudActivity.this);
						mMenuGridView.setAdapter(mAdapter);
					} 
					mAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Exceptions here are passed to uploadException instead of escaping the handler.
				uploadException(e);
			}

		};

	};

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		// Latitude and longitude come from UserInfo strings. With no user or an empty value, fixed
		// fallback coordinates are used. Non-numeric text makes Double.valueOf throw, and that
		// exception leaves initData.
		latitude = UserInfo.getInstance() != null && !TextUtils.isEmpty(UserInfo.getInstance().getLa()) ?
				Double.valueOf(UserInfo.getInstance().getLa()) : 39.90960456049752;
		longitude = UserInfo.getInstance() != null && !TextUtils.isEmpty(UserInfo.getInstance().getLo()) ?
				Double.valueOf(UserInfo.getInstance().getLo()) : 116.3972282409668;
		// Placeholder bean for the add cell. The path "-1" is the marker that sendAARouteData
		// skips when collecting files.
		VD002SendTravelsFragmentGridItemBean addBean = new VD002SendTravelsFragmentGridItemBean();
		addBean.setImgPath("-1");
		mData.add(addBean);
		// The adapter is not set here directly; it is built when this message is handled.
		mHandler.sendEmptyMessage(UPDATE_LIST);
		Calendar c = Calendar.getInstance();
		// All three dates default to today. Calendar.MONTH is zero-based, so March (2) is stored
		// as 3. The TextViews are left blank, so each date must still be picked before publishing.
		mStartYear = mEndYear = mSinUpEndYear = c.get(Calendar.YEAR);
		mStartMonth = mEndMonth = mSinUpEndMonth = c.get(Calendar.MONTH) + 1;
		mStartDay = mEndDay = mSinUpEndDay = c.get(Calendar.DAY_OF_MONTH);

		// 上传图片的类
		imageUpLoader = new ImageUpLoader(this, this);
	}

	@Override
	public void initListener() throws Exception {

		findViewById(R.id.left_img).setOnClickListener(this);
		text_right.setOnClickListener(this);
		findViewById(R.id.selectRouteStartTimeBtn).setOnClickListener(this);
		findViewById(R.id.selectRouteEndTimeBtn).setOnClickListener(this);
		findViewById(R.id.selectSinUpEndTimeBtn).setOnClickListener(this);
		findViewById(R.id.selectLocationBtn).setOnClickListener(this);
		findViewById(R.id.selectRouteLabelBtn).setOnClickListener(this);
		mMenuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the last cell, the add placeholder, reacts to taps. With 3 pictures, size
				// is 4, 4 <= 3 is false, and the picker is allowed 4 + 1 - 4 = 1 more picture.
				// With 4 pictures, 4 <= 4 is true, so the toast appears.
				if (position == mData.size() - 1) {
					if (MAX_IMAGE_NUM <= mData.size() - 1) {
						showToast("最多只能选择" + MAX_IMAGE_NUM + "张图片");
					} else {
						Intent intent = new Intent(
								VB011_2_SendAARoudActivity.this,
								SelectPictureActivity.class);
						intent.putExtra("maxSelectPictureNum", MAX_IMAGE_NUM
								+ 1 - mData.size());
						startActivityForResult(intent,
								REQUEST_SELECT_GRID_VIEW_IMG);
					}
				}
			}
		});
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.vb011_2_send_aa_roud_activity);
		setTitleName("AA制出行路线");

		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setText("发布");
		text_right.setTextColor(getResources().getColor(R.color.color_FF9900));
		text_right.setVisibility(View.VISIBLE);

		routeName = (EditText) findViewById(R.id.routeName);
		routeStartTime = (TextView) findViewById(R.id.routeStartTime);
		routeEndTime = (TextView) findViewById(R.id.routeEndTime);
		routeSinUpEndTime = (TextView) findViewById(R.id.routeSinUpEndTime);
		locationTV = (TextView) findViewById(R.id.locationTV);
		routeLabelTV = (TextView) findViewById(R.id.routeLabelTV);
		mPrice = (EditText) findViewById(R.id.mPrice);
		mMaxPeopleNum = (EditText) findViewById(R.id.mMaxPeopleNum);
		dayNum = (EditText) findViewById(R.id.dayNum);
		kmNum = (EditText) findViewById(R.id.kmNum);
		mMenuGridView = (MenuGridView) findViewById(R.id.mMenuGridView);
		routeDesc = (EditText)findViewById(R.id.routeDesc);
		mBeCarefulMatter = (EditText)findViewById(R.id.mBeCarefulMatter);
	}

	@Override
	protected void onButtonClick(View view) throws Exception {
		// The base class sees the click before the id switch below.
		super.onButtonClick(view);
		switch (view.getId()) {
		case R.id.left_img:
			finishActivity();
			break;
		case R.id.text_right:
			sendAARouteData();
			break;
		case R.id.selectRouteStartTimeBtn:
			// 选择日期的dialog
			SelectDateDialog selectRouteStartTimeDialog = new SelectDateDialog();
			// The dialog opens at the stored date. The listener writes the chosen date back and
			// then refreshes the label text.
			Bundle bundle = new Bundle();
			bundle.putInt("year", mStartYear);
			bundle.putInt("month", mStartMonth);
			bundle.putInt("day", mStartDay);
			selectRouteStartTimeDialog.setArguments(bundle);
			selectRouteStartTimeDialog
					.setOnSelectDateListener(new SelectDateDialog.OnSelectDateListener() {

						@Override
						public void onSelectDate(int year, int month, int day) {
							mStartYear = year;
							mStartMonth = month;
							mStartDay = day;
							setStartTime();
						}
					});
			selectRouteStartTimeDialog.show(getSupportFragmentManager(),
					"selectRouteStartTimeDialog");
			break;
		case R.id.selectRouteEndTimeBtn:
			SelectDateDialog selectRouteEndTimeDialog = new SelectDateDialog();
			// Same pattern as the start date, keyed to the end date fields.
			Bundle bundle1 = new Bundle();
			bundle1.putInt("year", mEndYear);
			bundle1.putInt("month", mEndMonth);
			bundle1.putInt("day", mEndDay);
			selectRouteEndTimeDialog.setArguments(bundle1);
			selectRouteEndTimeDialog
					.setOnSelectDateListener(new SelectDateDialog.OnSelectDateListener() {

						@Override
						public void onSelectDate(int year, int month, int day) {
							mEndYear = year;
							mEndMonth = month;
							mEndDay = day;
							setEndTime();
						}
					});
			selectRouteEndTimeDialog.show(getSupportFragmentManager(),
					"selectRouteEndTimeDialog");
			break;
		case R.id.selectSinUpEndTimeBtn:
			SelectDateDialog selectRouteSinUpEndTimeDialog = new SelectDateDialog();
			// Same pattern again, for the sign-up deadline.
			Bundle bundle2 = new Bundle();
			bundle2.putInt("year", mSinUpEndYear);
			bundle2.putInt("month", mSinUpEndMonth);
			bundle2.putInt("day", mSinUpEndDay);
			selectRouteSinUpEndTimeDialog.setArguments(bundle2);
			selectRouteSinUpEndTimeDialog
					.setOnSelectDateListener(new SelectDateDialog.OnSelectDateListener() {

						@Override
						public void onSelectDate(int year, int month, int day) {
							mSinUpEndYear = year;
							mSinUpEndMonth = month;
							mSinUpEndDay = day;
							setSinUpEndTime();
						}
					});
			selectRouteSinUpEndTimeDialog.show(getSupportFragmentManager(),
					"selectRouteSinUpEndTimeDialog");
			break;
		case R.id.selectLocationBtn:
			Intent intent = new Intent(VB011_2_SendAARoudActivity.this,
					VD002GEOMapActivity.class);
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			// The picker opens at the current coordinates, and its result arrives under
			// SELECT_LOCATION_RESULR.
			startActivityForResult(intent, SELECT_LOCATION_RESULR);
			break;
		case R.id.selectRouteLabelBtn:
			Intent intent2 = new Intent(VB011_2_SendAARoudActivity.this,
					VC004_1AddRouteLabelActivity.class);
			// The chosen labels come back as the "labelList" extra under
			// REQUEST_SELECT_ROUTE_LABEL.
			startActivityForResult(intent2, REQUEST_SELECT_ROUTE_LABEL);
			break;
		default:
			break;
		}

	}

	// 设置开始时间
	private void setStartTime() {
		// The text is built without zero padding, so month 3 and day 5 end in "-3-5".
		// sendAARouteData later parses this text back with "yyyy-MM-dd", which also accepts
		// single-digit fields.
		routeStartTime.setText(new StringBuilder().append(mStartYear)
				.append("-").append(mStartMonth).append("-").append(mStartDay));
	}

	// 设置结束时间
	private void setEndTime() {
		routeEndTime.setText(new StringBuilder().append(mEndYear).append("-")
				.append(mEndMonth).append("-").append(mEndDay));
	}

	private void setSinUpEndTime() {
		routeSinUpEndTime.setText(new StringBuilder().append(mSinUpEndYear)
				.append("-").append(mSinUpEndMonth).append("-")
				.append(mSinUpEndDay));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. A cancelled or failed picker leaves all fields and the grid
		// unchanged.
		switch (resultCode) {
		case Activity.RESULT_OK:// 正确返回的结果

			switch (requestCode) {
			case SELECT_LOCATION_RESULR:
				latitude = data.getDoubleExtra("latitude", -1);
				longitude = data.getDoubleExtra("longitude", -1);
				String address = data.getStringExtra("address");
				locationTV.setText(address);

				break;
			case REQUEST_SELECT_ROUTE_LABEL:

				// 路线标签
				ArrayList<String> tmp = data.getStringArrayListExtra("labelList");
				// 清空原有数据
				routeLabelList.clear();
				// Labels are joined with commas, so a, b, c becomes "a,b,c". A null or empty
				// result clears both the list and the shown text.
				StringBuffer sb = new StringBuffer();
				if (tmp != null && !tmp.isEmpty()) {
					routeLabelList.addAll(tmp);
					int index = 0;
					for (String s : routeLabelList) {
						if (index > 0) {
							sb.append(",");
						}
						sb.append(s);
						index++;
					}
				}
				routeLabelTV.setText(sb.toString());

				break;

			case REQUEST_SELECT_GRID_VIEW_IMG:

				// Each selected picture is inserted at index 0, so the grid shows them in reverse
				// selection order with the placeholder still last. A then B gives [B, A,
				// placeholder].
				List<ImageItem> imageList = (List<ImageItem>) data
						.getSerializableExtra("images");
				if (imageList != null && !imageList.isEmpty()) {
					for (ImageItem ii : imageList) {
						VD002SendTravelsFragmentGridItemBean addImg = new VD002SendTravelsFragmentGridItemBean();
						addImg.setImgPath(ii.imagePath.toString());
						mData.add(0, addImg);
					}
				}
				// The grid is refreshed even when no pictures came back.
				mHandler.sendEmptyMessage(UPDATE_LIST);
				break;
			}
			break;
		}

	}

	// 发送AA制路线数据
	private void sendAARouteData() throws Exception {
		// Required fields are checked in order: name, start, end, deadline, destination. The first
		// blank one shows a toast and returns before the loading dialog appears.
		if (routeName.getText() == null
				|| TextUtils.isEmpty(routeName.getText().toString().trim())) {
			showToast("请先输入路线名称");
			return;
		}
		if (routeStartTime.getText() == null
				|| TextUtils.isEmpty(routeStartTime.getText().toString().trim())) {
			showToast("请先选择起始时间");
			return;
		}

		if (routeEndTime.getText() == null
				|| TextUtils.isEmpty(routeEndTime.getText().toString().trim())) {
			showToast("请先选择结束时间");
			return;
		}

		if (routeSinUpEndTime.getText() == null
				|| TextUtils.isEmpty(routeSinUpEndTime.getText().toString().trim())) {
			showToast("请先选择报名截止时间");
			return;
		}

		if (locationTV.getText() == null
				|| TextUtils.isEmpty(locationTV.getText().toString().trim())) {
			showToast("请先选择目的地");
			return;
		}

		// Picture files follow grid order, with the "-1" placeholder excluded.
		List<File> files = new ArrayList<File>();
		for (VD002SendTravelsFragmentGridItemBean fileBean : mData) {
			if(!fileBean.getImgPath().equals("-1")){
				files.add(new File(fileBean.getImgPath()));
			}
		}
		// The dialog and the upload both use the action name "sendAARouteData", which
		// handleActionSuccess matches.
		showLoadingDialog("sendAARouteData");
		JSONObject jo = new JSONObject();
		jo.put("type", "-2");
		jo.put("title", routeName.getText().toString().trim());
		// Each shown date is parsed to epoch milliseconds at midnight in the device's default time
		// zone. A ParseException leaves this method, which declares throws Exception.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		jo.put("time_active", sf.parse(routeStartTime.getText().toString().trim()).getTime());
		jo.put("time_close", sf.parse(routeEndTime.getText().toString().trim()).getTime());
		jo.put("time_valid", sf.parse(routeSinUpEndTime.getText().toString().trim()).getTime());
		jo.put("aim_add", locationTV.getText().toString().trim());
		jo.put("aim_la", latitude );
		jo.put("aim_lo", longitude );
		// Blank optional fields are sent as strings: labels as "", and price, people limit, day
		// count and radius as "0". The day count field is sent under the key vehicle_count.
		jo.put("claim_tags", routeLabelTV.getText() != null && !TextUtils.isEmpty(routeLabelTV.getText().toString().trim()) ? 
				routeLabelTV.getText().toString().trim() : "");
		jo.put("money_pay", mPrice.getText() != null && !TextUtils.isEmpty(mPrice.getText().toString().trim()) ?
				mPrice.getText().toString().trim() : "0");
		jo.put("claim_people_max", mMaxPeopleNum.getText() !=  null && !TextUtils.isEmpty(mMaxPeopleNum.getText().toString().trim()) ? 
				mMaxPeopleNum.getText().toString().trim() : "0");
		jo.put("vehicle_count", dayNum.getText() != null && !TextUtils.isEmpty(dayNum.getText().toString().trim()) ?
				dayNum.getText().toString().trim() : "0");
		jo.put("aim_radius", kmNum.getText() != null && !TextUtils.isEmpty(kmNum.getText().toString().trim()) ?
				kmNum.getText().toString().trim() : "0");
		// Emptiness is tested before trimming, but a whitespace-only value still ends up as ""
		// after trim.
		jo.put("content", routeDesc.getText() != null && !TextUtils.isEmpty(routeDesc.getText().toString()) ?
				routeDesc.getText().toString().trim() : "");
		jo.put("claim_note", mBeCarefulMatter.getText() != null && !TextUtils.isEmpty(mBeCarefulMatter.getText().toString()) ?
				mBeCarefulMatter.getText().toString().trim() : "");
		
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		// The whole form is wrapped under the single key "ad" and sent along with the file list.
		params.put("ad", jo);
		imageUpLoader.uploadTravelsImage("sendAARouteData", files, params, true);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		// Other action names are left to the base class. Only this upload shows the toast and
		// closes the screen.
		if ("sendAARouteData".equals(actionName)) {
			showToast("发送成功。");
			finishActivity();
		}
	}

	@Override
	public void onClickDelete(VD002SendTravelsFragmentGridItemBean bean) {
		// The bean is removed and the grid refreshed. The picture count drops by one, so the add
		// cell accepts a new selection again.
		mData.remove(bean);
		mHandler.sendEmptyMessage(UPDATE_LIST);
	}
}
