/*
 * Runs a searchable, paged list of posts with like and follow actions on each item. queryData
 * sends the location, the search text and the page number through porvider, naming each request
 * with a counter. handleActionSuccess accepts only the reply to the newest request. It fills mData
 * and posts UPDATE_LIST so mHandler redraws the list. Item callbacks record optionItemPosition
 * before they send like or follow requests. When a reply comes back, the result handlers use that
 * position to edit the matching bean in mData. initViewFromXML must run before initListener, and
 * initData must run before any query, because those later steps use the views and porvider they
 * set up.
 */
package com.belronia.app.android.activity.travels;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pami.utils.DensityUtils;
import com.pami.widget.LoadRefreshListView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.UD001QuestionAndAnswerListAdapter;
import com.belronia.app.android.beans.UD001BaseBean;
import com.belronia.app.android.beans.UD001QuestionAndAnswerListBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.requestporvider.TravelsPorvider;
import com.belronia.app.android.utils.BinaryUtils;
import com.belronia.app.android.widget.FollowReportPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description: 搜索美文
 * </p>
 */

public class UD001SearchTravelsActivity extends BelroNiaBaseActivity implements
		UD001QuestionAndAnswerListAdapter.OnClickItemButtonListener {

	/**
	 * The text typed here is the search condition for every query: refresh, load more and the
	 * keyboard search action all read it.
	 */
	private EditText searchBtn = null;
	private LoadRefreshListView mListView = null;

	/**
	 * The adapter is given this same list, so code that changes mData must then post UPDATE_LIST
	 * for the change to show.
	 */
	private List<UD001QuestionAndAnswerListBean> mData = new ArrayList<UD001QuestionAndAnswerListBean>();
	private UD001QuestionAndAnswerListAdapter mAdapter = null;
	private long recoderCount = 0;
	private static final int PAGE_SIZE = 30;
	private TravelsPorvider porvider = null;
	private static final String QUERY_HTTP_FLAG = "queryTravelsList";

	private static final int UPDATE_LIST = 0;
	private static final int REQUEST_COMMENT = 1;

	/**
	 * Next page to request. Refresh, a new search and cleared text reset it to 1. Only a matching
	 * success reply moves it forward.
	 */
	private int pageno = 1;
	// Each request is numbered in its action name, so only the reply to the latest one is shown.
	private int requests = 0;
	/**操作的列表子项position*/
	private int optionItemPosition = -1;

	/**
	 * The adapter is built lazily on the first UPDATE_LIST and attached to mListView, so the list
	 * has no adapter until the first reply or item result.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UPDATE_LIST:
					if (mAdapter == null) {
						mAdapter = new UD001QuestionAndAnswerListAdapter(
								UD001SearchTravelsActivity.this, mData,
								R.layout.ud001_question_and_answer_list_item,
								false);
						mAdapter.setOnClickItemButtonListener(UD001SearchTravelsActivity.this);
						mListView.setAdapter(mAdapter);
					}
					mAdapter.notifyDataSetChanged();
					break;


				default:
					break;
				}
			} catch (Exception e) {
				uploadException(e);
			}
		};
	};

	private long clickSearchBtnTime = 0;
	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);
		// Both the back image and the clear button close the screen.
		switch (v.getId()) {
		case R.id.left_img:
			finishActivity();
			break;
		case R.id.clearBtn:
			finishActivity();
			break;

		default:
			break;
		}
	}

	@Override
	public void initViewFromXML(Bundle arg0) throws Exception {
		hideTitleBar();
		setContent(R.layout.ud001_search_travels_activity);
		searchBtn = (EditText) findViewById(R.id.searchBtn);

		mListView = (LoadRefreshListView) findViewById(R.id.mListView);
		// Enables both pull-to-refresh and load-more, which call the listeners set in
		// initListener.
		mListView.setDragPermissions(true, true);
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		porvider = new TravelsPorvider(this, this);
		// The first load has no search condition, so the unfiltered first page is requested.
		queryData(null);
	}

	/**
	 * Builds the request from the current location, the optional condition and pageno. The reply
	 * comes back in handleActionSuccess under the same numbered action name.
	 */
	private void queryData(String condition) throws Exception {
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		String lo = "";
		String la = "";
		// A city the user picked wins over the located coordinate. Each value stays an empty
		// string when neither is set or when UserInfo has no instance.
		if (UserInfo.getInstance() != null) {
			if (!TextUtils.isEmpty(UserInfo.getInstance().getSelectLo())) {// 用户自己选择的城市（定位在其他的地方）
				lo = UserInfo.getInstance().getSelectLo();
			} else if (!TextUtils.isEmpty(UserInfo.getInstance().getLo())) {// 用户定位的坐标点
				lo = UserInfo.getInstance().getLo();
			}

			if (!TextUtils.isEmpty(UserInfo.getInstance().getSelectLa())) {
				la = UserInfo.getInstance().getSelectLa();
			} else if (!TextUtils.isEmpty(UserInfo.getInstance().getLa())) {// 用户定位的坐标点
				la = UserInfo.getInstance().getLa();
			}
		}

		adMap.put("pos_lo", lo);
		adMap.put("pos_la", la);
		// The search key is added only for non-empty text, so a null condition asks for the
		// unfiltered list.
		if (!TextUtils.isEmpty(condition)) {
			adMap.put("serch", condition);
		}
		adMap.put("pageno", pageno + "");
		adMap.put("pagesize", PAGE_SIZE + "");// 数据页每次只显示N条数据
		adMap.put("timestamp", "1");

		params.put("ad", adMap);

		// Pre-incrementing makes each action name unique. For example, the third query is sent as
		// queryTravelsList3, and older replies no longer match.
		porvider.queryTravels(QUERY_HTTP_FLAG + (++requests), params);

	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.clearBtn).setOnClickListener(this);
		findViewById(R.id.left_img).setOnClickListener(this);
		mListView
				.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {

					@Override
					public void onRefresh() {
						try {
							// Refresh restarts from page 1, and the reply then clears mData before
							// adding the new rows.
							pageno = 1;
							queryData(searchBtn.getText() != null
									&& !TextUtils.isEmpty(searchBtn.getText()
											.toString()) ? searchBtn.getText()
									.toString() : null);
						} catch (Exception e) {
							uploadException(e);
						}
					}

					@Override
					public void onLoadMore() {
						try {
							// pageno is left as it is because the last successful reply already
							// advanced it to the next page.
							queryData(searchBtn.getText() != null
									&& !TextUtils.isEmpty(searchBtn.getText()
											.toString()) ? searchBtn.getText()
									.toString() : null);
						} catch (Exception e) {
							uploadException(e);
						}
					}

				});

		searchBtn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, int actionId,
					KeyEvent event) {
				// Reacts to the keyboard send action or an Enter key. Every other editor action is
				// left to the system by returning false.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					long currentTime = System.currentTimeMillis();
					// 500ms内的重复触发忽略
					if ((clickSearchBtnTime <= 0)
							|| (currentTime - clickSearchBtnTime >= 500)) {
						clickSearchBtnTime = currentTime;
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									pageno = 1;
									queryData(v.getText() != null
											&& !TextUtils.isEmpty(v.getText()
													.toString()) ? v.getText()
											.toString() : null);
								} catch (Exception e) {
									uploadException(e);
								}
							}
						});

					}
					// The event is consumed even when it is ignored as a repeat, so Enter does
					// nothing else in the field.
					return true;
				}
				return false;
			}
		});

		searchBtn.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Emptying the field brings back the unfiltered first page without the user
					// pressing search.
					if (s == null || TextUtils.isEmpty(s.toString())) {
						pageno = 1;
						queryData(null);
					}
				} catch (Exception e) {
					uploadException(e);
				}
			}
		});
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			// Only the reply whose number equals the current requests counter is used. Replies to
			// superseded searches fall through every branch and are ignored.
			if ((QUERY_HTTP_FLAG + requests).equals(actionName)) {
				// pageno is still the page just requested, so a first-page reply replaces the list
				// instead of adding to it.
				if (pageno == 1) {
					mData.clear();
				}
				List<UD001BaseBean> list = (List<UD001BaseBean>) object;
				// With no result bean, the list is redrawn (and emptied if this was page 1), the
				// refresh or load spinner stops, and further loading is turned off.
				if ((list == null) || list.isEmpty()) {
					mHandler.sendEmptyMessage(UPDATE_LIST);
					mListView.completeAction();
					mListView.noLoadMore();
					return;
				}
				UD001BaseBean result = list.get(0);
				List<UD001QuestionAndAnswerListBean> td = result.getTd();
				if ((td != null) && (td.size() > 0)) {
					mData.addAll(td);
				}
				mHandler.sendEmptyMessage(UPDATE_LIST);
				mListView.completeAction();
				// A record count that is not numeric throws here and is caught below. By then the
				// rows are already added and the spinner stopped, but pageno does not move
				// forward.
				int count = Integer.parseInt(result.getRecordcount());
				// Example: on page 2 with 45 records, 2*30=60 is at least 45, so load-more is
				// turned off. pageno then becomes 3.
				if (pageno * PAGE_SIZE >= count) {
					mListView.noLoadMore();
				}
				pageno++;

			}else if("like".equals(actionName)){//点赞成功
				likeOptionResult(1);
			}else if("cancelLike".equals(actionName)){//取消赞
				likeOptionResult(0);
			}else if("follow".equals(actionName)){//关注
				followOptionResult(1);
			}else if("cancelFollow".equals(actionName)){//取消关注
				followOptionResult(0);
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

	@Override
	public void onClickItemBrowse(UD001QuestionAndAnswerListBean bean,
			int position) {
		optionItemPosition = position;
	}

	@Override
	public void onClickItemComment(UD001QuestionAndAnswerListBean bean,
			int position) {
		optionItemPosition = position;
		Intent intent = new Intent(this, VD001_3CommontTravelsActivity.class);
		intent.putExtra("resourceBean", bean);
		intent.putExtra("optionPosition", position);
		startActivityForResult(intent, REQUEST_COMMENT);
	}

	@Override
	public void onClickItemZambia(UD001QuestionAndAnswerListBean bean,int position) {
		try {
			optionItemPosition = position;
			String stPraise = bean.getSt_praise();
			// Bit index 1 of st_praise holds the liked state. An empty value counts as not liked
			// and sends a like, and a set bit sends a cancel.
			if (TextUtils.isEmpty(stPraise)) {
				like(bean.getYid());
			} else {
				int bit1 = BinaryUtils.getBinaryByIndex(stPraise, 1);
				if (bit1 == 1) {
					cancelLike(bean.getYid());
				} else {
					like(bean.getYid());
				}
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

	@Override
	public void onClickItemFollowReport(View clickView,
			final UD001QuestionAndAnswerListBean bean, int position) {
		optionItemPosition = position;
		FollowReportPopupWindow followReportPopupWindow = new FollowReportPopupWindow(
				this, bean);
		followReportPopupWindow
				.setOnClickItemListener(new FollowReportPopupWindow.OnClickItemListener() {

					@Override
					public void onClickItemReport() {

					}

					@Override
					public void onClickItemFollow(int followStatus) {
						try {
							// A status of 1 sends a cancel-follow, and any other value sends a
							// follow for the post's author.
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
		// The popup opens 10dp below the tapped view, converted to pixels for this screen.
		followReportPopupWindow.showAsDropDown(clickView, 0,
				DensityUtils.dp2px(this, 10.0F));
	}
	
	/**取消关注*/
	private void cancelFollow(String userId) throws Exception{
		showLoadingDialog("cancelFollow");
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		// A cancel is sent as the same id with a leading minus. property 1 selects follow, and the
		// action name must match the cancelFollow branch in handleActionSuccess.
		adMap.put("praisefor", "-"+userId);
		adMap.put("property", "1");//1：关注，2：CS，4：喝彩
		
		params.put("ad", adMap);
		
		porvider.likeOption("cancelFollow", params);
	}
	
	/**关注*/
	private void follow(String userId) throws Exception{
		showLoadingDialog("follow");
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		adMap.put("praisefor", userId);
		adMap.put("property", "1");//1：关注，2：CS，4：喝彩
		
		params.put("ad", adMap);
		
		porvider.likeOption("follow", params);
	}
	
	/**取消点赞*/
	private void cancelLike(String id) throws Exception{
		showLoadingDialog("cancelLike");
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		// Same minus-prefixed form with property 2, which routes the reply to likeOptionResult(0).
		adMap.put("praisefor", "-"+id);
		adMap.put("property", "2");//1：关注，2：CS，4：喝彩
		
		params.put("ad", adMap);
		
		porvider.likeOption("cancelLike", params);
	}
	
	/**点赞*/
	private void like(String id) throws Exception{
		showLoadingDialog("like");
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		adMap.put("praisefor", id);
		adMap.put("property", "2");//1：关注，2：CS，4：喝彩
		
		params.put("ad", adMap);
		
		porvider.likeOption("like", params);
	}
	
	/**关注、取消关注的结果处理*/
	private void followOptionResult(int binaryValue){
		// Uses the position saved at click time, so this relies on mData still holding that item
		// at that index when the reply arrives. Bit index 0 is set to the new follow state.
		UD001QuestionAndAnswerListBean bean = mData.get(optionItemPosition);
		String stPraise = bean.getSt_praise();
		String newStPraise = BinaryUtils.getValueByBinaryValue(stPraise, binaryValue, 0);
		bean.setSt_praise(newStPraise);
		
		showToast("操作成功。");
		mHandler.sendEmptyMessage(UPDATE_LIST);
	}

	/**点赞结果处理*/
	private void likeOptionResult(int binaryValue){
		UD001QuestionAndAnswerListBean bean = mData.get(optionItemPosition);
		String stPraise = bean.getSt_praise();
		String newStPraise = BinaryUtils.getValueByBinaryValue(stPraise, binaryValue, 1);
		String likes = bean.getLikes();
		long likesValue = 0;
		// An empty or literal "null" count starts from 0. Example: "5" becomes "6" after a like. A
		// cancel from an empty count writes "-1".
		if (!TextUtils.isEmpty(likes)&&(!"null".equals(likes))) {
			likesValue = Long.valueOf(likes);

		}
		if(binaryValue == 1){
			likesValue+=1;
		}else{
			likesValue-=1;
		}
		bean.setLikes(likesValue+"");
		bean.setSt_praise(newStPraise);
		
		showToast("操作成功。");
		mHandler.sendEmptyMessage(UPDATE_LIST);
	}
	@Override
	public void onClickDeleteTribles(UD001QuestionAndAnswerListBean bean,
			int position) {
		
	}

}
