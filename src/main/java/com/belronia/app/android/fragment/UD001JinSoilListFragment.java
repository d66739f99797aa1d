/*
 * Shows a paged list of question-and-answer style entries around the device's location, with like,
 * follow, comment and follow-or-report actions on each row. queryData gets a location fix the
 * first time and then calls queryDataInitParams, which sends the query through TravelsPorvider.
 * The reply comes back in handleActionSuccess, which fills mData and posts UPDATE_LIST to the
 * handler that builds or refreshes the adapter. Each row action stores its position in
 * optionItemPosition before sending its request. likeOptionResult or followOptionResult then uses
 * that position to flip the row's bit in st_praise.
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

import com.amap.api.location.AMapLocation;
import com.pami.utils.DensityUtils;
import com.pami.widget.LoadRefreshListView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.travels.VD001_3CommontTravelsActivity;
import com.belronia.app.android.adapter.UD001QuestionAndAnswerListAdapter;
import com.belronia.app.android.beans.UD001BaseBean;
import com.belronia.app.android.beans.UD001QuestionAndAnswerListBean;
import com.belronia.app.android.requestporvider.TravelsPorvider;
import com.belronia.app.android.utils.BinaryUtils;
import com.belronia.app.android.utils.CurrentLocationUtil;
import com.belronia.app.android.widget.FollowReportPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 金点子列表Fragment
 * 
 */
