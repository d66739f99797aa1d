/*
 * Searches routes near the user's chosen or current position and shows them in a paged list of 30
 * per page. queryData builds the request from the position, an optional search text and pageno. It
 * tags each request with a new number so that handleActionSuccess only accepts the latest reply.
 * Requests start from initData, refresh, load-more, the keyboard send or enter action, and
 * clearing the search field. Replies replace or extend mData, and the total record count decides
 * when load-more stops. Tapping a row opens RouteWebViewActivity with that route's title, url,
 * photo and id.
 */
package com.belronia.app.android.activity.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.pami.widget.LoadRefreshListView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.RouteWebViewActivity;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.VB004SearchRouteAdapter;
import com.belronia.app.android.beans.RouteBaseBean;
import com.belronia.app.android.beans.RouteBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.requestporvider.RoutePorvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索路线
 */
public class UB001SearchRouteActivity extends BelroNiaBaseActivity{
	
	private static final int PAGE_SIZE = 30;//分页量
	private EditText searchBtn = null;
	private LoadRefreshListView mListView = null;
	private VB004SearchRouteAdapter mAdapter = null;
	private List<RouteBean> mData = new ArrayList<RouteBean>();
	/**
	 * Total number of matching routes reported by the last reply that had results; used to decide
	 * when the last page has been reached.
	 */
	private  long recoderCount = 0L;
	private static final int UPDATE_LIST = 0;
	private RoutePorvider porvider = null;
	/**
	 * The next page to request. A new search, a refresh or a cleared field resets it to 1, and
	 * only a successful reply to the latest request advances it.
	 */
	private int pageno = 1;
	// Each request is numbered in its action name, so only the reply to the latest one is shown.
	private int requests = 0;
	/**
	 * Creates the adapter over mData on the first update and otherwise just notifies it, so
	 * appended rows appear.
	 */
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UPDATE_LIST:
					if(mAdapter == null){
						mAdapter = new VB004SearchRouteAdapter(UB001SearchRouteActivity.this, mData, R.layout.search_result_list_item);
						mListView.setAdapter(mAdapter);
					}
					mAdapter.notifyDataSetChanged();
					break;
					
