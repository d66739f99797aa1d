/*
 * Lists the travel posts of the user given in the "umailId" argument, 20 per page, in a list that
 * supports pull-to-refresh and load-more. It also carries out the adapter's per-item actions:
 * browse, comment, like, follow and delete. Each action stores the row index in optionItemPosition
 * and sends a request through TravelsPorvider under an action name. handleActionSuccess branches
 * on that name to update the stored row, or to remove it, and posts UPDATE_LIST. Only one position
 * is kept, so each result is applied to whichever row was tapped last.
 */
package com.belronia.app.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;

import com.pami.utils.DensityUtils;
import com.pami.widget.LoadRefreshListView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.travels.VD001_3CommontTravelsActivity;
import com.belronia.app.android.adapter.VV001_1MasterTravelsAdapter;
import com.belronia.app.android.beans.UD001BaseBean;
import com.belronia.app.android.beans.UD001QuestionAndAnswerListBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.listener.ListenerManager;
import com.belronia.app.android.requestporvider.TravelsPorvider;
import com.belronia.app.android.utils.BinaryUtils;
import com.belronia.app.android.widget.FollowReportPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VV001_1MasterTravelsFragment extends VV001MasterBaseFragment implements VV001_1MasterTravelsAdapter.OnClickItemButtonListener {

	/** 每页数据大小 */
	private static final int PAGE_SIZE = 20;
	private static final int REQUEST_COMMENT=1;

	/** 查询游记 */
	private static final String QUERY_HTTP_FLAG = "queryTravelsList";

	/** 更新数据 */
	private static final int UPDATE_LIST = 0x00;
	private String umailId = null;

	private int pageno = 1;

	private TravelsPorvider porvider = null;
	private LoadRefreshListView mListView = null;
	private List<UD001QuestionAndAnswerListBean> mData = new ArrayList<UD001QuestionAndAnswerListBean>();
	private VV001_1MasterTravelsAdapter adapter = null;
	private long recoderCount = 0x00;
	
	/**
	 * The adapter is created lazily on the first UPDATE_LIST message, is registered with this
	 * fragment as its item-button listener, and is bound over mData. Later messages only call
	 * notifyDataSetChanged.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UPDATE_LIST:
					if (adapter == null) {
						// The last constructor argument is true only when umailId equals the
						// logged-in user's hx_user value.
						adapter = new VV001_1MasterTravelsAdapter(getActivity(), mData, R.layout.vv001_1_master_travels_fragment,umailId.equals(UserInfo.getInstance().getHx_user()));
						adapter.setOnClickItemButtonListener(VV001_1MasterTravelsFragment.this);
						mListView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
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
		porvider = new TravelsPorvider(getActivity(), this);
		queryDataInitParams();
	}
	
	private void queryDataInitParams()throws Exception
	{
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		String lo = "";
		String la = "";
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
		adMap.put("pageno", pageno + "");
		adMap.put("pagesize", PAGE_SIZE + "");
		adMap.put("timestamp", "1");
		adMap.put("serch", "###" + umailId);
		params.put("ad", adMap);
		porvider.queryTravels(QUERY_HTTP_FLAG, params);
	}

	@Override
	public void initListener() throws Exception {
		mListView.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {

			@Override
			public void onRefresh() {
				try {
					// Resetting pageno to 1 makes the next success clear mData before new rows are
					// added.
					pageno = 1;
					queryDataInitParams();
				} catch (Exception e) {
					uploadException(e);
				}
			}

			@Override
			public void onLoadMore() {
				try {
					// No page number is set here: pageno was already advanced by the previous
					// successful load.
					queryDataInitParams();
				} catch (Exception e) {
					uploadException(e);
				}
			}
		});
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		umailId = getArguments().getString("umailId");
		mListView = (LoadRefreshListView) getView().findViewById(R.id.mListView);
		mListView.setDragPermissions(true, true);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		/** 查询游记 */
		if (QUERY_HTTP_FLAG.equals(actionName)) {
			// Page 1 replaces the list, and later pages are appended.
			if (pageno == 1)
				mData.clear();
			List<UD001BaseBean> list = (List<UD001BaseBean>) object;
			if (list != null && !list.isEmpty()) {
				UD001BaseBean result = list.get(0);
				List<UD001QuestionAndAnswerListBean> td = result.getTd();
				if (td != null && !td.isEmpty()) {
					mData.addAll(td);
				}
				mHandler.sendEmptyMessage(UPDATE_LIST);
				mListView.completeAction();
				// The record count is taken from the first non-empty response only, and it is
				// reported through the listener with type 1.
				if (recoderCount <= 0) {
					recoderCount = Long.valueOf(result.getRecordcount());
					if (ListenerManager.getIntence().getOnMasterDetailTypeChanageListener() != null)
						ListenerManager.getIntence().getOnMasterDetailTypeChanageListener().onMasterDetailTypeChanage(1, recoderCount + "");
				}
				// With 45 records, page 1 gives 20 < 45 and page 2 gives 40 < 45, but page 3 gives
				// 60 >= 45, so load-more is turned off.
				if (pageno * PAGE_SIZE >= recoderCount) {
					mListView.noLoadMore();
				}
				pageno++;
			}
			else
			{
				mHandler.sendEmptyMessage(UPDATE_LIST);
				mListView.completeAction();
				mListView.noLoadMore();
			}
		} else if ("like".equals(actionName)) {//赞成功
			likeOptionResult(1);
		} else if ("cancelLike".equals(actionName)) {//取消赞
			likeOptionResult(0);
		} else if ("follow".equals(actionName)) {//关注
			followOptionResult(1);
		} else if ("cancelFollow".equals(actionName)) {//取消关注
			followOptionResult(0);
		} else if ("deleteTravels".equals(actionName)) {//删除游记
			// The row at optionItemPosition, set in onClickDeleteTribles, is removed locally once
			// the server confirms the delete.
			mData.remove(optionItemPosition);
			mHandler.sendEmptyMessage(UPDATE_LIST);
		}
	}
	
	private void likeOptionResult(int binaryValue) {
		// Bit index 1 of st_praise holds the like state, which is the same bit that
		// onClickItemZambia reads. It is set to binaryValue, and the like count is moved by one.
		UD001QuestionAndAnswerListBean bean = mData.get(optionItemPosition);
		String stPraise = bean.getSt_praise();
		String newStPraise = BinaryUtils.getValueByBinaryValue(stPraise, binaryValue, 1);
		String likes = bean.getLikes();
		long likesValue = 0;
		// An empty value or the text "null" counts as 0. For example, likes "5" becomes "6" after
		// a like and "4" after a cancel.
		if(!TextUtils.isEmpty(likes)&&!"null".equals(likes))
			likesValue=Long.valueOf(likes);
		if(binaryValue==1)
			likesValue++;
		else
			likesValue--;
		bean.setLikes(likesValue+"");
		bean.setSt_praise(newStPraise);
		showToast("操作成功。");
		mHandler.sendEmptyMessage(UPDATE_LIST);
	}
	
	private void followOptionResult(int binaryValue) {
		UD001QuestionAndAnswerListBean bean = mData.get(optionItemPosition);
		String stPraise = bean.getSt_praise();
		// Follow state uses bit index 0 of the same st_praise string, and no counter changes.
		String newStPraise = BinaryUtils.getValueByBinaryValue(stPraise, binaryValue, 0);
		bean.setSt_praise(newStPraise);
		showToast("操作成功。");
		mHandler.sendEmptyMessage(UPDATE_LIST);
	}

	/**
	 * 用于记录当前点击列表项的位置
	 */
	private int optionItemPosition = -1;

	@Override
	public void onClickItemBrowse(UD001QuestionAndAnswerListBean bean, int position) {
		// Browsing only records the position, so a later result applies to this row.
		optionItemPosition = position;
	}

	@Override
	public void onClickItemComment(UD001QuestionAndAnswerListBean bean, int position) {
		// A user who is not logged in is sent to login, and the position is left unchanged.
		if (!UserInfo.getInstance().isLogin()) {
			showToast("请先登录");
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else {
			optionItemPosition = position;
			Intent intent = new Intent(getActivity(), VD001_3CommontTravelsActivity.class);
			intent.putExtra("resourceBean", bean);
			intent.putExtra("optionPosition", position);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onClickItemZambia(UD001QuestionAndAnswerListBean bean, int position) {
		try {
			optionItemPosition = position;
			// If st_praise is empty the post is treated as not liked. Otherwise bit 1 decides
			// whether the tap cancels an existing like or adds one.
			String stPraise = bean.getSt_praise();
			if (!TextUtils.isEmpty(stPraise)) {
				int bit1 = BinaryUtils.getBinaryByIndex(stPraise, 1);
				if (bit1 == 1) {// 已赞
					cancelLike(bean.getYid());
				} else {
					like(bean.getYid());
				}
			} else {
				like(bean.getYid());
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

	@Override
	public void onClickItemFollowReport(View clickView, final UD001QuestionAndAnswerListBean bean, int position) {
		if (!UserInfo.getInstance().isLogin()) {
			showToast("请先登录");
			startActivity(new Intent(getActivity(), LoginActivity.class));
		} else {
			optionItemPosition = position;
			FollowReportPopupWindow followReportPopupWindow = new FollowReportPopupWindow(getActivity(), bean);
			followReportPopupWindow.setOnClickItemListener(new FollowReportPopupWindow.OnClickItemListener() {
				@Override
				public void onClickItemReport() {
				}

				@Override
				public void onClickItemFollow(int followStatus) {
					try {
						// A follow status of 1 means the user is already followed, so the tap
						// cancels. Any other value sends a follow.
						switch (followStatus) {
						case 1:
							cancelFollow(bean.getUserid());
							break;
						default:
							follow(bean.getUserid());
							break;
						}
					} catch (Exception e) {
						uploadException(e);
					}
				}
			});
			// The popup opens 10 dp below the tapped view.
			followReportPopupWindow.showAsDropDown(clickView, 0, DensityUtils.dp2px(getActivity(), 10.0F));
		}
	}

	@Override
	public void onClickDeleteTribles(UD001QuestionAndAnswerListBean bean, int position) {
		try {
			if(!UserInfo.getInstance().isLogin())
			{
				showToast("请先登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			else
			{
				optionItemPosition = position;
				deleteTravels(bean.getYid());
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}
	
	/**
	 * 删除游记
	 * @param id
	 * @throws Exception
	 */
	private void deleteTravels(String id)throws Exception
	{
		String actionName = "cancelLike";
		showLoadingDialog(actionName);

		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		adMap.put("utrid", id);
		adMap.put("property_pos","-1");
		params.put("ad", adMap);
		// The request is sent under "deleteTravels", which is the name handleActionSuccess matches
		// to remove the row.
		porvider.deleteTravels("deleteTravels", params);
	}

	/**
	 * 取消赞
	 * 
	 * @param id
	 * @throws Exception
	 */
	private void cancelLike(String id) throws Exception {
		String actionName = "cancelLike";
		showLoadingDialog(actionName);

		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		// A cancel differs from a like only by the "-" prefix on the id, and both go through
		// likeOption.
		adMap.put("praisefor", "-" + id);
		adMap.put("property", "2");
		params.put("ad", adMap);
		porvider.likeOption(actionName, params);
	}

	/**
	 * 赞
	 * 
	 * @param id
	 * @throws Exception
	 */
	private void like(String id) throws Exception {
		String actionName = "like";
		showLoadingDialog(actionName);

		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		adMap.put("praisefor", id);
		// Property "2" marks a like on a post, while the follow requests below send "1" with a
		// user id.
		adMap.put("property", "2");
		params.put("ad", adMap);
		porvider.likeOption(actionName, params);
	}

	/**
	 * 取消关注
	 * 
	 * @param userId
	 * @throws Exception
	 */
	private void cancelFollow(String userId) throws Exception {
		String actionName = "cancelFollow";
		showLoadingDialog(actionName);

		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		// As with cancelLike, the "-" prefix turns the follow request into an unfollow.
		adMap.put("praisefor", "-" + userId);
		adMap.put("property", "1");
		params.put("ad", adMap);
		porvider.likeOption(actionName, params);
	}

	/**
	 * 关注
	 * 
	 * @param userId
	 * @throws Exception
	 */
	private void follow(String userId) throws Exception {
		String actionName = "follow";
		showLoadingDialog(actionName);

		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		adMap.put("praisefor", userId);
		adMap.put("property", "1");
		params.put("ad", adMap);
		porvider.likeOption(actionName, params);
	}
}
