/*
 * Shows the current user's followers as a paged, pull-to-refresh list, optionally filtered by a
 * search term, and returns the ones ticked in the list to the caller. initData, refresh, load-more
 * and the keyboard search action all go through requestData, which sends the next page.
 * handleActionSuccess accepts only the reply to the newest request, merges it into mData and
 * advances page. mHandler then draws mData through one lazily created FollowerAdapter. Tapping
 * text_right packs the adapter's selection into a FollowerBaseBean under "resultList" and finishes
 * with RESULT_OK.
 */
package com.belronia.app.android.activity.tribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pami.widget.LoadRefreshListView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.FollowerAdapter;
import com.belronia.app.android.beans.FollowerBaseBean;
import com.belronia.app.android.beans.FollowerBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.requestporvider.TribePorvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* <p>Title: AddMemberGuanzhuActivity.java</p>
* <p>Description:邀请你的关注 </p>
*/

public class AddMemberGuanzhuActivity extends BelroNiaBaseActivity {

	private LoadRefreshListView mListView = null;
	private List<FollowerBean> mData = new ArrayList<FollowerBean>();
	private FollowerAdapter adapter = null;
	private TribePorvider porvider = null;
	
	private String keyword = null;
	/**
	 * Next page to request. It starts at 1, goes up by one after each accepted reply, and is reset
	 * to 1 by refresh and by search so that the reply replaces the list instead of extending it.
	 */
	private int page = 1;
	/**
	 * Page size, sent as pagesize and also used to work out whether the last page has been
	 * reached.
	 */
	private int count = 15;
	// Each request is numbered in its action name, so only the reply to the latest one is shown.
	private int requests = 0;
	private EditText searchET = null;
	private TextView text_right = null;
	
	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.add_member_guanzhu_activivy);
		((TextView) findViewById(R.id.left)).setText("邀请你的关注");
		mListView = (LoadRefreshListView) findViewById(R.id.mListView);
		mListView.setDragPermissions(true, true);
		searchET = (EditText) findViewById(R.id.searchET);
		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setVisibility(View.VISIBLE);
		text_right.setTextColor(getResources().getColor(R.color.color_FF9900));
		
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		text_right.setOnClickListener(this);
		mListView.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {
			
			@Override
			public void onRefresh() {
				// With page back at 1, the matching reply clears mData before adding rows.
				page = 1;
				requestData();
			}
			
			@Override
			public void onLoadMore() {
				requestData();
			}
		});
		
		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean isSearched = false;
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击搜索键后的操作
		        	try {
		        		page = 1;
		        		showLoadingDialog("findMyFollowers");
			        	requestData();
			        	isSearched = true;
					} catch (Exception e) {
						uploadException(e);
					}
		        }
		 
		        // Returning true consumes only the search key; any other editor action is left to
		        // the default handling.
		        return isSearched;
			}
		});

	}

	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		porvider = new TribePorvider(this, this);
		showLoadingDialog("findMyFollowers");
		requestData();
	}

	private void requestData() {
		try {
			ArrayMap<String,Object> params = new ArrayMap<String, Object>();
			Map<String,Object> adMap = new HashMap<String, Object>();
			// The search key is sent only when the text is non-blank after trimming, so a field
			// holding only spaces requests the unfiltered list.
			if (searchET.getText() != null && !TextUtils.isEmpty(searchET.getText().toString()) && !TextUtils.isEmpty(searchET.getText().toString().trim())) {
				adMap.put("search", searchET.getText().toString().trim());
			}
			// The first character of the user's hx_user is dropped and the rest is sent as the
			// user id.
			adMap.put("useid", UserInfo.getInstance().getHx_user().substring(1));
			adMap.put("type", "0");
			adMap.put("pageno", page + "");
			adMap.put("pagesize", count + "");
			params.put("ad", adMap);
			// The counter is incremented before it is appended, so the first request is named
			// findMyFollowers1, the next findMyFollowers2, and so on.
			porvider.findMyFollowers("findMyFollowers" + (++requests), params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img:
				finishActivity();
				break;
			case R.id.text_right:
				// The adapter exists only after a reply has been drawn; before that there is
				// nothing to select, and the user gets the prompt instead.
				List<FollowerBean> selectList = adapter == null ? null : adapter.getSelectList();
				if (selectList != null && !selectList.isEmpty()) {
					Intent intent = new Intent();
					FollowerBaseBean resultBean = new FollowerBaseBean();
					resultBean.setTd(selectList);
					intent.putExtra("resultList", resultBean);
					setResult(Activity.RESULT_OK, intent);
					finishActivity();
				} else {
					showToast("请选择需要邀请的关注的人。");
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			// A late reply to an older request, such as findMyFollowers2 arriving after
			// findMyFollowers3 was sent, fails this check and is ignored.
			if (("findMyFollowers" + requests).equals(actionName)) {
				if (page == 1) {
					mData.clear();
				}
				// A null reply is treated as the end of the data: loading more stops, the current
				// list is redrawn, and page still advances.
				if (object == null) {
					mListView.completeAction();
					mListView.noLoadMore();
					mHandler.sendEmptyMessage(0);
					page ++;
				} else {
					FollowerBaseBean resultBean = (FollowerBaseBean) object;
					List<FollowerBean> tmp = resultBean.getTd();
					if (tmp != null && !tmp.isEmpty()) {
						mData.addAll(tmp);
						
					}
					mListView.completeAction();
					mHandler.sendEmptyMessage(0);
					// For example, with page 2, count 15 and a record count of 28, the 30 rows
					// covered reach the total, so load-more is turned off.
					if (page * count >= Long.valueOf(resultBean.getRecordcount()) ) {
						mListView.noLoadMore();
					}
					page ++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * The adapter is created once, on the first redraw, and holds mData itself; later changes to
	 * mData appear only after notifyDataSetChanged.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					if (adapter == null) {
						adapter = new FollowerAdapter(AddMemberGuanzhuActivity.this, mData, R.layout.add_member_fensi_list_item);
						mListView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
}
