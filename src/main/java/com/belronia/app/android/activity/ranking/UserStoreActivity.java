/*
 * Shows one user's routes as a paged grid and opens a tapped route in a web view. queryData sends
 * the id from the "umailId" extra, prefixed with "###", as the search text, together with the
 * location and page number. handleActionSuccess clears the grid on page 1, appends each page,
 * advances pageno and posts UPDATE_GRID so mHandler creates or refreshes the adapter. Pulling the
 * header reloads page 1, and pulling the footer asks for the next page only while fewer rows than
 * recoderCount have been loaded.
 */
package com.belronia.app.android.activity.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.RouteWebViewActivity;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.UB001RouteGridAdapter;
import com.belronia.app.android.beans.RouteBaseBean;
import com.belronia.app.android.beans.RouteBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.listener.ListenerManager;
import com.belronia.app.android.requestporvider.RoutePorvider;
import com.belronia.app.android.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 他的店铺列表
 */
public class UserStoreActivity extends BelroNiaBaseActivity {

	private PullToRefreshView mPullToRefreshView = null;
	
	private GridView mGridView = null;
	
	private List<RouteBean> mData = new ArrayList<RouteBean>();
	
	private UB001RouteGridAdapter mAdapter = null;
	
	private String umailId = null;
	
	private int pageno = 1;//第几页

	private static final int PAGE_SIZE = 30;//每页条数
	
	private static final int UPDATE_GRID = 0;//更新列表

	private RoutePorvider porvider = null;
	
	/**
	 * Holds the total record count taken from the first non-empty reply, which is then kept. While
	 * it is 0, the footer check (pageno - 1) * PAGE_SIZE >= 0 always holds, so load-more only
	 * closes the footer.
	 */
	private long recoderCount = 0;
	
	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initData() throws Exception {
		porvider = new RoutePorvider(this, this);
		// Only the first load opens a loading dialog; later pulls do not.
		showLoadingDialog("queryRoutes");
		queryData();
	}
	
	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				try {
					pageno = 1;
					queryData();					
				} catch (Exception e) {
					uploadException(e);
				}
			}
		});
		
		mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				try {
					// pageno 已指向下一页，已加载条数为 (pageno - 1) * PAGE_SIZE
					if((pageno - 1) * PAGE_SIZE >= recoderCount){
						mPullToRefreshView.onFooterRefreshComplete();
					}else{
						queryData();					
					}
				} catch (Exception e) {
					uploadException(e);
				}
			}
		});
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes the tapped route's title, URL, photo, id, follow state and grid position;
				// the position indexes mData directly.
				Intent intent = new Intent(UserStoreActivity.this, RouteWebViewActivity.class);
                intent.putExtra("webViewTitle", mData.get(position).getTitle());
                intent.putExtra("webViewUrl", mData.get(position).getRouturl());
                intent.putExtra("phone", mData.get(position).getPhoto());
                intent.putExtra("routid", mData.get(position).getRoutid());
                intent.putExtra("st_praise", mData.get(position).getSt_praise());
                intent.putExtra("position", position);
                startActivity(intent);
			}
		});
	}
	
	@Override
	public void initViewFromXML(Bundle savedBundleInstance) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.user_store_activity);
		setTitleName("他的店铺");
		umailId = getIntent().getStringExtra("umailId");
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.mPullToRefreshView);
		mGridView = (GridView) findViewById(R.id.mGridView);
		
	}
	
	private void queryData() throws Exception {
		// 查询数据;
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		String lo = "";
		String la = "";
		// The chosen location is used first, then the user's own. Each coordinate falls back
		// separately and becomes an empty string when neither is set or there is no UserInfo
		// instance.
		if (UserInfo.getInstance() != null) {
			if(!TextUtils.isEmpty(UserInfo.getInstance().getSelectLo())){
				lo = UserInfo.getInstance().getSelectLo();
			}else if(!TextUtils.isEmpty(UserInfo.getInstance().getLo())){
				lo = UserInfo.getInstance().getLo();
			}

			if(!TextUtils.isEmpty(UserInfo.getInstance().getSelectLa())){
				la = UserInfo.getInstance().getSelectLa();
			}else if(!TextUtils.isEmpty(UserInfo.getInstance().getLa())){
				la = UserInfo.getInstance().getLa();
			}
		}
		adMap.put("pos_lo", lo);
		adMap.put("pos_la", la);
		// The owner id goes into the search text behind a "###" prefix rather than into a key of
		// its own.
		adMap.put("serch", "###" + umailId );
		adMap.put("pageno", pageno + "");
		adMap.put("pagesize", PAGE_SIZE + "");

		params.put("ad", adMap);
		porvider.queryRoutes("queryRoutes", params);
	}
	
	@Override
	public void handleActionSuccess(String action, Object data) {
		super.handleActionSuccess(action, data);
		try {
			if("queryRoutes".equals(action)){
				// pageno is still the page just requested, so it decides both whether to replace
				// the rows and which refresh indicator to close.
				if(pageno == 1){
					mData.clear();
					mPullToRefreshView.onHeaderRefreshComplete();
				}else{
					mPullToRefreshView.onFooterRefreshComplete();
				}
				@SuppressWarnings("unchecked")
				List<RouteBaseBean> resultList = (List<RouteBaseBean>) data;
				if(resultList != null && !resultList.isEmpty()){
					RouteBaseBean mBaseBean = resultList.get(0);
					// Only the first non-empty reply sets the total and notifies the master detail
					// listener with index 0 and the count as text; later pages and refreshes keep
					// that value. A non-numeric count throws before pageno advances and before the
					// grid updates, and the error is reported below.
					if (recoderCount <= 0) {
                        recoderCount = Long.valueOf(mBaseBean.getRecordcount());
                        if (ListenerManager.getIntence().getOnMasterDetailTypeChanageListener() != null) {
                        	ListenerManager.getIntence().getOnMasterDetailTypeChanageListener().onMasterDetailTypeChanage(0, recoderCount + "");
                        }
                    }
					List<RouteBean>  td = mBaseBean.getTd();
					if (td != null && !td.isEmpty()) {
						mData.addAll(td);
					}
				}
				// pageno advances even for an empty or null reply, so the next footer pull asks
				// for the page after it.
				pageno++;
				mHandler.sendEmptyMessage(UPDATE_GRID);
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}
	
	private Handler mHandler = new Handler(){
		
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UPDATE_GRID:
					// The adapter is created lazily over mData on the first reply; later messages
					// only refresh it.
					if(mAdapter == null){
						mAdapter = new UB001RouteGridAdapter(UserStoreActivity.this,
								mData, R.layout.ub001_route_fragment_grid_item);
						mGridView.setAdapter(mAdapter);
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
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);
		switch (v.getId()) {
		// The back arrow closes the screen.
		case R.id.left_img:
			finishActivity();
			break;

		default:
			break;
		}
	}
	
}
