/*
 * Shows a paged grid of local guides that can be filtered by city, sex and search keyword. Each
 * filter change resets page to 1 and calls requestData, which sends the non-empty filters plus the
 * page to LocalsPorvider under "getLocals". handleActionSuccess merges the reply into mData, sets
 * isLoadingMore from the reply's page count, advances page, and posts to mHandler, which creates
 * or refreshes the adapter. The fragment registers itself with ListenerManager for like clicks and
 * apply-status changes and clears both registrations in onDestroy. Header and footer pulls reload
 * page 1 or fetch the next page.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.utils.MLog;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.ResidentPlaceActivity;
import com.belronia.app.android.activity.my.EditLocalPeopleDataActivity;
import com.belronia.app.android.activity.ranking.ExpertRankingActivity;
import com.belronia.app.android.adapter.RankingAdapter;
import com.belronia.app.android.beans.City;
import com.belronia.app.android.beans.RankingBaseBean;
import com.belronia.app.android.beans.RankingBean;
import com.belronia.app.android.listener.GuanZhuListener;
import com.belronia.app.android.listener.ListenerManager;
import com.belronia.app.android.listener.OnMyIsMarseListener;
import com.belronia.app.android.requestporvider.LocalsPorvider;
import com.belronia.app.android.widget.PullToRefreshView;
import com.belronia.app.android.widget.SelectRankSexPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 达人榜
 *
 */
public class RankingFragment extends BelroniaBaseFragment implements GuanZhuListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, OnMyIsMarseListener{
	
	/**打开选择城市页*/
	private static final int REQUEST_SELECT_CITY = 0;
	
