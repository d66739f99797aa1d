/*
 * Lists the user's points records page by page in a pull-to-refresh list. A page counter is shared
 * between the request calls and handleActionSuccess. Refresh resets it to 1, load-more reuses its
 * current value, and each success appends the rows and advances it. The list view is then updated
 * through a Handler message that lazily creates the adapter.
 */
package com.belronia.app.android.activity.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.pami.widget.LoadRefreshListView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.MyIntegralListAdapter;
import com.belronia.app.android.beans.ScoreListBaseBean;
import com.belronia.app.android.beans.ScoreListBean;
import com.belronia.app.android.requestporvider.MeRequestPorvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分明细
 *
 */
public class MyIntegralListActivity extends BelroNiaBaseActivity {
	
	/**
	 * Drag permissions for both refresh and load-more are switched on in initViewFromXML.
	 */
	private LoadRefreshListView listview=null;
	
	private MyIntegralListAdapter adapter;
	
	/**
	 * The adapter is given this same list object, so adding to or clearing it changes what the
	 * list shows after notifyDataSetChanged.
	 */
	private List<ScoreListBean> list=new ArrayList<ScoreListBean>();
	
	private MeRequestPorvider requestPorvider;
	
	/**
	 * The next page to request, starting at 1; handleActionSuccess advances it after each reply.
	 */
	private int page=1;
	
	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initData() throws Exception {
		requestPorvider=new MeRequestPorvider(this,this);
		requestPorvider.getMyIntegral("getMyIntegral",page);
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if("getMyIntegral".equals(actionName)){
			ScoreListBaseBean result=(ScoreListBaseBean) object;
			// A reply for page 1, whether the first load or a refresh, replaces the old rows
			// instead of appending to them.
			if(page==1){
				list.clear();
			}
			List<ScoreListBean> tmp = result.getScore_list();
			// A missing or empty score list adds nothing, but the counter below still advances.
			if(tmp != null && !tmp.isEmpty()) {
				list.addAll(tmp);
			}
			listview.completeAction();
			mHandler.sendEmptyMessage(0);
			// With 3 pages in total, the reply for page 3 turns load-more off and leaves page at
			// 4; a refresh starts again from 1.
			if(page >= result.getScore_page_num()){
				listview.noLoadMore();
			}
			page++;
		}
	}
	
	/**
	 * Created without a Looper, this Handler is bound to the thread that builds the activity, and
	 * it performs the adapter work there.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// The adapter is created on the first result and reused afterwards, so later
					// pages only need a change notification.
					if(adapter==null){
						adapter=new MyIntegralListAdapter(MyIntegralListActivity.this, list, R.layout.my_integral_item);
						listview.setAdapter(adapter);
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
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		((TextView)findViewById(R.id.left)).setText("积分明细");
		listview.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Resetting to 1 makes the reply clear the list before the new rows are added.
				page=1;
				try {
					requestPorvider.getMyIntegral("getMyIntegral",page);
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}
			
			@Override
			public void onLoadMore() {
				try {
					// Requests the value that the last successful reply advanced page to, so a
					// failed request repeats the same page.
					requestPorvider.getMyIntegral("getMyIntegral",page);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setContent(R.layout.my_integral_listview);
		setTitleBar(R.layout.title_one);
		listview=(LoadRefreshListView)findViewById(R.id.lv_integral_list);
		listview.setDragPermissions(true, true);
	}

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img:
				finish();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

}
