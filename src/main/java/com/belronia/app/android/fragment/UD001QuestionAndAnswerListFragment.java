/*
 * Shows a paged, pull-to-refresh list of question-and-answer items near the user's location, and
 * lets the user like, follow or comment on an item. queryData sends the position and paging fields
 * through the provider, and handleActionSuccess receives each reply by action name. Query replies
 * fill mData and post UPDATE_LIST to the handler, which updates the list. An item click stores
 * optionItemPosition, and the like and follow result handlers later use it to update that bean in
 * place. The fragment registers as a location watcher when its views are set up and unregisters in
 * onDestroy; a location change reloads from page one.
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

import com.pami.utils.DensityUtils;
import com.pami.widget.LoadRefreshListView;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.travels.VD001_3CommontTravelsActivity;
import com.belronia.app.android.adapter.UD001QuestionAndAnswerListAdapter;
import com.belronia.app.android.beans.UD001BaseBean;
import com.belronia.app.android.beans.UD001QuestionAndAnswerListBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.listener.UserSelectLocationWatcher;
import com.belronia.app.android.requestporvider.TravelsPorvider;
import com.belronia.app.android.utils.BinaryUtils;
import com.belronia.app.android.widget.FollowReportPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UD001QuestionAndAnswerListFragment extends TravelsListBaseFragment implements UD001QuestionAndAnswerListAdapter.OnClickItemButtonListener, UserSelectLocationWatcher {

	private static final String QUERY_HTTP_FLAG = "queryQuestionAndAnswerList";
	
	private static final int PAGE_SIZE = 10;
	
	private static final int UPDATE_LIST = 0;
	
	private static final int REQUEST_COMMENT = 1;

	/**
	 * Next page to request: set back to 1 on refresh or location change, and incremented only
	 * after a non-empty query reply.
	 */
	private int pageno = 1;
	
	private TravelsPorvider porvider = null;
	private LoadRefreshListView mListView = null;
	
	private List<UD001QuestionAndAnswerListBean> mData = new ArrayList<UD001QuestionAndAnswerListBean>();
	private UD001QuestionAndAnswerListAdapter adapter = null;
	
	/**
	 * List updates go through this handler; the first message creates the adapter over mData, so
	 * later changes to mData only need notifyDataSetChanged. Exceptions are passed to
	 * uploadException.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UPDATE_LIST:
					if(adapter == null){
						adapter = new UD001QuestionAndAnswerListAdapter(getActivity(), mData, R.layout.ud001_question_and_answer_list_item, false);
						adapter.setOnClickItemButtonListener(UD001QuestionAndAnswerListFragment.this);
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
		// The provider must exist before queryData or any like or follow request, since they all
		// send through it.
		porvider = new TravelsPorvider(getActivity(), this);
		
		queryData();
	}

	@Override
	public void queryOnPageData() {
		try {
			pageno = 1;
			queryData();
		} catch (Exception e) {
			uploadException(e);
		}
	}
	
	/**
	 * 查询列表数据
	 * @throws Exception
	 */
	private void queryData() throws Exception{
		
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		
		Map<String, Object> adMap = new HashMap<String, Object>();
		adMap.put("type", "4");
		
		// Each coordinate is picked on its own: the selected value if set, else the user's own,
		// else an empty string, so the two may come from different sources.
		String lo = "";
		String la = "";
		if(UserInfo.getInstance() != null){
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
		
		adMap.put("pageno", pageno+"");
		adMap.put("pagesize", PAGE_SIZE+"");
		adMap.put("timestamp", "1");
		
		params.put("ad", adMap);
		porvider.queryTravels(QUERY_HTTP_FLAG, params);
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		
		if(QUERY_HTTP_FLAG.equals(actionName)){
			
			// Only a first-page reply replaces the list; later pages append, so load-more keeps
			// earlier rows.
			if(pageno == 1){
				mData.clear();
			}
			
			// Only the first bean of the reply is read: its td list holds the rows and its
			// recordcount the total.
			List<UD001BaseBean> list = (List<UD001BaseBean>) object;
			
			if(list != null && !list.isEmpty()){
				
				UD001BaseBean result = list.get(0);
				
				List<UD001QuestionAndAnswerListBean> td = result.getTd();
				if(td != null && !td.isEmpty()){
					mData.addAll(td);
				}
				mHandler.sendEmptyMessage(UPDATE_LIST);
				mListView.completeAction();
				
				// With pageno 2, PAGE_SIZE 10 and recordcount 15, 20 >= 15 so load-more is turned
				// off. A non-numeric recordcount makes parseInt throw before pageno advances.
				int count = Integer.parseInt(result.getRecordcount());
				if((pageno * PAGE_SIZE) >= count){
					mListView.noLoadMore();
				}
				pageno++;
			}else{
				mHandler.sendEmptyMessage(UPDATE_LIST);
				mListView.completeAction();
				mListView.noLoadMore();
			}
		}else if("like".equals(actionName)){
			likeOptionResult(1);
		}else if("cancelLike".equals(actionName)){
			likeOptionResult(0);
		}else if("follow".equals(actionName)){
			followOptionResult(1);
		}else if("cancelFollow".equals(actionName)){
			followOptionResult(0);
		}
	}
	
	/**
	 * Stays -1 until an item is clicked; the like and follow result handlers index mData with it,
	 * so it must hold the clicked row when the reply arrives.
	 */
	private int optionItemPosition = -1;
	/**
	 * Writes 1 after a follow or 0 after a cancel into index 0 of the item's st_praise flags.
	 */
	private void followOptionResult(int binaryValue){
		UD001QuestionAndAnswerListBean bean = mData.get(optionItemPosition);
		
		String stPraise = bean.getSt_praise();
		stPraise = BinaryUtils.getValueByBinaryValue(stPraise, binaryValue, 0);
		bean.setSt_praise(stPraise);
		
		showToast("操作成功。");
		mHandler.sendEmptyMessage(UPDATE_LIST);
	}
	
	/**
	 * Sets index 1 of st_praise and moves the like count by one; an empty or "null" count counts
	 * as 0, so "5" with result 0 becomes "4".
	 */
	private void likeOptionResult(int result){
		UD001QuestionAndAnswerListBean bean = mData.get(optionItemPosition);
		
		String stPraise = bean.getSt_praise();
		stPraise = BinaryUtils.getValueByBinaryValue(stPraise, result, 1);
		
		String likess = bean.getLikes();
		long likes = 0;
		if(!TextUtils.isEmpty(likess) && !"null".equals(likess)){
			likes = Long.valueOf(likess);
		}
		
		if(result == 1){
			likes = likes + 1;
		}else{
			likes = likes - 1;
		}
		bean.setLikes(likes+"");
		bean.setSt_praise(stPraise);
		
		showToast("操作成功。");
		mHandler.sendEmptyMessage(UPDATE_LIST);
	}
	
	@Override
	public void initListener() throws Exception {
		// Refresh restarts at page 1, while load-more reuses pageno, which already points past the
		// last page loaded.
		mListView.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {
			
			@Override
			public void onRefresh() {
				pageno = 1;
				try {
					queryData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onLoadMore() {
				try {
					queryData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void initViewFromXML(Bundle arg0) throws Exception {
		mListView = (LoadRefreshListView) getView().findViewById(R.id.mListView);
		mListView.setDragPermissions(true, true);
		
		// Paired with remove in onDestroy; while attached, onSelectLocationUpdate reloads the
		// list.
		MyApplication.userSelectLocationConcreteWatched.attach(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ud001_list_fragment;
	}

	@Override
	public void onClickItemBrowse(UD001QuestionAndAnswerListBean bean, int position) {
		// Browsing sends no request; it only records the row.
		optionItemPosition = position;
	}

	@Override
	public void onClickItemComment(UD001QuestionAndAnswerListBean bean, int position) {
		// Commenting needs a logged-in user; otherwise the login screen opens and nothing is
		// recorded.
		if(!UserInfo.getInstance().isLogin()){
			showToast("请先登录");
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}else{
			optionItemPosition = position;
			//评论
			Intent intent = new Intent(getActivity(), VD001_3CommontTravelsActivity.class);
			intent.putExtra("resourceBean", bean);
			intent.putExtra("optionPosition", position);
			// The reply comes back to onActivityResult under REQUEST_COMMENT.
			startActivityForResult(intent, REQUEST_COMMENT);
		}
	}
	
	@Override
	public void onClickItemZambia(UD001QuestionAndAnswerListBean bean, int position) {
		try {
			optionItemPosition = position;
			
			// Index 1 of st_praise holds the liked state: 1 sends a cancel, anything else sends a
			// like, and an empty st_praise counts as not liked.
			String stPraise = bean.getSt_praise();
			if(!TextUtils.isEmpty(stPraise)){
				
				int binary = BinaryUtils.getBinaryByIndex(stPraise, 1);
				
				if(binary == 1){
					cancelLike(bean.getYid());
				}else{
					like(bean.getYid());
				}
				
			}else {
				like(bean.getYid());
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

	@Override
	public void onClickItemFollowReport(View clickItemView, final UD001QuestionAndAnswerListBean bean, int position) {
		if(!UserInfo.getInstance().isLogin()){
			showToast("请先登录");
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}else{
			optionItemPosition = position;
			
			FollowReportPopupWindow followReportPopupWindow = new FollowReportPopupWindow(getActivity(), bean);
			followReportPopupWindow.setOnClickItemListener(new FollowReportPopupWindow.OnClickItemListener() {
				
				@Override
				public void onClickItemReport() {
				}
				
				@Override
				public void onClickItemFollow(int attentionStatus) {
					try {
						
						// Status 1 means already followed, so it cancels; any other value follows.
						switch (attentionStatus) {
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
			// Opens the popup under the clicked view, 10dp lower.
			followReportPopupWindow.showAsDropDown(clickItemView, 0, DensityUtils.dp2px(getActivity(), 10));
		}
	}
	
	private void cancelFollow(String userId) throws Exception{
		showLoadingDialog("cancelFollow");
		
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		
		// Cancel requests send the id with a leading "-"; property "1" marks follow requests and
		// "2" like requests. The action name given to likeOption is the string handleActionSuccess
		// matches on.
		adMap.put("praisefor", "-" + userId);
		adMap.put("property", "1");
		params.put("ad", adMap);
		porvider.likeOption("cancelFollow", params);
	}
	
	private void follow(String userId) throws Exception{
		showLoadingDialog("follow");
		
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		
		adMap.put("praisefor", userId);
		adMap.put("property", "1");
		params.put("ad", adMap);
		porvider.likeOption("follow", params);
	}
	
	private void cancelLike(String tribleId) throws Exception{
		showLoadingDialog("cancelLike");
		
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		
		adMap.put("praisefor", "-" + tribleId);
		adMap.put("property", "2");
		params.put("ad", adMap);
		porvider.likeOption("cancelLike", params);
	}
	
	private void like(String tribleId) throws Exception{
		showLoadingDialog("like");
		
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();

		adMap.put("praisefor", tribleId);
		adMap.put("property", "2");
		params.put("ad", adMap);
		porvider.likeOption("like", params);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			Activity activity = getActivity();
			if (resultCode == Activity.RESULT_OK) {
				// Only an OK result for REQUEST_COMMENT shows a toast; the list is not reloaded.
				switch (requestCode) {
				case REQUEST_COMMENT:
					showToast("评论页面返回");
					break;
				}
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

	@Override
	public void onClickDeleteTribles(UD001QuestionAndAnswerListBean bean, int position) {
		
	}

	@Override
	public void onSelectLocationUpdate() {
		try {
			// A new selected location changes the request coordinates, so paging restarts from
			// page 1.
			pageno = 1;
			queryData();
		} catch (Exception e) {
			uploadException(e);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the watcher attached in initViewFromXML so location updates stop reaching this
		// fragment.
		MyApplication.userSelectLocationConcreteWatched.remove(this);
	}
}
