/*
 * Shows a paged list of active users and guides, filtered by sex, city and search keyword, and
 * lets the user like or unlike entries. Each filter lives in a field, and every filter change
 * resets page to 1 and calls requestData, which sends only the filters that are not empty.
 * handleActionSuccess merges each accepted page reply into mData and posts to mHandler, which
 * creates the adapter once and then refreshes it. Like and unlike requests queue their bean, so
 * the matching reply can update that bean's agree state and count.
 */
package com.belronia.app.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.widget.LoadRefreshListView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.DestinationActivity;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.my.EditLocalPeopleDataActivity;
import com.belronia.app.android.activity.ranking.ActiveHomePageActivity;
import com.belronia.app.android.activity.ranking.ExpertRankingActivity;
import com.belronia.app.android.adapter.ActiveListAdapter;
import com.belronia.app.android.beans.ActiveBaseBean;
import com.belronia.app.android.beans.ActiveBean;
import com.belronia.app.android.beans.City;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.listener.GuanZhuListener;
import com.belronia.app.android.listener.ListenerManager;
import com.belronia.app.android.requestporvider.LocalsPorvider;
import com.belronia.app.android.widget.SelectRankSexPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class MasterFragment extends BelroniaBaseFragment implements
		GuanZhuListener {
	// 活跃列表 控件

	private LoadRefreshListView localPeopleListView = null;

	/**
	 * Backing list for the adapter; a page-1 reply clears it and later pages append to it.
	 */
	private List<ActiveBean> mData = new ArrayList<ActiveBean>();
	private ActiveListAdapter adapter = null;

	private LocalsPorvider porvider = null;

	/**
	 * Next page to request; refresh and every filter change set it to 1, and each accepted page
	 * reply moves it forward by one.
	 */
	private int page = 1;
	// Each request is numbered in its action name, so only the reply to the latest one is shown.
	private int requests = 0;

	private SelectRankSexPopupWindow popupWindow2 = null;

	private List<String> sexList = new ArrayList<String>();

	/**
	 * Current filters; requestData leaves out any that are null or empty.
	 */
	private String area_id = null, sex = null, keyword = null;
	private LinearLayout sex_layout, service_content_layout;

	private final static int REQUEST_SELECT_CITY = 0;

	private EditText searchET;

	@Override
	public void fillView() throws Exception {
		localPeopleListView = (LoadRefreshListView) getView().findViewById(
				R.id.localPeopleListView);
	}

	@Override
	public void initData() throws Exception {
		// Registers this fragment as the like-button callback, so onClick receives item positions
		// from the list.
		ListenerManager.getIntence().setGuanZhuListener(this);
		// The provider must exist before requestData runs, because requestData calls it.
		porvider = new LocalsPorvider(getActivity(), this);
		requestData();
	}

	private void requestData() throws Exception {
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		if (!TextUtils.isEmpty(area_id)) {
			params.put("area_id", area_id);
		}
		if (!TextUtils.isEmpty(sex)) {
			params.put("sex", sex);
		}
		if (!TextUtils.isEmpty(keyword)) {
			params.put("keyword", keyword);
		}
		params.put("page", page);
		// Every request asks for 10 items per page.
		params.put("count", 10);
		porvider.getActive("getActive" + (++requests), params);
	}

	@Override
	public void initListener() throws Exception {
		// These calls use sex_layout, service_content_layout, searchET and popupWindow2, which
		// initViewFromXML assigns, so that method must run first or they throw
		// NullPointerException.
		sex_layout.setOnClickListener(this);
		service_content_layout.setOnClickListener(this);
		getView().findViewById(R.id.text_right).setOnClickListener(this);
		localPeopleListView.setDragPermissions(true, true);
		localPeopleListView
				.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {

					@Override
					public void onRefresh() {
						try {
							page = 1;
							requestData();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onLoadMore() {
						try {
							// Load more keeps the current page, which handleActionSuccess has
							// already moved one past the last loaded page.
							requestData();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		localPeopleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// position 0 is the list header
				if (position > 0 && position <= mData.size()) {
					ActiveBean ab = mData.get(position - 1);
					// A non-guide opens that user's home page by uid; a guide opens the expert
					// ranking page with guide id, nickname and a price of "0".
					if (ab.getIs_guide() == 0) {
						Intent intent = new Intent(getActivity(),
								ActiveHomePageActivity.class);
						intent.putExtra("follower_id", ab.getUid());
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(),
								ExpertRankingActivity.class);
						intent.putExtra("guide_id", ab.getGuide_id());
						intent.putExtra("nickName", ab.getUname());
						intent.putExtra("price", "0");
						startActivity(intent);
					}
				}
			}

		});
		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try {
						// Blank or whitespace-only text clears the keyword, so the next request
						// carries no keyword filter.
						if (searchET.getText().toString().trim().length() == 0) {
							keyword = null;
						} else {
							keyword = searchET.getText().toString().trim();
						}
						page = 1;
						requestData();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Returning true consumes the search action; other editor actions fall through
					// to default handling.
					return true;
				}
				return false;
			}
		});
		popupWindow2.setOnSelectListener(new SelectRankSexPopupWindow.OnSelectSexListener() {

			@Override
			public void onSelect(int position, int type) {
				try {
					// Type 0 clears the filter so no sex parameter is sent; types 1 and 2 send "0"
					// and "1"; any other type leaves sex unchanged but still reloads page 1.
					switch (type) {
					case 0:
						sex = null;
						break;
					case 1:
						sex = "0";
						break;
					case 2:
						sex = "1";
						break;
					}
					page = 1;
					requestData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		// Example: two quick requests go out as getActive1 and then getActive2; a late getActive1
		// reply no longer matches requests (now 2), so it is ignored.
		if (("getActive" + requests).equals(actionName)) {
			// A page-1 reply replaces the list, so refresh and filter changes start from an empty
			// list.
			if (page == 1) {
				mData.clear();
			}
			ActiveBaseBean result = (ActiveBaseBean) object;
			List<ActiveBean> tmp = result.getGuide_list();
			if (tmp != null && !tmp.isEmpty()) {
				mData.addAll(tmp);
			}
			localPeopleListView.completeAction();
			mHandler.sendEmptyMessage(0);
			// Example: with guide_page_num 3, the page-3 reply turns off load more, and page
			// becomes 4.
			if (page >= result.getGuide_page_num()) {
				localPeopleListView.noLoadMore();
			}
			page++;
		} else if ("agree_guide".equals(actionName)) {
			// Replies are matched to beans in the order the requests were sent, so this reply
			// updates the oldest pending bean; if the queue is empty the update is skipped, but
			// the list still refreshes and the toast still shows.
			if (!agreeQueue.isEmpty()) {
				ActiveBean bean = agreeQueue.remove(0);
				bean.setHas_agree(1);
				bean.setAgree_count(bean.getAgree_count() + 1);
			}
			mHandler.sendEmptyMessage(0);
			showToast("点赞成功");
		} else if ("cancel_agre".equals(actionName)) {
			if (!cancelQueue.isEmpty()) {
				ActiveBean bean = cancelQueue.remove(0);
				bean.setHas_agree(0);
				bean.setAgree_count(bean.getAgree_count() - 1);
			}
			mHandler.sendEmptyMessage(0);
			showToast("操作成功");
		}
	}

	@Override
	public void handleActionStart(String actionName, Object object) {
		super.handleActionStart(actionName, object);
		try {
			// Every action start shows the loading dialog under the getActive key, like and unlike
			// requests included.
			showLoadingDialog("getActive");
		} catch (Exception e) {
			uploadException(e);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.master_fragment_layout;
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		getView().findViewById(R.id.left_img).setVisibility(View.GONE);
		((TextView) getView().findViewById(R.id.left)).setText("游猫活跃榜");
		TextView text_right = (TextView) getView().findViewById(R.id.text_right);
		text_right.setVisibility(View.GONE);

		searchET = (EditText) getView().findViewById(R.id.searchET);
		searchET.setHint("搜索粉丝");

		LinearLayout destination_layout = (LinearLayout) getView()
				.findViewById(R.id.destination_layout);
		destination_layout.setVisibility(View.GONE);
		sex_layout = (LinearLayout) getView().findViewById(R.id.sex_layout);
		service_content_layout = (LinearLayout) getView().findViewById(
				R.id.service_content_layout);
		selectCityName = (TextView) getView().findViewById(R.id.selectCityName);
		// 性别筛选框
		sexList.add("全部");
		sexList.add("男");
		sexList.add("女");
		popupWindow2 = new SelectRankSexPopupWindow(getActivity(), sexList, 0);
	}

	private TextView selectCityName = null;

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.text_right:
				// 编辑活跃数据
				startActivity(new Intent(getActivity(),
						EditLocalPeopleDataActivity.class));
				break;
			case R.id.sex_layout:
				popupWindow2.showAsDropDown(sex_layout);
				break;
			case R.id.service_content_layout:
				// 服务地址
				Intent intent = new Intent(getActivity(),
						DestinationActivity.class);
				startActivityForResult(intent, REQUEST_SELECT_CITY);
				break;
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			Activity a = getActivity();
			// Only RESULT_OK results are handled; a cancelled picker changes nothing.
			if (resultCode == a.RESULT_OK) {
				switch (requestCode) {
				case REQUEST_SELECT_CITY:
					City city = (City) data.getSerializableExtra("selectCity");
					// Reloads only when the chosen city differs from the current area_id; picking
					// the same city again does nothing.
					if (TextUtils.isEmpty(area_id) || !area_id.equals(city.getCity_id())) {
						area_id = city.getCity_id();
						selectCityName.setText(city.getCity_name());
						page = 1;
						requestData();
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int optionPosition = -1;

	/**
	 * Beans waiting for a like or an unlike reply, in the order sent; handleActionSuccess takes
	 * from the front of each list.
	 */
	private List<ActiveBean> agreeQueue = new ArrayList<ActiveBean>();
	private List<ActiveBean> cancelQueue = new ArrayList<ActiveBean>();

	/**
	 * 点赞回调
	 */
	@Override
	public void onClick(int position) {
		// A logged-out user is sent to the login screen, and no request is made.
		if (!UserInfo.getInstance().isLogin()) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("isClearAllActivity", true);
			startActivity(intent);
			showToast("请先登录");
			return;
		}
		try {
			optionPosition = position;
			// position indexes mData directly; an out-of-range value throws, the catch below
			// handles it, and nothing is sent.
			ActiveBean bean = mData.get(optionPosition);
			// has_agree 0 sends a like; any other value sends an unlike.
			if (bean.getHas_agree() == 0) {
				agreeQueue.add(bean);
				porvider.agree_guide("agree_guide", bean.getUid());
			} else {
				cancelQueue.add(bean);
				porvider.cancel_agre("cancel_agre", bean.getUid());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新列表handle
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The adapter is created over mData on the first message and attached to the list;
				// later messages only notify it of changes.
				if (adapter == null) {
					adapter = new ActiveListAdapter(getActivity(), mData,
							R.layout.master_fragment_item);
					localPeopleListView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
}
