/*
 * Lets the user pick a destination city from a grouped list and returns it to the caller. initData
 * requests the list under the flag "location_list"; handleActionSuccess fills the hot, shown and
 * full city lists, clears the adapter and posts message 0. The handler then builds the hot-city
 * grid and the grouped list adapter over citys. Typing in the search box rebuilds citys from
 * totalCitys and posts message 0 again. Choosing a hot city or a listed city sets RESULT_OK with a
 * "selectCity" extra and pops the activity. The side index bar scrolls the list and shows the
 * touched letter in a popup.
 */
package com.belronia.app.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pami.utils.ScreenManager;
import com.pami.widget.MenuGridView;
import com.belronia.app.android.R;
import com.belronia.app.android.adapter.DestinationAdapter;
import com.belronia.app.android.adapter.HotCityGridViewAdapter;
import com.belronia.app.android.beans.City;
import com.belronia.app.android.beans.DestinationBaseBean;
import com.belronia.app.android.beans.DestinationBean;
import com.belronia.app.android.requestporvider.InitDataPorvider;
import com.belronia.app.android.widget.ContactLeftListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地
 */
public class DestinationActivity extends BelroNiaBaseActivity implements
		DestinationAdapter.DestinationGridViewOnItemClickListener {

	private ListView cityList = null;
	private View headView = null;
	/**
	 * Only the first hot group's cities are shown in the grid and looked up on click.
	 */
	private List<DestinationBean> hotCitys = new ArrayList<DestinationBean>();
	/**
	 * Groups currently shown; the list adapter is built over this same list, so changing it and
	 * posting message 0 refreshes the screen.
	 */
	private List<DestinationBean> citys = new ArrayList<DestinationBean>();
	/**
	 * Full result kept for searching; only handleActionSuccess adds to it.
	 */
	private List<DestinationBean> totalCitys = new ArrayList<DestinationBean>();
	private DestinationAdapter adapter = null;
	private MenuGridView hotCityGridView = null;
	private ContactLeftListview list_view = null;
	private InitDataPorvider porvider = null;
	private final String destinationHttpFlag = "location_list";
	private EditText searchEt = null;

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initData() throws Exception {
		// initListener relies on the views found in initViewFromXML.
		porvider = new InitDataPorvider(DestinationActivity.this, this);
		showLoadingDialog(destinationHttpFlag);
		porvider.getDestinationList(destinationHttpFlag, 1);
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		searchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				String condition = "";
				if (TextUtils.isEmpty(editable.toString().trim())) {
					condition = "";
				} else {
					condition = editable.toString().trim();
				}
				// Cleared and refilled in place rather than replaced, so the adapter keeps seeing
				// the same list object.
				citys.clear();
				boolean isFind = false;
				if (TextUtils.isEmpty(condition)) {
					// An empty or blank query restores every group, reusing the same beans as
					// totalCitys.
					citys.addAll(totalCitys);
				} else {
					// Matches are regrouped under their source group's title. For the query "州",
					// group G holding 广州 and 贵州 plus group H holding 杭州 give G:[广州, 贵州] and
					// H:[杭州]. Matching uses String.contains, so it is case-sensitive.
					for (DestinationBean bean : totalCitys) {
						List<City> tmpList = bean.getCitys();
						if (tmpList != null && !tmpList.isEmpty()) {
							for (City cc : tmpList) {
								if (cc.getCity_name().contains(condition)) {
									if (!citys.isEmpty()) {
										for (DestinationBean bb : citys) {
											// A match joins an existing result group with the same
											// title; otherwise a new group is opened for it.
											// Result groups own new lists, so adding here leaves
											// totalCitys unchanged.
											if (bb.getTitle().equals(
													bean.getTitle())) {
												bb.getCitys().add(cc);
												isFind = true;
											}
										}
										if (!isFind) {
											DestinationBean resultBean = new DestinationBean();
											resultBean.setTitle(bean.getTitle());
											List<City> resultCity = new ArrayList<City>();
											resultCity.add(cc);
											resultBean.setCitys(resultCity);
											citys.add(resultBean);
										}
										// Reset so the next matching city runs its own title
										// check.
										isFind = false;
									} else {
										DestinationBean resultBean = new DestinationBean();
										resultBean.setTitle(bean.getTitle());
										List<City> resultCity = new ArrayList<City>();
										resultCity.add(cc);
										resultBean.setCitys(resultCity);
										citys.add(resultBean);
									}
								}
							}
						}
					}
				}
				mHandler.sendEmptyMessage(0);
			}
		});
		list_view
				.setOnTouchAssortListener(new ContactLeftListview.OnTouchAssortListener() {
					// The popup layout is inflated once and reused each time the bar is touched.
					View layoutView = LayoutInflater.from(
							DestinationActivity.this).inflate(
							R.layout.contacts_left_list_dialog, null);
					TextView text = (TextView) layoutView
							.findViewById(R.id.content);
					PopupWindow popupWindow;

					public void onTouchAssortUP() {
						// Releasing the bar closes the popup, and the next touch creates a new
						// one.
						if (popupWindow != null)
							popupWindow.dismiss();
						popupWindow = null;
					}

					public void onTouchAssortListener(String str) {
						if (str.equals("↑")) {
							cityList.setSelection(0);
						}
						// getPositionForSection is given the first character of the touched label;
						// -1 means no such section, and the list does not move.
						int index = adapter == null ? -1 : adapter.getPositionForSection(str
								.charAt(0));
						if (index != -1) {
							// One is added because the header view holding the hot-city grid takes
							// list position 0.
							cityList.setSelection(index + 1);
						}
						if (popupWindow != null) {
							text.setText(str);
						} else {
							// The popup is created and shown centred on the first touch; later
							// touches only change its text.
							popupWindow = new PopupWindow(layoutView,
									WindowManager.LayoutParams.WRAP_CONTENT,
									WindowManager.LayoutParams.WRAP_CONTENT,
									false);
							popupWindow.showAtLocation(getWindow()
									.getDecorView(), Gravity.CENTER, 0, 0);
						}
						text.setText(str);
					}
				});

		hotCityGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("selectCity",
						(City) hotCitys.get(0).getCitys().get(position));
				setResult(RESULT_OK, intent);
				ScreenManager.getScreenManager().popActivity(
						DestinationActivity.this);
			}
		});
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.destination_activity_layout);
		setTitleName("目的地");
		list_view = (ContactLeftListview) findViewById(R.id.list_view);
		cityList = (ListView) findViewById(R.id.cityList);
		headView = LayoutInflater.from(this).inflate(
				R.layout.destination_list_head, null);
		hotCityGridView = (MenuGridView) headView
				.findViewById(R.id.hotCityGridView);
		// The header must be added before setAdapter runs in the handler.
		cityList.addHeaderView(headView);
		searchEt = (EditText) findViewById(R.id.searchEt);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Adapters are built while adapter is null (first message, and again once data
				// arrives); later messages only notify.
				if (adapter == null) {
					// With no hot groups the grid gets an empty list.
					List<City> tmp = new ArrayList<City>();
					if (hotCitys != null && !hotCitys.isEmpty()) {
						tmp = hotCitys.get(0).getCitys();
					} else {
						tmp = new ArrayList<City>();
					}
					HotCityGridViewAdapter hotCityGridViewAdapter = new HotCityGridViewAdapter(
							DestinationActivity.this, tmp,
							R.layout.hot_city_item);
					hotCityGridView.setAdapter(hotCityGridViewAdapter);
					adapter = new DestinationAdapter(DestinationActivity.this,
							citys, R.layout.destination_item_layout);
					adapter.setOnDestinationGridViewOnItemClickListener(DestinationActivity.this);
					cityList.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img:
				finishActivity();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if (actionName.equals(destinationHttpFlag)) {
				DestinationBaseBean resultMap = (DestinationBaseBean) object;
				if (resultMap != null) {
					// Results are appended, not replacing earlier data. A null result still
					// rebuilds the adapters from whatever the lists already hold.
					hotCitys.addAll(resultMap.getHotCitys());
					citys.addAll(resultMap.getCitys());
					totalCitys.addAll(resultMap.getCitys());
				}
				// Clearing the adapter makes message 0 rebuild both adapters with the new data.
				adapter = null;
				mHandler.sendEmptyMessage(0);
				mHandler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

	@Override
	public void onDestinationItemClick(int position, int positionGV) {
		Intent intent = new Intent();
		// position indexes citys, the filtered groups currently shown, and positionGV indexes that
		// group's cities.
		intent.putExtra("selectCity", (City) citys.get(position).getCitys()
				.get(positionGV));
		setResult(RESULT_OK, intent);
		ScreenManager.getScreenManager().popActivity(DestinationActivity.this);
	}
}
