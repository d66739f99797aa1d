/*
 * Shows a paged grid of masters near the user's selected or current location, and lets the user
 * follow or unfollow each one. queryMaster builds a request from pageno, PAGE_SIZE, coordinates
 * and optional search text. handleActionSuccess receives the reply under that action name,
 * replaces or extends mData, advances pageno and asks mHandler to refresh the grid. Pull-down and
 * location changes restart at page 1, and pull-up loads another page only while fewer rows than
 * recoderCount have been requested. Follow and unfollow store the row index in optionPosition so
 * the success callback can update that row.
 */
package com.belronia.app.android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.widget.GridView;

import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.ranking.VV001MasterDetailActivity;
import com.belronia.app.android.adapter.UC001MasterGridAdapter;
import com.belronia.app.android.beans.UC001MasterGridItemBaseBean;
import com.belronia.app.android.beans.UC001MasterGridItemBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.listener.UserSelectLocationWatcher;
import com.belronia.app.android.requestporvider.MasterPorvider;
import com.belronia.app.android.requestporvider.TravelsPorvider;
import com.belronia.app.android.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 能人大师页面
 * 
 */
public class UC001MasterGridFragment extends BelroniaBaseFragment implements UC001MasterGridAdapter.OnClickItemListener, UserSelectLocationWatcher {

	private static final int UPDATE_LIST = 0;// 更新列表
	private static final int PAGE_SIZE = 15;// 分页大小
	private MasterPorvider masterPorvider = null;// 请求数据的类
	private int pageno = 1;// 当前页码
	/**
	 * Total record count taken from the first result bean; it limits load-more.
	 */
	private long recoderCount = 0;// 分页相关
	/**
	 * Sent as "serch" only when non-empty.
	 */
	private String condition = null;// 搜索条件

	private GridView mGridView = null;// 用来显示搜索结果的gridview
	private List<UC001MasterGridItemBean> mData = new ArrayList<UC001MasterGridItemBean>();// 搜索结果集合
	private UC001MasterGridAdapter adapter = null;// 适配器

    private PullToRefreshView mPullToRefreshView = null;// 刷新用的控件

	/**
	 * Handles follow and unfollow through likeOption, while masterPorvider loads the list.
	 */
	private TravelsPorvider porvider = null;// 请求数据的类
	
