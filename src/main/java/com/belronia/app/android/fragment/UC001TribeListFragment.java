/*
 * Shows a paged, pull-to-refresh list of tribes near the user's chosen or current location, and
 * lets the user follow a tribe, open its detail screen or open its group chat. queryTribes sends a
 * request through TribePorvider, and the result comes back in handleActionSuccess. That method
 * fills the shared mData list and then posts UPDATE_LIST so the handler builds or refreshes the
 * adapter. The pageno field drives paging: refresh, location changes and tribe creation reset it
 * to 1, and each list response moves it on by one. Follow taps record optionItemPosition, and the
 * matching success callback uses it to flip that row's flag.
 */
package com.belronia.app.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pami.widget.LoadRefreshListView;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.message.ChatActivity;
import com.belronia.app.android.activity.tribe.MyTribeDetailActivity;
import com.belronia.app.android.adapter.UC001TribeListAdapter;
import com.belronia.app.android.beans.TribeDetailBean;
import com.belronia.app.android.beans.UC001TribeListItemBaseBean;
import com.belronia.app.android.beans.UC001TribeListItemBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.listener.UserSelectLocationWatcher;
import com.belronia.app.android.requestporvider.TravelsPorvider;
import com.belronia.app.android.requestporvider.TribePorvider;
import com.belronia.app.android.utils.BinaryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 部落列表
 * 
 */
