/*
 * Shows a paged list of the users that the user id from the intent follows, fetched through
 * LocalsPorvider.searchFollowUsers under the action name "searchFollowUsers". The first page is
 * asked for in initData, and the list's refresh and load-more callbacks ask again. All three paths
 * share the page counter. handleActionSuccess replaces the rows on page 1 and appends them on
 * later pages. It then posts a message so the Handler creates the adapter over mData the first
 * time and refreshes it each time.
 */
package com.belronia.app.android.activity.ranking;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.pami.widget.LoadRefreshListView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.FollowAdapter;
import com.belronia.app.android.beans.FollowBaseBean;
import com.belronia.app.android.beans.FollowBean;
import com.belronia.app.android.requestporvider.LocalsPorvider;

import java.util.ArrayList;
import java.util.List;

public class FollowActivity extends BelroNiaBaseActivity{
	private LoadRefreshListView mListView = null;
	private List<FollowBean> mData = new ArrayList<FollowBean>();
	private FollowAdapter adapter = null;
	private LocalsPorvider porvider = null;
	/**
	 * Page to request next; reset to 1 on refresh and incremented after every handled reply.
	 */
	private int page = 1;
	private String user_id = null;
	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initData() throws Exception {
		porvider = new LocalsPorvider(this, this);
		showLoadingDialog("searchFollowUsers");
		requestData();
	}
	private void requestData() throws Exception{
		// Only the user id and page are sent; the page size is left to the provider.
		porvider.searchFollowUsers("searchFollowUsers", user_id, page);
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		mListView.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {
			
			@Override
			public void onRefresh() {
				try {
					// Going back to page 1 makes the next reply replace the shown rows.
					page = 1;
					requestData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onLoadMore() {
				try {
					// Keeps the current page, which already points past the last page received.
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
		((TextView) findViewById(R.id.left)).setText("关注列表");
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
			uploadException(e);
		}
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if("searchFollowUsers".equals(actionName)){
				FollowBaseBean result = (FollowBaseBean) object;
				// A reply for page 1 comes from the first load or a refresh, so earlier rows are
				// cleared.
				if(page == 1){
					mData.clear();
				}
				List<FollowBean> tmp = result.getUsers_list();
				if(tmp != null && !tmp.isEmpty()){
					mData.addAll(tmp);
				}
				// Called whether or not the reply had users, so the list leaves its loading state.
				mListView.completeAction();
				mHandler.sendEmptyMessage(0);
				// If users_page_num is 2, the reply for page 2 disables load-more before page
				// moves on to 3.
				if(page >= result.getUsers_page_num()){
					mListView.noLoadMore();
				}
				page++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds the adapter lazily over mData and notifies it, so the list reflects the rows just
	 * added.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					if(adapter == null){
						adapter = new FollowAdapter(FollowActivity.this, mData, R.layout.follow_list_item);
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