	/**
	 * Index of the row being followed or unfollowed, read back when the request succeeds; -1 until
	 * the first click.
	 */
	private int optionPosition = -1;// 记录当前用户操作的对象索引

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		porvider = new TravelsPorvider(getActivity(), this);
		masterPorvider = new MasterPorvider(getActivity(), this);
		queryMaster();
	}

	/**
	 * 请求达人列表
	 * @throws Exception
	 */
	private void queryMaster() throws Exception {
		// Request shape: string-valued fields nested under the "ad" key.
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		
		Map<String, Object> adMap = new HashMap<String, Object>();
		
		adMap.put("pageno", pageno + "");
		adMap.put("pagesize", PAGE_SIZE + "");

		// 设置位置默认值
		String lo = "";
		String la = "";
		// Each axis is chosen on its own: the selected value if non-empty, otherwise the current
		// value, otherwise an empty string.
		if(UserInfo.getInstance() != null) {
			if(!TextUtils.isEmpty(UserInfo.getInstance().getSelectLo())) {
				lo = UserInfo.getInstance().getSelectLo();
			} else if(!TextUtils.isEmpty(UserInfo.getInstance().getLo())) {
				lo = UserInfo.getInstance().getLo();// 获取用户当前位置（位置有变动会被覆盖）
			}
			
			if(!TextUtils.isEmpty(UserInfo.getInstance().getSelectLa())) {
				la = UserInfo.getInstance().getSelectLa();
			} else if(!TextUtils.isEmpty(UserInfo.getInstance().getLa())) {
				la = UserInfo.getInstance().getLa();// 获取用户当前位置（位置有变动会被覆盖）
			}
		}
			
		adMap.put("pos_lo", lo);
		adMap.put("pos_la", la);
		if(!TextUtils.isEmpty(condition)) {
			adMap.put("serch", condition);
		}
		
		params.put("ad", adMap);
		
		// The action name routes the reply to the "queryMaster" branch of handleActionSuccess.
		masterPorvider.queryMasterList("queryMaster", params);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		try {
			if ("queryMaster".equals(actionName)) {// 请求达人列表
				// Page 1 replaces the list and ends the pull-down animation; later pages append
				// and end the pull-up animation.
				if (pageno == 1) {// 下拉动作关闭
					mData.clear();
					mPullToRefreshView.onHeaderRefreshComplete();
				} else {// 加载更多动作关闭
					mPullToRefreshView.onFooterRefreshComplete();
				}

				List<UC001MasterGridItemBaseBean> result = (List<UC001MasterGridItemBaseBean>) object;
				if (result != null && !result.isEmpty()) {
					UC001MasterGridItemBaseBean beaseBean = result.get(0);
					// Long.valueOf throws on non-numeric text; the catch below reports it.
					recoderCount = Long.valueOf(beaseBean.getRecordcount());
					List<UC001MasterGridItemBean> tmp = beaseBean.getTd();
					if (tmp != null && !tmp.isEmpty()) {
						mData.addAll(tmp);
					}
				}
				// pageno advances even when a page is empty; after the first page loads it is 2.
				pageno++;
				mHandler.sendEmptyMessage(UPDATE_LIST);
			} else if("cancelFollow".equals(actionName)) {// 取消关注
				// A flag of "0" means not followed and "1" means followed, matching the test in
				// onClickItemFollow.
				mData.get(optionPosition).setSt_praise("0");
				adapter.notifyDataSetChanged();
				showToast("操作成功。");
			} else if("follow".equals(actionName)) {// 关注
				mData.get(optionPosition).setSt_praise("1");
				adapter.notifyDataSetChanged();
				showToast("操作成功。");
			}
		} catch (Exception e) {
			this.uploadException(e);
		}
	}

	@Override
	public void initListener() throws Exception {
		
        mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
            		try {
                    // Resetting to page 1 makes the reply clear the list instead of appending to
                    // it.
                    pageno = 1;
                    queryMaster();
            		} catch(Exception e) {
            			uploadException(e);
            		}
            }
        });
        
        mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
            		try {
                    // 判断下载下来的分页内容是否小于总记录数 小于继续下载
                    if(((pageno - 1) * PAGE_SIZE) >= recoderCount) {
                    	mPullToRefreshView.onFooterRefreshComplete();
                        return;
                    } else {
                    	queryMaster();
                    }
            		} catch(Exception e) {
            			uploadException(e);
            		}
            }
        });
        
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		mGridView = (GridView) getView().findViewById(R.id.mGridView);
        mPullToRefreshView = (PullToRefreshView) getView().findViewById(R.id.mPullToRefreshView);
        // Location changes call onSelectLocationUpdate; onDestroy detaches this fragment.
        MyApplication.userSelectLocationConcreteWatched.attach(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.uc001_master_grid_fragment;
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UPDATE_LIST:
					if(adapter == null) {
						adapter = new UC001MasterGridAdapter(getActivity(), mData, R.layout.uc001_master_grid_fragment_grid_item);
						adapter.setOnClickItemListener(UC001MasterGridFragment.this);
						mGridView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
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
	public void onClickItemFollow(int position) {
		try {
			if(!UserInfo.getInstance().isLogin()) {// 未登录，跳转登录界面
				showToast("请先登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				optionPosition = position;
				// Toggles on the current flag: "0" sends a follow, anything else sends an
				// unfollow.
				if(mData.get(optionPosition).getSt_praise().equals("0")) {
					follow(mData.get(optionPosition).getUmallid());// 关注
				} else {
					cancelFollow(mData.get(optionPosition).getUmallid());// 取消关注
				}
			}
		} catch (Exception e) {
			// Closes any loading dialog that follow or cancelFollow opened before the failure,
			// then reports the error.
			try {
				dismissDialog();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			uploadException(e);
		}
	}
	
	/**
	 * 取消关注
	 * @param userId
	 * @throws Exception 
	 */
	private void cancelFollow(String userId) throws Exception {
		showLoadingDialog("cancelFollow");
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		// Unfollow uses the same likeOption call as follow and differs only by the "-" prefix on
		// the id.
		adMap.put("praisefor", "-" + userId);
		adMap.put("property", "1");
		
		params.put("ad", adMap);
		
		porvider.likeOption("cancelFollow", params);
	}
	
	/**
	 * 关注
	 * @param userId
	 * @throws Exception 
	 */
	private void follow(String userId) throws Exception {
		showLoadingDialog("follow");
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		adMap.put("praisefor", userId);
		adMap.put("property", "1");
		
		params.put("ad", adMap);
		porvider.likeOption("follow", params);
	}

	@Override
	public void onClickItemAvatar(int position) {
		if(!UserInfo.getInstance().isLogin()) {// 未登录，跳转登录界面
			showToast("请先登录");
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else {
			Intent intent = new Intent(getActivity(), VV001MasterDetailActivity.class);
			intent.putExtra("umallid", mData.get(position).getUmallid());
			startActivity(intent);
		}
	}

	@Override
	public void onSelectLocationUpdate() {
		// Restarts at page 1 so the reply for the new location replaces the old list.
		pageno = 1;// 重置分页
		try {
			queryMaster();// 重新请求数据
		} catch (Exception e) {
			this.uploadException(e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication.userSelectLocationConcreteWatched.remove(this);
	}
}
