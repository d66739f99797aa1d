/*
 * Shows a paged, pull-to-refresh list of places matching a keyword, and opens a place's detail
 * screen when a row is tapped. The keyword first comes from the launching intent and can be
 * replaced from the search field. Each search, refresh or load-more builds the same query through
 * requestData, which tags the request with a counter. handleActionSuccess accepts only the reply
 * carrying the current tag, merges it into mData by page, and posts UPDATE_LIST so the handler
 * creates the adapter once and then refreshes it. The page counter is shared: it is reset to 1
 * before a new search or refresh and advanced after every accepted reply.
 */
package com.belronia.app.android.activity.home;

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
import android.widget.TextView;

import com.pami.utils.PreferenceHelper;
import com.pami.widget.LoadRefreshListView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.SearchResultAdapter;
import com.belronia.app.android.beans.SearchConditionGridBaseBean;
import com.belronia.app.android.beans.SearchConditionGridBean;
import com.belronia.app.android.requestporvider.SearchPorvider;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BelroNiaBaseActivity {

	private LoadRefreshListView searchResultList = null;
	
	private List<SearchConditionGridBean> mData = new ArrayList<SearchConditionGridBean>();
	
	private SearchResultAdapter adapter = null;
	
	private EditText searckEt = null;
	
	private String condition = null;
	
	private SearchPorvider porvider = null;
	
	/**
	 * Holds the next page to request; handleActionSuccess increments it after each accepted reply,
	 * so load-more asks for the following page.
	 */
	private int page = 1;
	
	// Each request is numbered in its action name, so only the reply to the latest one is shown.
	private int requests = 0;
	
	private static final int UPDATE_LIST = 0;

	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		// Must exist before requestData runs, since every query goes through it; replies arrive in
		// handleActionSuccess.
		porvider = new SearchPorvider(this, this);
		
		showLoadingDialog("searRecomPlacesByKeyWord");
		// The first search uses whatever keyword the launching intent supplied in condition.
		requestData();
	}
	
	private void requestData() {
		try{
			ArrayMap<String, Object> params = new ArrayMap<String, Object>();
			params.put("page", page + "");//页数
			params.put("area_id", PreferenceHelper.getInstance(SearchResultActivity.this).getString("selectCityId", ""));//地区id
			params.put("is_recom", "0");//是否推荐
			params.put("typeid", "0");//一级类型
			params.put("s_typeid", "0");//二级类型
			params.put("order", "0");//排序
			params.put("keyword", condition);//搜索关键词
			// The counter is incremented before the name is built, so the third request is sent as
			// "searRecomPlacesByKeyWord3"; a late reply named "...2" then fails the match in
			// handleActionSuccess.
			porvider.searRecomPlaces("searRecomPlacesByKeyWord" + (++requests), params);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		searchResultList.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Restarting at page 1 makes the accepted reply clear mData instead of appending
				// to it.
				page = 1;
				requestData();
			}
			
			@Override
			public void onLoadMore() {
				// Keeps page as the last reply advanced it, so the next page is fetched.
				requestData();
			}
		});
		searckEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try {
					if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
						// Enter produces both a down and an up event; the up event is consumed
						// without searching, so one key press runs only one search.
						if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
							return true;
						}
						// Blank or whitespace-only input keeps the previous condition and only
						// shows a toast.
						if(searckEt.getText() != null && !TextUtils.isEmpty(searckEt.getText().toString().trim()))
						{
							condition = searckEt.getText().toString().trim();
							page = 1;
							showLoadingDialog("searRecomPlacesByKeyWord");
							requestData();
						}
						else
						{
							showToast("请输入关键字。");
						}
						return true;
					}
				} catch (Exception e) {					
					uploadException(e);
				}
				return false;
			}
		});
		searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Row position p opens mData.get(p - 1); the header (0) and the footer
				// (mData.size() + 1) open nothing.
				if(arg2 >= 1 && arg2 <= mData.size())
				{
					Intent intent = new Intent(SearchResultActivity.this,SightSpotDetailActivity.class);
					intent.putExtra("place_id", mData.get(arg2 - 1).getPlace_id());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_search);
		setContent(R.layout.search_result_activity);
		condition = getIntent().getStringExtra("condition");
		searckEt = (EditText) findViewById(R.id.searckEt);
		searchResultList = (LoadRefreshListView) findViewById(R.id.searchResultList);
		// Enables both the refresh and the load-more drags that fire the listener set in
		// initListener.
		searchResultList.setDragPermissions(true, true);
	}
	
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
			e.printStackTrace();
		}
	}
	
	
	
	
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UPDATE_LIST:
					// The adapter is built lazily around mData itself, so later changes to the
					// list only need notifyDataSetChanged.
					if(adapter == null)
					{
						adapter = new SearchResultAdapter(SearchResultActivity.this, mData, R.layout.search_result_list_item);
						searchResultList.setAdapter(adapter);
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
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		// Compares against the current counter value, so only the most recently sent request is
		// handled.
		if(("searRecomPlacesByKeyWord" + requests).equals(actionName))
		{
			SearchConditionGridBaseBean result = (SearchConditionGridBaseBean) object;
			// A page-1 reply replaces the list; replies for later pages append to it.
			if(page == 1)
			{
				mData.clear();
			}
			List<SearchConditionGridBean> tmp = result.getPlace_list();
			if(tmp != null && !tmp.isEmpty())
			{
				mData.addAll(tmp);
			}
			searchResultList.completeAction();
			mHandler.sendEmptyMessage(UPDATE_LIST);
			// Once the loaded page reaches the server's page count, load-more is turned off; with
			// 3 pages, the reply for page 3 disables it and page becomes 4.
			if(page >= result.getPlace_page_num())
			{
				searchResultList.noLoadMore();
			}
			page ++;
		}
	}
	
	
}
