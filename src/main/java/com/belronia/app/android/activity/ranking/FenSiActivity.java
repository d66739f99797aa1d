/*
 * Shows a paged list of followers for the user id passed in the intent, asking LocalsPorvider for
 * 20 entries per request under the action name "searchFollowers". The first request is sent from
 * initData, and later ones come from the list's pull-to-refresh and load-more callbacks. All of
 * them share the page field. Each reply reaches handleActionSuccess, which either replaces or
 * extends mData and then posts a message. The Handler then builds the adapter once over that same
 * list and refreshes it.
 */
package com.belronia.app.android.activity.ranking;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.pami.widget.LoadRefreshListView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.FenSiAdapter;
import com.belronia.app.android.beans.FenSiBaseBean;
import com.belronia.app.android.beans.FenSiBean;
import com.belronia.app.android.requestporvider.LocalsPorvider;

import java.util.ArrayList;
import java.util.List;

public class FenSiActivity extends BelroNiaBaseActivity{

	private LoadRefreshListView mListView = null;
	private List<FenSiBean> mData = new ArrayList<FenSiBean>();
	private FenSiAdapter adapter = null;
	private LocalsPorvider porvider = null;
	/**
	 * Next page to ask for: refresh sets it back to 1, and each handled reply advances it by one.
	 */
	private int page = 1;
	/**
	 * Read from the intent extra "user_id" in initViewFromXML and sent unchanged with every
	 * request.
	 */
	private String user_id = null;
	
	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initData() throws Exception {
		porvider = new LocalsPorvider(this, this);
		showLoadingDialog("searchFollowers");
		requestData();
	}
	/**
	 * Sends user_id, the current page and a fixed count of 20; the result comes back through
	 * handleActionSuccess with the same action name.
	 */
	private void requestData() throws Exception{
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		params.put("user_id",user_id);
		params.put("page",page);
		params.put("count",20);
		porvider.findMyFollowers("searchFollowers", params);
	}
	
	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		mListView.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {
			
			@Override
			public void onRefresh() {
				try {
					// Setting page to 1 before asking makes the reply clear mData instead of
					// appending to it.
					page = 1;
					requestData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onLoadMore() {
				try {
					// page is left as is, so this asks for the page after the last one received.
					requestData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		hideTitleBar();
		setContent(R.layout.follow_activity);
		user_id = getIntent().getStringExtra("user_id");
		((TextView) findViewById(R.id.left)).setText("粉丝列表");
		mListView = (LoadRefreshListView) findViewById(R.id.mListView);
		mListView.setDragPermissions(true, true);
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
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if("searchFollowers".equals(actionName)){
				FenSiBaseBean result = (FenSiBaseBean) object;
				// Page 1 means a first load or a refresh, so the old rows are dropped before the
				// new ones go in.
				if(page == 1){
					mData.clear();
				}
				List<FenSiBean> tmp = result.getFollower_list();
				if(tmp != null && !tmp.isEmpty()){
					mData.addAll(tmp);
				}
				// Ends the list's refresh or load-more state even when the reply carried no
				// followers.
				mListView.completeAction();
				mHandler.sendEmptyMessage(0);
				// With follower_page_num 3, the reply for page 3 turns load-more off and page then
				// becomes 4.
				if(page >= result.getFollower_page_num()){
					mListView.noLoadMore();
				}
				page++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The adapter is created on the first update over mData itself, so later additions to that
	 * list show after notifyDataSetChanged.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					if(adapter == null){
						adapter = new FenSiAdapter(FenSiActivity.this, mData, R.layout.follow_list_item);
						mListView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

}