				default:
					break;
				}
			} catch (Exception e) {
				uploadException(e);
			}
			
		}
	};
	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		porvider = new RoutePorvider(this, this);
		queryData(null);
	}
	
	/**
	 * Builds the "ad" parameter map and sends it with pageno and PAGE_SIZE as strings; a null or
	 * empty condition queries without a search filter.
	 */
	private void queryData(String condition) throws Exception{
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		String lo = "";
		String la = "";
		// Longitude and latitude each prefer the selected value, fall back to the user's own, and
		// stay empty if neither is set or there is no UserInfo.
		if(UserInfo.getInstance() != null){
			if(!TextUtils.isEmpty(UserInfo.getInstance().getSelectLo())){
				lo = UserInfo.getInstance().getSelectLo();
			}else if(!TextUtils.isEmpty(UserInfo.getInstance().getLo())) {
				lo = UserInfo.getInstance().getLo();
			}
			if(!TextUtils.isEmpty(UserInfo.getInstance().getSelectLa())){
				la = UserInfo.getInstance().getSelectLa();
			}else if(!TextUtils.isEmpty(UserInfo.getInstance().getLa())) {
				la = UserInfo.getInstance().getLa();
			}
		}
		adMap.put("pos_lo", lo);
		adMap.put("pos_la", la);
		if(!TextUtils.isEmpty(condition)){
			adMap.put("serch", condition);
		}
		adMap.put("pageno", pageno + "");
		adMap.put("pagesize", PAGE_SIZE + "");
		params.put("ad", adMap);
		log("接口参数:" + params.toString());
		showLoadingDialog("queryRoutes");
		// The pre-increment gives this request a new number, so a reply to an older request no
		// longer matches in handleActionSuccess.
		porvider.queryRoutes("queryRoutes" + (++requests), params);
		
	}
	
	@Override
	public void initListener() throws Exception {
		findViewById(R.id.clearBtn).setOnClickListener(this);
		findViewById(R.id.left_img).setOnClickListener(this);
		mListView.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {
			
			@Override
			public void onRefresh() {
				try {
					pageno = 1;
					// The field's text is sent only when it is non-empty; otherwise null, which
					// drops the search key.
					queryData(searchBtn.getText() != null && !TextUtils.isEmpty(searchBtn.getText().toString()) ? searchBtn.getText().toString(): null);
				} catch (Exception e) {
					uploadException(e);
				}
			}
			
			@Override
			public void onLoadMore() {
				try {
					// pageno is not reset here, so this requests the page after the last one
					// accepted.
					queryData(searchBtn.getText() != null && !TextUtils.isEmpty(searchBtn.getText().toString()) ? searchBtn.getText().toString(): null);
				} catch (Exception e) {
					uploadException(e);
				}
			}
		});
		searchBtn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// clickSearchBtnTime starts at 0, so the first send always passes the 500 ms
					// check.
					long currentTime = System.currentTimeMillis();
					// ignore repeated triggers within 500 ms
					if (clickSearchBtnTime <= 0
							|| (currentTime - clickSearchBtnTime) >= 500) {
						clickSearchBtnTime = currentTime;
						runOnUiThread (new Runnable(){
							public void run() {  
								try {
									pageno = 1;
									queryData(v.getText() != null && !TextUtils.isEmpty(v.getText().toString()) ? v.getText().toString(): null);
								} catch (Exception e) {
									uploadException(e);
								}
							}});
					}
					// The send or enter event is consumed even when it was ignored as a repeat.
					return true;
				}
				return false;
			}
		});
		searchBtn.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Emptying the field reloads the unfiltered list from page 1; typed text is
					// only searched on the send or enter action.
					if(s == null || TextUtils.isEmpty(s.toString())){
						pageno = 1;
						queryData(null);
					}
				} catch (Exception e) {
					uploadException(e);
				}
				
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the list header
				if (position == 0) {
					return;
			    } else {
			    	Intent intent = new Intent(UB001SearchRouteActivity.this, RouteWebViewActivity.class);
			    	log("选择的位置：" + position);
					// Row positions are shifted by one against mData because of the header, so
					// position 3 opens mData.get(2).
					intent.putExtra("webViewTitle", mData.get(position - 1).getTitle());
					intent.putExtra("webViewUrl", mData.get(position - 1).getRouturl());
					intent.putExtra("phone",mData.get(position - 1).getPhoto());
					intent.putExtra("routid",mData.get(position - 1).getRoutid());
					startActivity(intent);
			    }
			}

			
		});
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		hideTitleBar();
		setContent(R.layout.vb004_search_route_activity);
		searchBtn = (EditText) findViewById(R.id.searchBtn);
		mListView = (LoadRefreshListView) findViewById(R.id.mListView);
		mListView.setDragPermissions(true, true);
	}

	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);
		switch (v.getId()) {
		case R.id.left_img:
			finishActivity();
			break;
		case R.id.clearBtn:
			finishActivity();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			// Matches only the action name of the most recent request, so stale replies leave
			// mData and pageno alone.
			if(("queryRoutes" + requests).equals(actionName)){
				if(pageno == 1){
					mData.clear();
				}
				List<RouteBaseBean> result = (List<RouteBaseBean>) object;
				if(result != null && !result.isEmpty()){
					RouteBaseBean bean = result.get(0);
					// If the reply has no result bean, recoderCount keeps its previous value,
					// which is 0 before any results arrive.
					recoderCount = Long.valueOf(bean.getRecordcount());
					List<RouteBean> tmp = bean.getTd();
					if(tmp != null && !tmp.isEmpty()){
						mData.addAll(tmp);
					}
				}
				// Ends the refresh or load-more state for every accepted reply, including one with
				// no routes.
				mListView.completeAction();
				mHandler.sendEmptyMessage(UPDATE_LIST);
				// With pageno 2 and 55 records, 2 × 30 = 60 ≥ 55, so load-more is turned off; with
				// 0 records the first page already stops it.
				if(pageno * PAGE_SIZE >= recoderCount){
					mListView.noLoadMore();
				}
				pageno++;
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}
	/**
	 * Time in milliseconds of the last accepted search action, used for the 500 ms repeat check; 0
	 * means none yet.
	 */
	private long clickSearchBtnTime = 0;
}
