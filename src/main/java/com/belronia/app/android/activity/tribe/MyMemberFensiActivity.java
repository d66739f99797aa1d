/*
 * Pages through a user's follower list, with an optional search term, and shows it in a
 * pull-to-refresh list. requestData builds the {"ad": {...}} parameters from the search box, the
 * "userId" extra and the page fields, and sends them under a numbered action name.
 * handleActionSuccess accepts only the reply whose number matches requests, then replaces or
 * appends to mData and advances page. Refresh and search both reset page to 1, while load-more
 * reuses the page already advanced by the last reply.
 */
package com.belronia.app.android.activity.tribe;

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
import com.belronia.app.android.adapter.MyFollowerAdapter;
import com.belronia.app.android.beans.FollowerBaseBean;
import com.belronia.app.android.beans.FollowerBean;
import com.belronia.app.android.requestporvider.TribePorvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 粉丝列表
 */
public class MyMemberFensiActivity extends BelroNiaBaseActivity {

	private LoadRefreshListView mListView = null;

	private List<FollowerBean> mData = new ArrayList<FollowerBean>();

	private MyFollowerAdapter adapter = null;

	private TribePorvider porvider = null;

	/**
	 * Next page to request, starting at 1. It is incremented only after a matching reply is
	 * handled, which is what makes load-more fetch the following page.
	 */
	private int page = 1;
	private int count = 30;

	// Each request is numbered in its action name, so only the reply to the latest one is shown.
	private int requests = 0;

	private EditText searchET = null;
	private String userId = null;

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
			ArrayMap<String, Object> params = new ArrayMap<String, Object>();
			Map<String, Object> adMap = new HashMap<String, Object>();
			// A blank or whitespace-only search box leaves "search" out of the request, so the
			// unfiltered list is asked for.
			if (searchET.getText() != null
					&& !TextUtils.isEmpty(searchET.getText().toString())
					&& !TextUtils.isEmpty(searchET.getText().toString().trim())) {
				adMap.put("search", searchET.getText().toString().trim());
			}
			adMap.put("useid", userId);
			adMap.put("type", "1");
			adMap.put("pageno", page + "");
			adMap.put("pagesize", count + "");
			params.put("ad", adMap);
			// Pre-incrementing gives every call a fresh name such as "findMyFollowers3".
			// handleActionSuccess compares that name against the current counter.
			porvider.findMyFollowers("findMyFollowers" + (++requests), params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);

		mListView
				.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {

					@Override
					public void onRefresh() {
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
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try {
						page = 1;
						// Unlike refresh and load-more, a search shows the loading dialog before
						// sending.
						showLoadingDialog("findMyFollowers");
						requestData();
						result = true;
					} catch (Exception e) {
						uploadException(e);
					}
				}
				return result;
			}
		});
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.add_member_fensi_activivy);
		userId = getIntent().getStringExtra("userId");
		TextView title = (TextView) findViewById(R.id.left);
		title.setText("粉丝");
		mListView = (LoadRefreshListView) findViewById(R.id.mListView);
		mListView.setDragPermissions(true, true);
		searchET = (EditText) findViewById(R.id.searchET);
	}

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
				case R.id.left_img:
					finishActivity();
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
			if (("findMyFollowers" + requests).equals(actionName)) {
				// A page 1 reply replaces the list; replies for later pages are appended.
				if (page == 1) {
					mData.clear();
				}
				// A null reply is taken as the end of the data. Load-more is turned off, the list
				// is redrawn (empty if this was page 1), and page still advances.
				if (object == null) {
					mListView.completeAction();
					mListView.noLoadMore();
					mHandler.sendEmptyMessage(0);
					page++;
				} else {
					FollowerBaseBean resultBean = (FollowerBaseBean) object;
					List<FollowerBean> tmp = resultBean.getTd();
					if (tmp != null && !tmp.isEmpty()) {
						mData.addAll(tmp);
					}
					mListView.completeAction();
					mHandler.sendEmptyMessage(0);
					// Stops load-more once the pages fetched cover the total. With count 30 and a
					// total of 75, page 1 gives 30 and page 2 gives 60, both below the total, and
					// page 3 gives 90, so load-more ends after the third page.
					if (page * count >= Long.valueOf(resultBean.getRecordcount())) {
						mListView.noLoadMore();
					}
					page++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
					case 0: {
						if (adapter == null) {
							adapter = new MyFollowerAdapter(
									MyMemberFensiActivity.this, mData,
									R.layout.add_member_fensi_list_item);
							mListView.setAdapter(adapter);
						}

						adapter.notifyDataSetChanged();
					}
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

}
