/*
 * Shows the user's own tribes in a paged pull-to-refresh list whose first row is a to-do entry.
 * initData creates the provider and requests the first page, and the provider answers through
 * handleActionSuccess under the action name "getMyTribes". That callback replaces or extends
 * mData, stores the to-do counts and posts UPDATE_LIST, so the Handler builds the adapter once and
 * pushes the counts into the list. page is shared state: refresh, createTribe and onResume set it
 * to 1, and each successful reply advances it by one.
 */
package com.belronia.app.android.activity.tribe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.belronia.app.android.R;
import com.belronia.app.android.adapter.RecommendTribeAdapter;
import com.belronia.app.android.beans.RecommendTribeBaseBean;
import com.belronia.app.android.beans.RecommendTribeBean;
import com.belronia.app.android.fragment.BelroniaBaseFragment;
import com.belronia.app.android.requestporvider.TribePorvider;
import com.belronia.app.android.widget.MyTribeListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 部落界面中个人部落Fragment
 *
 */
public class MyTribeFragment extends BelroniaBaseFragment {

	
	/**
	 * 查看部落详情
	 */
	protected static final int LOOK_TRIBE_DETAIL = 0;
	
	/**
	 * 跳转到待办列表结果返回
	 */
	protected static final int TO_DO_LIST_RESULT = 1;
	
	/**
	 * Created in initData; requestData calls it, so any request needs initData to have run first.
	 */
	private TribePorvider porvider = null;
	
	private MyTribeListView myListView = null;
	private List<RecommendTribeBean> mData = new ArrayList<RecommendTribeBean>();
	private RecommendTribeAdapter adapter = null;
	/**
	 * Next page to ask for. After the page 1 reply it becomes 2, so onLoadMore then requests page
	 * 2.
	 */
	private int page = 1;
	private static final int UPDATE_LIST = 0;
	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * created the fragment.
	 */
	private Handler mHandler = new Handler(){
		
		public void handleMessage(Message msg) {

			try {
				switch (msg.what) {
				case UPDATE_LIST:
					if (adapter == null) {
						// Created on the first update only and given mData itself, so later
						// changes to mData show after notifyDataSetChanged.
						adapter = new RecommendTribeAdapter(getActivity(), mData, R.layout.recommend_tribe_list_item);
						myListView.setAdapter(adapter);
					}
					
					myListView.setToDoNum(need_complete_count, need_deal_count);
					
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

	private String need_complete_count = null;
	private String need_deal_count = null;
	/**
	 * Set when an item click opens another screen for a result; onResume then reloads page 1 and
	 * clears it.
	 */
	private boolean isOptionItem = false;	//是否是它类界面返回


	@Override
	protected int getLayoutId() {
		return R.layout.my_tribe_fragment;
	}

	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		porvider = new TribePorvider(getActivity(), this);
		requestData();
	}

	@Override
	public void initListener() throws Exception {
		myListView.setOnLoadMoreAndRefreshListener(new MyTribeListView.OnLoadMoreAndRefreshListener() {

			@Override
			public void onRefresh() {
				// Resetting to 1 makes the reply replace mData instead of being appended.
				page = 1;
				try {
					requestData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLoadMore() {
				try {
					// page was already advanced by the previous reply, so this fetches the
					// following page.
					requestData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});
		
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Row 0 is the to-do entry, so tribe rows start at 1: position 3 reads
					// mData.get(2). Positions past mData.size() are ignored.
					if (position == 0 ) {
						
						Intent intent = new Intent(getActivity(), ToDoListActivity.class);
						startActivityForResult(intent, TO_DO_LIST_RESULT);
						isOptionItem = true;
						
					} else if (position <= mData.size()) {
						
						Intent intent = new Intent(getActivity(), MyTribeDetailActivity.class);
						intent.putExtra("position", position);
						intent.putExtra("result", (Serializable) mData.get(position - 1));
						
						startActivityForResult(intent, LOOK_TRIBE_DETAIL);
						isOptionItem = true;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		myListView = (MyTribeListView) getView().findViewById(R.id.myListView);
		
		myListView.setDragPermissions(true, true);
	}
	
	private void requestData() throws Exception{
		porvider.getMyTribes("getMyTribes", page);
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		
		if ("getMyTribes".equals(actionName)) {

			// A first-page reply drops the old rows before the new ones are added.
			if (page==1) {
				mData.clear();
			}
			RecommendTribeBaseBean result = (RecommendTribeBaseBean) object;
			
			//待处理数之类的参数
			need_complete_count = result.getNeed_complete_count();
			need_deal_count = result.getNeed_deal_count();
			
			List<RecommendTribeBean> tmp = result.getGroup_list();
			if (tmp != null && !tmp.isEmpty()) {
				mData.addAll(tmp);
			}
			
			myListView.completeAction();
			
			mHandler.sendEmptyMessage(UPDATE_LIST);
			
			// With group_page_num 3, the replies for pages 1 and 2 leave load-more on; the page 3
			// reply turns it off, and page becomes 4.
			if ( page >= result.getGroup_page_num()) {
				myListView.noLoadMore();
			}
			page++;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		try {
		// After returning from a screen opened by an item click, reload from page 1; otherwise
		// load only while the list is still empty.
		if (isOptionItem) {
			page = 1;
			requestData();
			isOptionItem = false;
		} else {
			if (mData == null || mData.isEmpty()) {
				page = 1;
				requestData();
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 新建部落后刷新列表
	 */
	public void createTribe() {
		try {
			page = 1;
			requestData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
