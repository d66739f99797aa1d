/*
 * Loads route entries page by page for the user named in the "umailId" argument and shows them in
 * a pull-to-refresh grid. initViewFromXML must run before the other setup steps, because it reads
 * that argument and finds the views that initListener and the result handler use. initData creates
 * the provider and asks for page 1. Header refresh reloads from page 1, footer refresh asks for
 * the next page only while rows remain, and tapping a cell opens the route in a web view.
 * handleActionSuccess merges each result into mData and advances pageno, then posts UPDATE_GRID so
 * the grid is refreshed through the handler.
 */
package com.belronia.app.android.fragment;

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

public class VV001_1MasterRouteFragment extends VV001MasterBaseFragment {
	
	/** 每页数据大小 */
	private static final int PAGE_SIZE = 30;
	private String umailId = null;
	private int pageno = 1;
	/**更新GridView*/
	private static final int UPDATE_GRID=0x00;
	private PullToRefreshView mPullToRefreshView=null;
	private GridView mGridView=null;
	private List<RouteBean> mData=new ArrayList<RouteBean>();
	private UB001RouteGridAdapter mAdapter=null;
	private RoutePorvider porvider=null;
	private long recoderCount=0x00;
	/**
	 * The adapter is created on the first UPDATE_GRID message and is built over the shared mData
	 * list. Later messages only notify it, so the rows changed in handleActionSuccess are shown
	 * without rebinding.
	 */
	private Handler mHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UPDATE_GRID:
					if(mAdapter==null)
					{
						mAdapter=new UB001RouteGridAdapter(getActivity(), mData, R.layout.ub001_route_fragment_grid_item);
						mGridView.setAdapter(mAdapter);
					}
					mAdapter.notifyDataSetChanged();
					break;
				}
			} catch (Exception e) {
				uploadException(e);
			}
		}
	};
	
	@Override
	protected int getLayoutId() {
		return R.layout.vv001_1_master_route_list_fragment;
	}

	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		porvider = new RoutePorvider(getActivity(), this);
		showLoadingDialog("queryRoutes");
		queryData();
	}
	
	@Override
	public void initListener() throws Exception {
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				try {
					// recoderCount is not reset here, so the total taken from the first response
					// stays in use after a refresh.
					pageno = 1;
					queryData();
				} catch (Exception e) {
					uploadException(e);
				}
			}
		});
		mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			// With recoderCount 75 and 30 rows per page, pageno is 3 after two pages, and 60 < 75
			// triggers a query. After the third page pageno is 4, and 90 >= 75 ends the footer
			// spinner without a request.
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				try {
					// pageno already points at the next page to load
					if((pageno-1)*PAGE_SIZE>=recoderCount)
						mPullToRefreshView.onFooterRefreshComplete();
					else
					{
						queryData();
					}
				} catch (Exception e) {
					uploadException(e);
				}
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every extra is read from the row at the tapped position, so mData must match
				// what the grid shows.
				Intent intent=new Intent(getActivity(),RouteWebViewActivity.class);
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
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		umailId=getArguments().getString("umailId");
		mPullToRefreshView = (PullToRefreshView) getView().findViewById(R.id.mPullToRefreshView);
		mGridView = (GridView) getView().findViewById(R.id.mGridView);
	}
	
	private void queryData() throws Exception
	{
		/** 接口名称:查询路线 */
		String actionName = "queryRoutes";
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		String lo = "";
		String la = "";
		// Each coordinate prefers the selected value, then falls back to the user's own value, and
		// is sent as an empty string when neither is set.
		if (UserInfo.getInstance() != null) {
			if (!TextUtils.isEmpty(UserInfo.getInstance().getSelectLo())) {
				lo = UserInfo.getInstance().getSelectLo();
			} else if (!TextUtils.isEmpty(UserInfo.getInstance().getLo())) {
				lo = UserInfo.getInstance().getLo();
			}
			if (!TextUtils.isEmpty(UserInfo.getInstance().getSelectLa())) {
				la = UserInfo.getInstance().getSelectLa();
			} else if (!TextUtils.isEmpty(UserInfo.getInstance().getLa())) {
				la = UserInfo.getInstance().getLa();
			}
		}
		adMap.put("pos_lo", lo);
		adMap.put("pos_la", la);
		// The search value is "###" followed by umailId, for example "###abc" for "abc".
		adMap.put("serch", "###" + umailId);
		adMap.put("pageno", pageno + "");
		adMap.put("pagesize", PAGE_SIZE + "");
		params.put("ad", adMap);
		porvider.queryRoutes(actionName, params);
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("queryRoutes".equals(actionName)) {
				// A first-page result replaces the list and ends the header refresh. Any other
				// page is appended and ends the footer refresh.
				if (pageno == 1) {
					mData.clear();
					mPullToRefreshView.onHeaderRefreshComplete();
				} else
					mPullToRefreshView.onFooterRefreshComplete();
				List<RouteBaseBean> result = (List<RouteBaseBean>) object;
				if (result != null && !result.isEmpty()) {
					RouteBaseBean bean = result.get(0);
					// The total is read only while no positive count is known, and it is reported
					// once through the listener with type 0.
					if (recoderCount <= 0) {
						recoderCount = Long.valueOf(bean.getRecordcount());
						//设置总记录数
						if(ListenerManager.getIntence().getOnMasterDetailTypeChanageListener()!=null)
							ListenerManager.getIntence().getOnMasterDetailTypeChanageListener().onMasterDetailTypeChanage(0,recoderCount+"");
					}
					List<RouteBean> tmp = bean.getTd();
					if (tmp != null && !tmp.isEmpty()) {
						mData.addAll(tmp);
					}
				}
				// pageno advances even when the page returned no rows.
				pageno++;
				mHandler.sendEmptyMessage(UPDATE_GRID);
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}
}