public class UD001JinSoilListFragment extends TravelsListBaseFragment implements
		UD001QuestionAndAnswerListAdapter.OnClickItemButtonListener {
	/**
	 * Action name that ties the list request to its branch in handleActionSuccess.
	 */
	private static final String QUERY_HTTP_FLAG = "queryJinSoilList";//查询金点子列表
	private int pageno = 1;
	private static final int PAGE_SIZE = 10;
	/**
	 * Stays 0 until a fix arrives; queryData treats a value at or below zero as not yet known.
	 */
	private double latitude = 0;// 纬度
	private double longitude = 0;// 经度

	private TravelsPorvider porvider = null;// 旅游的数据请求处理的类

	private LoadRefreshListView mListView = null;// 列表
	private List<UD001QuestionAndAnswerListBean> mData = new ArrayList<UD001QuestionAndAnswerListBean>();
	private UD001QuestionAndAnswerListAdapter adapter = null;
	private static final int UPDATE_LIST = 0;// 列表数据更新的
	private static final int REQUEST_COMMENT = 1;// 评论

	/**
	 * All list redraws go through here. The adapter is built on the first message with the shared
	 * mData list, then only notified on later ones.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UPDATE_LIST:
					if (adapter == null) {
						adapter = new UD001QuestionAndAnswerListAdapter(
								getActivity(), mData,
								R.layout.ud001_question_and_answer_list_item, false);
						adapter.setOnClickItemButtonListener(UD001JinSoilListFragment.this);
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
		porvider = new TravelsPorvider(getActivity(), this);// 旅游的数据请求
		queryData();
	}

	private void queryData() throws Exception {
		// Locating runs only while a coordinate is unknown. Once a fix is stored, refresh and
		// load-more reuse it without locating again.
		if (latitude <= 0 || longitude <= 0) {
			CurrentLocationUtil currentLocationUtil = new CurrentLocationUtil(
					getActivity());
			currentLocationUtil
					.startLocation(new CurrentLocationUtil.OnCurrentLocationListener() {

						@Override
						public void onError(String code, String errorMsg) {
							// 定位失败
							mListView.completeAction();// 停止数据加载或刷新
							showToast("定位失败。");
						}

						@Override
						public void onCurrentLocation(AMapLocation amapLocation) {
							try {
								// 定位成功
								latitude = amapLocation.getLatitude();
								longitude = amapLocation.getLongitude();
								queryDataInitParams();
							} catch (Exception e) {
								// Closes any loading dialog before reporting, so a failed query
								// start does not leave it on screen.
								try {
									dismissDialog();
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								uploadException(e);
							}
						}
					});
		} else {
			queryDataInitParams();
		}

	}

	// 查询顶部的数据
	@Override
	public void queryOnPageData() {
		try {
			// Reset to page 1 so the reply replaces the current rows.
			pageno = 1;
			queryData();
		} catch (Exception e) {
			uploadException(e);
		}
	}

	private void queryDataInitParams() throws Exception {
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		// type and timestamp are the same fixed strings on every request; position and paging are
		// sent as strings too.
		adMap.put("type", "5");
		adMap.put("pos_lo", longitude + "");// 经度
		adMap.put("pos_la", latitude + "");// 纬度
		adMap.put("pageno", pageno + "");
		adMap.put("pagesize", PAGE_SIZE + "");
		adMap.put("timestamp", 1 + "");
		params.put("ad", adMap);
		porvider.queryTravels(QUERY_HTTP_FLAG, params);
	}

	/**
	 * 当查询返回的时候
	 */
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if (QUERY_HTTP_FLAG.equals(actionName)) {
			// Page 1 means a refresh, so earlier rows are dropped before this reply's rows are
			// added.
			if (pageno == 1) {// 当查询首页的时候，移除历史数据
				mData.clear();
			}
			// 加载数据
			List<UD001BaseBean> list = (List<UD001BaseBean>) object;
			// A null or empty reply still redraws the list, which may now be cleared, and ends
			// paging without moving pageno.
			if (list == null || list.isEmpty()) {
				mHandler.sendEmptyMessage(UPDATE_LIST);
				mListView.completeAction();// 停止数据加载或刷新
				mListView.noLoadMore();
			} else {
				// Only the first base bean is read: td holds this page's rows and recordcount
				// holds the server total.
				UD001BaseBean result = list.get(0);
				List<UD001QuestionAndAnswerListBean> td = result.getTd();
				if (td != null && !td.isEmpty()) {
					mData.addAll(td);// 添加数据
				}
				mHandler.sendEmptyMessage(UPDATE_LIST);
				mListView.completeAction();// 停止数据加载或刷新
				// Example with PAGE_SIZE 10 and a count of 25: pages 1 and 2 give 10 and 20, both
				// below 25, so loading stays on; page 3 gives 30 and turns it off.
				int count = Integer.parseInt(result.getRecordcount());// 总条数
				if (pageno * PAGE_SIZE >= count) {
					// 已经全部加载完毕
					mListView.noLoadMore();
				}
				// The page moves on only after rows arrive, so the next load-more asks for the
				// following page.
				pageno++;
			}
		} else if ("like".equals(actionName)) {
			// 点赞
			likeOptionResult(1);
		} else if ("cancelLike".equals(actionName)) {
			// 取消赞
			likeOptionResult(0);
		} else if ("follow".equals(actionName)) {
			// 关注
			followOptionResult(1);
		} else if ("cancelFollow".equals(actionName)) {
			// 取消关注
			followOptionResult(0);
		}
	}

	/**
	 * Writes binaryValue into bit 0 of the saved row's st_praise, the follow flag, then redraws.
	 * It depends on optionItemPosition having been set by the tap that sent the request.
	 */
	private void followOptionResult(int binaryValue) {
		// 关注
		UD001QuestionAndAnswerListBean bean = mData.get(optionItemPosition);
		String stPraise = bean.getSt_praise();

		String newStPraise = BinaryUtils.getValueByBinaryValue(stPraise,
				binaryValue, 0);
		bean.setSt_praise(newStPraise);
		showToast("操作成功。");
		mHandler.sendEmptyMessage(UPDATE_LIST);
	}

	private void likeOptionResult(int binaryValue) {
		// 赞
		UD001QuestionAndAnswerListBean bean = mData.get(optionItemPosition);
		String stPraise = bean.getSt_praise();

		// Bit 1 of st_praise is the like flag, the same bit onClickItemZambia reads.
		String newStPraise = BinaryUtils.getValueByBinaryValue(stPraise,
				binaryValue, 1);

		String likes = bean.getLikes();
		// 可能返回null
		long likesValue = 0;
		// A likes value that is empty or the text "null" counts as 0; any other non-numeric text
		// makes Long.valueOf throw.
		if (!TextUtils.isEmpty(likes) && !"null".equals(likes)) {
			likesValue = Long.valueOf(likes);
		}

		// Example: likes "7" becomes "8" after a like, or "6" after a cancel.
		if (binaryValue == 1) {
			likesValue = likesValue + 1;
		} else {
			likesValue = likesValue - 1;
		}
		bean.setLikes(likesValue + "");
		bean.setSt_praise(newStPraise);
		showToast("操作成功。");
		mHandler.sendEmptyMessage(UPDATE_LIST);
	}

	@Override
	public void initListener() throws Exception {
		mListView.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {

			@Override
			public void onRefresh() {
				// Set before the query so the reply clears the current rows. Errors here are only
				// printed, not uploaded.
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
					// Keeps pageno as it is, so the next page is asked for.
					queryData();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		mListView = (LoadRefreshListView) getView().findViewById(R.id.mListView);
		mListView.setDragPermissions(true, true);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ud001_list_fragment;
	}

	@Override
	public void onClickItemBrowse(UD001QuestionAndAnswerListBean bean,int position) {
		// Only records the row; no request is sent.
		optionItemPosition = position;
	}

	@Override
	public void onClickItemComment(UD001QuestionAndAnswerListBean bean,int position) {
		optionItemPosition = position;
		Intent intent = new Intent(getActivity(), VD001_3CommontTravelsActivity.class);
		intent.putExtra("resourceBean", bean);
		// The comment screen gets the row's bean and its position in mData.
		intent.putExtra("optionPosition", position);
		startActivityForResult(intent, REQUEST_COMMENT);
	}

	/**
	 * Index into mData of the row whose action is pending. Every click handler sets it before
	 * sending, and the result handlers read it back.
	 */
	private int optionItemPosition = -1;// 操作的额时候index

	// 点赞
	@Override
	public void onClickItemZambia(UD001QuestionAndAnswerListBean bean,int position) {
		try {
			optionItemPosition = position;
			String stPraise = bean.getSt_praise();
			if (!TextUtils.isEmpty(stPraise)) {
				// If bit 1 (liked) is set, the tap cancels the like; if it is clear, or st_praise
				// is empty, the tap sends a like.
				int bit1 = BinaryUtils.getBinaryByIndex(stPraise, 1);// 点赞
				if (bit1 == 1) {
					cancelLike(bean.getYid());// 去掉赞
				} else {
					like(bean.getYid());// 添加赞
				}
			} else {
				like(bean.getYid());// 添加赞
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

	/**
	 * 关注或者举报
	 */
	@Override
	public void onClickItemFollowReport(View clickView,
			final UD001QuestionAndAnswerListBean bean, int position) {
		// Saved before the popup opens, because the follow result arrives after the popup's
		// callback.
		optionItemPosition = position;
		FollowReportPopupWindow followReportPopupWindow = new FollowReportPopupWindow(
				getActivity(), bean);
		followReportPopupWindow
				.setOnClickItemListener(new FollowReportPopupWindow.OnClickItemListener() {

					@Override
					public void onClickItemReport() {

					}

					@Override
					public void onClickItemFollow(int followStatus) {
						try {
							// A followStatus of 1 means already followed, so the tap cancels; any
							// other value sends follow.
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
		// Shows the popup under the tapped view, 10 dp lower, converted to pixels for this screen.
		followReportPopupWindow.showAsDropDown(clickView, 0,
				DensityUtils.dp2px(getActivity(), 10));
	}

	private void cancelFollow(String userId) throws Exception {
		showLoadingDialog("cancelFollow");
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		// A leading minus on praisefor marks the cancel. Property "1" is the follow kind; like and
		// cancelLike below use "2".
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

	private void cancelLike(String id) throws Exception {
		showLoadingDialog("cancelLike");
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		adMap.put("praisefor", "-" + id);
		adMap.put("property", "2");
		params.put("ad", adMap);
		porvider.likeOption("cancelLike", params);
	}

	private void like(String id) throws Exception {
		showLoadingDialog("like");
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		adMap.put("praisefor", id);
		adMap.put("property", "2");
		params.put("ad", adMap);
		porvider.likeOption("like", params);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			switch (resultCode) {
			case Activity.RESULT_OK:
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
	public void onClickDeleteTribles(UD001QuestionAndAnswerListBean bean,
			int position) {
	}
}
