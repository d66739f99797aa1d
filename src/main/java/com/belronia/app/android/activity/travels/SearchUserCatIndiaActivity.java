/*
 * Shows a paged, pull-to-refresh list of travel entries near the user's selected or current
 * location, optionally filtered by typed text, for the user id and type passed in the launching
 * intent. initViewFromXML reads the intent extras and binds the views, initData creates the
 * provider and asks for the first page, and initListener wires refresh, load-more, the search key
 * and text clearing to queryData. Replies come back through handleActionSuccess, which fills mData
 * and posts UPDATE_LIST so the handler creates or refreshes the adapter. Item buttons record the
 * item's position and send like or follow requests, and when each succeeds the matching result
 * method updates that item's st_praise bits and like count in place.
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

public class SearchUserCatIndiaActivity extends BelroNiaBaseActivity implements
		UD001QuestionAndAnswerListAdapter.OnClickItemButtonListener {

	private EditText searchBtn = null;

	private LoadRefreshListView mListView = null;

	/**
	 * Backing list shared with the adapter: a reply for page 1 clears it first, later pages append
	 * to it, and the like and follow results edit its items in place.
	 */
	private List<UD001QuestionAndAnswerListBean> mData = new ArrayList<UD001QuestionAndAnswerListBean>();

	private UD001QuestionAndAnswerListAdapter mAdapter = null;

	private static final String QUERY_HTTP_FLAG = "queryTravelsList";

	private TravelsPorvider porvider = null;

	/**
	 * Next page to request, starting at 1: refresh and a new search reset it to 1, and each reply
	 * that has at least one element advances it by one.
	 */
	private int pageno = 1;

	// Each request is numbered in its action name, so only the reply to the latest one is shown.
	private int requests = 0;

	private static final int PAGE_SIZE = 30;

	/**
	 * Index in mData of the item the last button acted on, -1 before any click; the like and
	 * follow result methods read it, so it is set before each request is sent.
	 */
	private int optionItemPosition = -1;

	private String umailId = null;

	private String type = null;

	private static final int UPDATE_LIST = 0;

	private static final int REQUEST_COMMENT = 1;

	/**
	 * The adapter is built the first time UPDATE_LIST arrives, which only happens after mListView
	 * is bound; later messages just notify it of changes to mData.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UPDATE_LIST:
					if (mAdapter == null) {
						mAdapter = new UD001QuestionAndAnswerListAdapter(SearchUserCatIndiaActivity.this, mData,
								R.layout.ud001_question_and_answer_list_item, false);
						mAdapter.setOnClickItemButtonListener(SearchUserCatIndiaActivity.this);
						mListView.setAdapter(mAdapter);
					}
					mAdapter.notifyDataSetChanged();
					break;
				}
			} catch (Exception e) {
				uploadException(e);
			}
		}

	};

	/**
	 * Time in milliseconds of the last accepted search key press, used to drop a repeat that comes
	 * within 500 ms.
	 */
	private long clickSearchBtnTime = 0L;

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		porvider = new TravelsPorvider(this, this);
		// First page with no text filter.
		queryData(null);
	}

	/**
	 * Builds the "ad" parameter map and sends the list query. For each coordinate the selected
	 * value wins over the device value, and an empty string is sent when neither is set; for
	 * example, an empty selected longitude and a device longitude of "12.3" give pos_lo "12.3".
	 * The action name carries the new request counter, so a third call is sent as
	 * "queryTravelsList3".
	 */
	private void queryData(String condition) throws Exception {
		ArrayMap<String, Object> params = new ArrayMap<>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		adMap.put("type", type);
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
		adMap.put("show_userid", umailId);
		// With no text the "serch" key is left out, so the query is unfiltered.
		if (!TextUtils.isEmpty(condition)) {
			adMap.put("serch", condition);
		}
		adMap.put("pageno", pageno + "");
		adMap.put("pagesize", PAGE_SIZE + "");
		adMap.put("timestamp", 1 + "");
		params.put("ad", adMap);
		porvider.queryTravels(QUERY_HTTP_FLAG + (++requests), params);
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.clearBtn).setOnClickListener(this);
		findViewById(R.id.left_img).setOnClickListener(this);
		mListView.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {

			@Override
			public void onRefresh() {
				try {
					// Resetting to 1 makes the reply clear the old rows before adding the new
					// ones.
					pageno = 1;

					queryData((searchBtn.getText() != null && !TextUtils.isEmpty(searchBtn.getText().toString())) ? searchBtn
							.getText().toString() : null);
				} catch (Exception e) {
					uploadException(e);
				}
			}

			@Override
			public void onLoadMore() {
				try {
					// The page number is not touched here: the last reply already advanced it to
					// the next page.
					queryData((searchBtn.getText() != null && !TextUtils.isEmpty(searchBtn.getText().toString())) ? searchBtn
							.getText().toString() : null);
				} catch (Exception e) {
					uploadException(e);
				}
			}
		});

		searchBtn.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
				boolean handle = false;
				/* 判断是否是发送键或回车键 */
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() ==
						KeyEvent.KEYCODE_ENTER)) {
					handle = true;
					long currentTime = System.currentTimeMillis();
					// The first press always passes because the stored time starts at 0; a press
					// within 500 ms of the last accepted one is consumed but starts no query.
					if (clickSearchBtnTime > 0 && currentTime - clickSearchBtnTime < 500) {
						return handle;
					}
					clickSearchBtnTime = currentTime;
					// The query is posted to the UI thread, where the page number and request
					// counter are also changed by the other listeners.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								pageno = 1;
								queryData((v.getText() != null && !TextUtils.isEmpty(v.getText().toString())) ? v
										.getText().toString() : null);
							} catch (Exception e) {
								uploadException(e);
							}
						}
					});
				}
				return handle;
			}
		});
		searchBtn.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Emptying the box reloads the unfiltered first page; typing text starts no
					// query until the search key is pressed.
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
	public void initViewFromXML(Bundle arg0) throws Exception {
		hideTitleBar();
		setContent(R.layout.ud001_search_travels_activity);
		// Read under the intent extra key "unmailId" and sent as show_userid.
		umailId = getIntent().getStringExtra("unmailId");
		type = getIntent().getStringExtra("type");
		searchBtn = (EditText) findViewById(R.id.searchBtn);
		mListView = (LoadRefreshListView) findViewById(R.id.mListView);
		// Turns on both pull-to-refresh and load-more, which the listener set in initListener
		// handles.
		mListView.setDragPermissions(true, true);
	}

	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);
		switch (v.getId()) {
		case R.id.left_img:
			finishActivity();
			break;
		case R.id.clearBtn:
			finishActivity();
			break;
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			// Only the reply named with the current counter is used, so a slower reply to an
			// earlier query matches no branch and is dropped.
			if ((QUERY_HTTP_FLAG + requests).equals(actionName)) {
				if (pageno == 1) {
					mData.clear();
				}
				@SuppressWarnings("unchecked")
				List<UD001BaseBean> list = (List<UD001BaseBean>) object;
				if (list != null && !list.isEmpty()) {
					// The rows and the total count are read from the first element only.
					UD001BaseBean result = list.get(0);
					List<UD001QuestionAndAnswerListBean> td = result.getTd();
					if (td != null && !td.isEmpty()) {
						mData.addAll(td);
					}
					mHandler.sendEmptyMessage(UPDATE_LIST);
					mListView.completeAction();

					// recordcount is the total on the server; for example, on page 2 with 45
					// records, 2 * 30 = 60 >= 45, so load-more is turned off. A non-numeric count
					// throws, which is caught below, and the page number is then not advanced.
					int count = Integer.parseInt(result.getRecordcount());
					if (pageno * PAGE_SIZE >= count) {
						mListView.noLoadMore();
					}
					pageno++;
				} else {
					mHandler.sendEmptyMessage(UPDATE_LIST);
					mListView.completeAction();
					mListView.noLoadMore();
				}
			} else if ("like".equals(actionName)) {
				likeOptionResult(1);
			} else if ("cancelLike".equals(actionName)) {
				likeOptionResult(0);
			} else if ("follow".equals(actionName)) {
				followOptionResult(1);
			} else if ("cancelFollow".equals(actionName)) {
				followOptionResult(0);
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

	@Override
	public void onClickItemBrowse(UD001QuestionAndAnswerListBean bean, int position) {
		optionItemPosition = position;
	}

	@Override
	public void onClickItemComment(UD001QuestionAndAnswerListBean bean, int position) {
		optionItemPosition = position;
		Intent intent = new Intent(this, VD001_3CommontTravelsActivity.class);
		intent.putExtra("resourceBean", bean);
		intent.putExtra("optionPosition", position);
		startActivityForResult(intent, REQUEST_COMMENT);
	}

	@Override
	public void onClickItemZambia(UD001QuestionAndAnswerListBean bean, int position) {
		try {
			optionItemPosition = position;
			String stPraise = bean.getSt_praise();
			if (!TextUtils.isEmpty(stPraise)) {
				// Bit 1 of st_praise marks the entry as liked; an empty st_praise counts as not
				// liked, so a like is sent.
				int bit1 = BinaryUtils.getBinaryByIndex(stPraise, 1);
				if (bit1 == 1) {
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
		optionItemPosition = position;
		FollowReportPopupWindow followReportPopupWindow = new FollowReportPopupWindow(this, bean);
		followReportPopupWindow.setOnClickItemListener(new FollowReportPopupWindow.OnClickItemListener() {

			@Override
			public void onClickItemReport() {

			}

			@Override
			public void onClickItemFollow(int followStatus) {
				try {
					switch (followStatus) {

					// Status 1 means already followed and sends a cancel; any other value sends a
					// follow.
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
		followReportPopupWindow.showAsDropDown(clickView, 0, DensityUtils.dp2px(this, 10));
	}

	@Override
	public void onClickDeleteTribles(UD001QuestionAndAnswerListBean bean, int position) {

	}

	private void cancelFollow(String userId) throws Exception {
		showLoadingDialog("cancelFollow");
		ArrayMap<String, Object> params = new ArrayMap<>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		// Canceling sends the same id with a leading "-", and the action name lets
		// handleActionSuccess tell which result method to run.
		adMap.put("praisefor", "-" + userId);
		adMap.put("property", "1");// 1：用户 2：旅游贴子
		params.put("ad", adMap);
		porvider.likeOption("cancelFollow", params);
	}

	private void follow(String userId) throws Exception {
		showLoadingDialog("follow");
		ArrayMap<String, Object> params = new ArrayMap<>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		adMap.put("praisefor", userId);
		adMap.put("property", "1");// 1：用户 2：旅游贴子
		params.put("ad", adMap);
		porvider.likeOption("follow", params);
	}

	private void cancelLike(String id) throws Exception {
		showLoadingDialog("cancelLike");
		ArrayMap<String, Object> params = new ArrayMap<>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		adMap.put("praisefor", "-" + id);
		adMap.put("property", "2");// 1：用户 2：旅游贴子
		params.put("ad", adMap);
		porvider.likeOption("cancelLike", params);
	}

	private void like(String id) throws Exception {
		showLoadingDialog("like");
		ArrayMap<String, Object> params = new ArrayMap<>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		adMap.put("praisefor", id);
		adMap.put("property", "2");// 1：用户 2：旅游贴子
		params.put("ad", adMap);
		porvider.likeOption("like", params);
	}

	/**
	 * Writes binaryValue into bit 0 of the item's st_praise, the follow bit, and redraws the list;
	 * the item is found through optionItemPosition.
	 */
	private void followOptionResult(int binaryValue) {
		UD001QuestionAndAnswerListBean bean = mData.get(optionItemPosition);
		String stPraise = bean.getSt_praise();

		String newStPraise = BinaryUtils.getValueByBinaryValue(stPraise, binaryValue, 0);
		bean.setSt_praise(newStPraise);
		showToast("操作成功。");
		mHandler.sendEmptyMessage(UPDATE_LIST);
	}

	/**
	 * Writes binaryValue into bit 1 of st_praise and moves the like count by one in the same
	 * direction; for example, likes "5" after a like becomes "6". A count that is empty or the
	 * text "null" is treated as 0 before the change.
	 */
	private void likeOptionResult(int binaryValue) {
		UD001QuestionAndAnswerListBean bean = mData.get(optionItemPosition);
		String stPraise = bean.getSt_praise();

		String newStPraise = BinaryUtils.getValueByBinaryValue(stPraise, binaryValue, 1);
		String likes = bean.getLikes();

		long likesValue = 0;
		if (!TextUtils.isEmpty(likes) && !"null".equals(likes)) {
			// A non-numeric count throws here and is caught in handleActionSuccess, leaving the
			// item unchanged.
			likesValue = Long.valueOf(likes);
		}
		if (binaryValue == 1) {
			likesValue++;
		} else {
			likesValue--;
		}
		bean.setLikes(likesValue + "");
		bean.setSt_praise(newStPraise);
		showToast("操作成功。");
		mHandler.sendEmptyMessage(UPDATE_LIST);
	}
}