	private GridView localPeopleListView = null;
	private PullToRefreshView pull_refresh_view = null;
	private List<RankingBean> mData = new ArrayList<RankingBean>();
	private RankingAdapter adapter = null;
	private LinearLayout destination_layout;
	private TextView selectCityName = null;
	private LinearLayout sex_layout;
	private LinearLayout service_content_layout;
	private SelectRankSexPopupWindow popupWindow2 = null;
	private List<String> sexList = new ArrayList<String>();
	private EditText searchET;
	private LocalsPorvider porvider = null;
	private int page = 1;
	private String area_id = null;
	private String sex = null;
	private String keyword = null;
	private boolean isLoadingMore = true;
	private TextView text_right = null;
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.ranking_fragment_layout;
	}
	
	@Override
	public void fillView() throws Exception {
		log("fillView   【开始】");
		localPeopleListView = (GridView) getView().findViewById(R.id.localPeopleListView);
		pull_refresh_view = (PullToRefreshView) getView().findViewById(R.id.pull_refresh_view);
		log("fillView   【结束】");
	}
	@Override
	public void initData() throws Exception {
		log("initData   【开始】");
		ListenerManager.getIntence().setGuanZhuListener(this);
		porvider = new LocalsPorvider(getActivity(), this);
		requestData();
		
		log("initData   【结束】");
	}
	
	private void requestData() throws Exception{
		// A first-page request always goes out, and a later page goes out only while isLoadingMore
		// is true. For example, with guide_page_num 3, the page-3 reply sets isLoadingMore false
		// and page becomes 4. A footer pull then sends nothing, while a header pull resets page to
		// 1 and requests again.
		if (page <= 1 || isLoadingMore) {
			ArrayMap<String, Object> params = new ArrayMap<String, Object>();
			if (!TextUtils.isEmpty(area_id))
				params.put("area_id", area_id);
			if (!TextUtils.isEmpty(keyword)) 
				params.put("keyword", keyword);
			if(!TextUtils.isEmpty(sex))
				params.put("sex", sex);
			params.put("page", page);
			porvider.getLocals("getLocals", params);
		}
	}
	@Override
	public void initListener() throws Exception {
		// The click, popup and search wiring below uses views and the popup assigned in
		// initViewFromXML, so that method has to run before this one.
		log("initListener   【开始】");
		getView().findViewById(R.id.text_right).setOnClickListener(this);
		pull_refresh_view.setOnHeaderRefreshListener(this);
		pull_refresh_view.setOnFooterRefreshListener(this);
		destination_layout.setOnClickListener(this);
		sex_layout.setOnClickListener(this);
		service_content_layout.setOnClickListener(this);
		localPeopleListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				if (position <= mData.size()){
					Intent intent = new Intent(getActivity(), ExpertRankingActivity.class);
					intent.putExtra("guide_id", 	mData.get(position).getGuide_id());
					intent.putExtra("nickName", mData.get(position).getName());
					intent.putExtra("price", new StringBuilder().append(mData.get(position).getPrice()).toString());
					startActivity(intent);
				}

			}
			
		});
		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					if(actionId==EditorInfo.IME_ACTION_SEARCH){
						// A blank search clears the keyword, so after the toast the query still
						// reruns without one. In both cases the search restarts at page 1.
						if (searchET.getText().toString().trim().length() == 0){
							keyword = null;
							showToast("请输入搜索关键字");
						}else{
							keyword = searchET.getText().toString().trim();
						}
						page = 1;
				    	requestData();
				    	return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});
		popupWindow2.setOnSelectListener(new SelectRankSexPopupWindow.OnSelectSexListener(){
		    	@Override
				public void onSelect(int position, int SelectSex) {
					try {
						// 0: all, 1: male, 2: female
						switch(SelectSex){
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
		log("initData   【结束】");
	}
	
	
	
	@Override
	public void handleActionStart(String actionName, Object object) {
		super.handleActionStart(actionName, object);
		try {
			// The dialog is shown under the "getLocals" name whichever action is starting,
			// agree_guide included.
			showLoadingDialog("getLocals");
		} catch (Exception e) {
			uploadException(e);
		}
	}
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if ("getLocals".equals(actionName)) {
			if (page == 1) {
				mData.clear();
			}
			RankingBaseBean result = (RankingBaseBean) object;
			List<RankingBean> tmp = result.getGuide_list();
			if (tmp != null && !tmp.isEmpty()) {
				mData.addAll(tmp);
			}
			mHandler.sendEmptyMessage(0);
			
			// Reaching the last page blocks further footer requests, and any reply with pages
			// still left allows them again.
			if (page >= result.getGuide_page_num()) {
				isLoadingMore = false;
			}else{
				isLoadingMore = true;
			}
			page++;
		}else if ("agree_guide".equals(actionName)){
			showToast("点赞成功");
		}
	}
	/**
	 * Only message 0 is handled. The first one creates the adapter over mData and attaches it to
	 * the grid, and every one then refreshes it.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				log("handleMessage   【开始】");
				if (adapter == null) {
					adapter = new RankingAdapter(getActivity(), mData, R.layout.ranking_fragment_item);
					localPeopleListView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
				log("handleMessage   【结束】");
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 初始化view
	 */
	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		log("initViewFromXML   【开始】");
		ListenerManager.getIntence().setOnMyIsMarseListener(this);
		getView().findViewById(R.id.left_img).setVisibility(View.GONE);
		setTitleName("达人榜");
		text_right = (TextView) getView().findViewById(R.id.text_right);
		text_right.setText("申请当地达人");
		text_right.setVisibility(View.VISIBLE);
		searchET = (EditText) getView().findViewById(R.id.searchET);
		destination_layout = (LinearLayout) getView().findViewById(R.id.destination_layout);
		destination_layout.setVisibility(View.GONE);
		sex_layout = (LinearLayout) getView().findViewById(R.id.sex_layout);
		service_content_layout = (LinearLayout) getView().findViewById(R.id.service_content_layout);
		selectCityName = (TextView) getView().findViewById(R.id.selectCityName);
		
		sexList.add("全部");
		sexList.add("男");
		sexList.add("女");
		// The entries are added in the order all, male, female, matching the 0, 1, 2 selection
		// codes mapped in initListener.
		popupWindow2 = new SelectRankSexPopupWindow(getActivity(), sexList, 0);
		log("initViewFromXML   【结束】");
	}
	
	
	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch(v.getId()){
			case R.id.text_right:
				Intent intent1 = new Intent(getActivity(), EditLocalPeopleDataActivity.class);
				startActivity(intent1);
				break;
	    	case R.id.sex_layout:
	    		popupWindow2.showAsDropDown(sex_layout);
	    		break;
	    	case R.id.service_content_layout:
	    		Intent intent = new Intent(getActivity(), ResidentPlaceActivity.class);
				startActivityForResult(intent, REQUEST_SELECT_CITY);
	    		break;
			default:
				break;
			}
		}catch (Exception e) {
			uploadException(e);
		}
	}

	@Override
	public void onClick(int position) {
		try {
			// Likes the guide at that position by uid; the reply only shows a toast and does not
			// reload the grid.
			porvider.agree_guide("agree_guide", mData.get(position).getUid());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Both pull handlers wait 1000 ms before requesting. They then end the pull animation as
		// soon as the request is sent, not when its reply arrives.
		localPeopleListView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				try {
					requestData();
				} catch (Exception e) {
					e.printStackTrace();
				} 
				pull_refresh_view.onFooterRefreshComplete();
			}
		}, 1000);
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		localPeopleListView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				try {
					page = 1;
					requestData();
				} catch (Exception e) {
					e.printStackTrace();
				} 
				pull_refresh_view.onHeaderRefreshComplete();
			}
		}, 1000);
		
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
				case REQUEST_SELECT_CITY:
					City city = (City) data.getSerializableExtra("selectCity");
					// A picked city triggers a new query only when it differs from the current
					// area_id, so picking the same city again changes nothing.
					if (TextUtils.isEmpty(area_id) || !area_id.equals(city.getCity_id())){
						area_id = city.getCity_id();
						selectCityName.setText(city.getCity_name());
						page = 1;
						requestData();
						MLog.e("yyggssddff", city.toString());
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing both ListenerManager slots stops callbacks from reaching this fragment after it
		// is destroyed.
		ListenerManager.getIntence().setOnMyIsMarseListener(null);
		ListenerManager.getIntence().setGuanZhuListener(null);
	}

	@Override
	public void onIsMarse(String hasApply) {
		// A hasApply value of "2" hides the apply button, and any other value shows it.
		if (hasApply.equals("2")){
			text_right.setVisibility(View.GONE);
		}else{
			text_right.setVisibility(View.VISIBLE);
		}
	}
}