public class UC001TribeListFragment extends BelroniaBaseFragment implements
		UC001TribeListAdapter.OnClickTribeListItemListener,UserSelectLocationWatcher {
	private LoadRefreshListView mListView = null;
	private UC001TribeListAdapter adapter = null;
	private List<UC001TribeListItemBean> mData = new ArrayList<UC001TribeListItemBean>();
	private TravelsPorvider porvider = null;
	private TribePorvider tribePorvider = null;
	/**
	 * Page to ask for next. Because it is 1 when a response arrives, that response replaces mData
	 * instead of adding to it.
	 */
	private int pageno = 1;
	private int PAGE_SIZE = 20;
	// 列表数据更新的
	private static final int UPDATE_LIST = 0;
	/**
	 * Row of the last follow tap, read back when follow or cancelFollow succeeds. It stays -1
	 * until the first tap.
	 */
	private int optionItemPosition = -1;// 操作的额时候index
	private static final int REQUEST_LOOK_TRIBLE = 360;

	/**
	 * Every list redraw goes through this handler. The first message builds the adapter over the
	 * shared mData list and attaches it to the list view; later messages only notify it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UPDATE_LIST:
					if (adapter == null) {
						adapter = new UC001TribeListAdapter(getActivity(),
								mData,
								R.layout.uc001_tribe_list_fragment_list_item);
						adapter.setOnClickTribeListItemListener(UC001TribeListFragment.this);
						mListView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			} catch (Exception e) {
				uploadException(e);
			}
		};
	};

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initData() throws Exception {
		// Both providers must exist before any request. The list query uses tribePorvider and the
		// follow calls use porvider.
		tribePorvider = new TribePorvider(getActivity(), this);
		porvider = new TravelsPorvider(getActivity(), this);
		queryTribes();
	}

	/**
	 * 
	 * 查询部落列表
	 * @throws Exception 
	 */
	private void queryTribes() throws Exception {
			// Page number, page size and coordinates are all sent as strings inside an "ad" map.
			// The reply arrives later in handleActionSuccess under the name queryTribes.
			ArrayMap<String, Object> params = new ArrayMap<String, Object>();
			Map<String, Object> adMap = new HashMap<String, Object>();
			adMap.put("pagesize", PAGE_SIZE + "");
			adMap.put("pageno", pageno + "");
			String lo = "";
			String la = "";
			// A location the user picked wins over the device location, checked for each
			// coordinate separately. If neither is set, or UserInfo has no instance, an empty
			// string is sent.
			if (UserInfo.getInstance() != null) {
				if (!TextUtils.isEmpty(UserInfo.getInstance().getSelectLo())) {
					lo = UserInfo.getInstance().getSelectLo();
				} else {
					if (!TextUtils.isEmpty(UserInfo.getInstance().getLo())) {
						lo = UserInfo.getInstance().getLo();
					}
				}
				if (!TextUtils.isEmpty(UserInfo.getInstance().getSelectLa())) {
					la = UserInfo.getInstance().getSelectLa();
				} else {
					if (!TextUtils.isEmpty(UserInfo.getInstance().getLa())) {
						la = UserInfo.getInstance().getLa();
					}
				}
			}
			adMap.put("pos_lo", lo);
			adMap.put("pos_la", la);
			params.put("ad", adMap);
			tribePorvider.queryTribes("queryTribes", params);
	}

	/**
	 * 新建部落成功后重新查询列表
	 */
	public void createTribeSuccerss() {
		try {
			pageno = 1;
			queryTribes();
		} catch (Exception e) {
			uploadException(e);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		try {
			if ("queryTribes".equals(actionName)) {
				// Page 1 means refresh or a new location, so earlier rows are dropped before the
				// new ones are added.
				if (pageno == 1) {// 当查询首页的时候，移除历史数据
					mData.clear();
				}
				// Stops the refresh or load-more spinner whatever came back.
				mListView.completeAction();// 停止数据加载或刷新
				if (object == null) {
					mListView.noLoadMore();
				} else {
					List<UC001TribeListItemBaseBean> result = (List<UC001TribeListItemBaseBean>) object;
					if (result != null && !result.isEmpty()) {
						// Only the first base bean is read: its td holds this page's rows and
						// recordcount holds the server total.
						UC001TribeListItemBaseBean baseBean = result.get(0);
						List<UC001TribeListItemBean> td = baseBean.getTd();
						if (td != null && !td.isEmpty()) {
							mData.addAll(td);// 添加数据
						}
						// Example with PAGE_SIZE 20 and a count of 45: pages 1 and 2 give 20 and
						// 40, both below 45, so loading stays on; page 3 gives 60 and turns it
						// off. A count that is not numeric throws to the catch below before pageno
						// moves.
						int count = Integer.parseInt(baseBean.getRecordcount());// 总条数
						if (pageno * PAGE_SIZE >= count) {
							// 已经全部加载完毕
							mListView.noLoadMore();
						}
					} else {
						mListView.noLoadMore();
					}
				}
				mHandler.sendEmptyMessage(UPDATE_LIST);
				// Only a list response moves the page on, so a query that never succeeds asks for
				// the same page again.
				pageno++;
			} else if ("cancelFollow".equals(actionName)) {// 取消关注
				// Writes 0 into bit 0 of st_praise, the follow flag read in onClickFollow, for the
				// row saved in optionItemPosition.
				String newStatus = BinaryUtils.getValueByBinaryValue(mData
						.get(optionItemPosition).getSt_praise(), 0, 0);
				mData.get(optionItemPosition).setSt_praise(newStatus);
				mHandler.sendEmptyMessage(UPDATE_LIST);
			} else if ("follow".equals(actionName)) {// 关注
				// Writes 1 into bit 0, marking the saved row as followed.
				String newStatus = BinaryUtils.getValueByBinaryValue(mData
						.get(optionItemPosition).getSt_praise(), 1, 0);
				mData.get(optionItemPosition).setSt_praise(newStatus);
				mHandler.sendEmptyMessage(UPDATE_LIST);
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

	@Override
	public void initListener() throws Exception {
		mListView.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {

			@Override
			public void onRefresh() {
				try {
					// 刷新页面数据
					pageno = 1;
					// Resetting to 1 first makes the response clear old rows.
					queryTribes();
				} catch (Exception e) {
					uploadException(e);
				}
			}

			@Override
			public void onLoadMore() {
				try {
					// 加载更多
					queryTribes();
				} catch (Exception e) {
					uploadException(e);
				}
			}
		});
		//列表item点击监听
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//判断用户是否登录
				if (!UserInfo.getInstance().isLogin()) {
					showToast("请先登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else{
					//跳转到部落详情
					Intent intent = new Intent(getActivity(),
							MyTribeDetailActivity.class);
					// The raw list position goes to the detail screen and is returned as it was.
					// mData rows sit one index below it, hence position - 1 here and in
					// onActivityResult.
					intent.putExtra("position", position);
					intent.putExtra("umallid", mData.get(position - 1).getUmallid());
					intent.putExtra("tribename", mData.get(position - 1).getTribename());
					startActivityForResult(intent, REQUEST_LOOK_TRIBLE);
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			switch (resultCode) {
			case Activity.RESULT_OK:
				switch (requestCode) {
				case REQUEST_LOOK_TRIBLE:
					// A position below 1 means there is nothing to match, so no row changes.
					// Otherwise the detail screen's values are copied onto the row, with the
					// member count taken from the size of its td list.
					int position = data.getIntExtra("position", -1);
					if (position >= 1) {
						TribeDetailBean resultBean = (TribeDetailBean) data.getSerializableExtra("resultBean");
						UC001TribeListItemBean bean = mData.get(position - 1);
						bean.setSt_praise(resultBean.getSt_praise());
						bean.setIntro(resultBean.getIntro());
						bean.setMasterid(resultBean.getMasterid());
						bean.setPhoto(resultBean.getPhoto());
						bean.setTags(resultBean.getGrouptags());
						bean.setTribename(resultBean.getGroupname());
						bean.setIcon(resultBean.getIcon());
						bean.setHx_groupid(resultBean.getHx_groupid());
						bean.setCount_members(resultBean.getTd().size() + "");
						// Notifies the adapter directly, without the handler. This relies on the
						// adapter already existing, since a row could only be clicked after a list
						// was shown.
						adapter.notifyDataSetChanged();
					}
					break;
				}
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}


	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		mListView = (LoadRefreshListView) getView().findViewById(
				R.id.mListView);
		mListView.setDragPermissions(true, true);
		// Subscribes to location changes so onSelectLocationUpdate can reload the list; the
		// matching remove is in onDestroy.
		MyApplication.userSelectLocationConcreteWatched.attach(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.uc001_tribe_list_fragment;
	}

	@Override
	public void onClickFollow(int position) {
		try {
			if (!UserInfo.getInstance().isLogin()) {
				showToast("请先登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				optionItemPosition = position;
				// Bit 0 of st_praise is the follow flag: 0 sends follow and anything else sends
				// cancelFollow. Unlike the item click, position here indexes mData directly.
				int followStatus = BinaryUtils.getBinaryByIndex(
						mData.get(optionItemPosition).getSt_praise(), 0);
				if (followStatus == 0) {
					follow(mData.get(position).getUmallid());
				} else {
					cancelFollow(mData.get(position).getUmallid());
				}
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

	private void cancelFollow(String userId) throws Exception {
		showLoadingDialog("cancelFollow");
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		// A leading minus on praisefor marks the cancel. Property "1" is the kind also used by
		// follow below.
		adMap.put("praisefor", "-" + userId);
		adMap.put("property", "1");
		params.put("ad", adMap);
		porvider.likeOption("cancelFollow", params);
	}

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
	public void onSelectLocationUpdate() {
		try {
			// A new location restarts from page 1, so the reply replaces all rows.
			pageno = 1;
			queryTribes();
		} catch (Exception e) {
			uploadException(e);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication.userSelectLocationConcreteWatched.remove(this);
	}

	@Override
	public void onClickImIcon(int position) {
		// When not logged in, this only shows a toast and does not open the login screen.
		if (!UserInfo.getInstance().isLogin(getActivity())) {
			showToast("请先登录");
		} else {
			// 进入部落群聊
			Intent intent = new Intent(getActivity(), ChatActivity.class);
			// The chat screen gets the tribe's group id, name and photo from the tapped row.
			intent.putExtra("chatType", 2);
			intent.putExtra("group_name", mData.get(position).getTribename());
			intent.putExtra("groupId", mData.get(position).getHx_groupid());
			intent.putExtra("tripAvatar", mData.get(position).getPhoto());
			startActivity(intent);
		}
	}
}
