/*
 * Shows the current user's followers in a paged, searchable list and returns the ones selected in
 * the adapter to the calling activity. requestData builds each query from the search box and the
 * page field and numbers its action name with requests. handleActionSuccess accepts only the reply
 * carrying the latest number, clears mData when that reply is page 1, appends the rows, decides
 * whether more pages exist and advances page. Refresh and search reset page to 1 before asking,
 * while load-more reuses the page left by the last reply.
 */
package com.belronia.app.android.activity.tribe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
 * 新增成员 - 添加已关注的粉丝
 */
public class AddMemberFensiActivity extends BelroNiaBaseActivity{

	private LoadRefreshListView mListView = null;
	/**
	 * Backing list shared with the adapter; replaced by a page 1 reply and appended to by later
	 * ones.
	 */
	private List<FollowerBean> mData = new ArrayList<>();
	private FollowerAdapter adapter = null;
	
	private TribePorvider porvider = null;
	
	/**
	 * Pages start at 1 and hold count (30) rows. page is advanced after each successful response
	 * to the latest request.
	 */
	private int page = 1;
	private int count = 30;
	
	// Each request is numbered in its action name, so only the reply to the latest one is shown.
	private int requests = 0;
	
	private EditText searchET = null;
	private TextView text_right = null;
	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		porvider = new TribePorvider(this, this);
		// First load: the dialog is shown, then page 1 is requested.
		showLoadingDialog("findMyFollowers");
		requestData();
	}
	
	private void requestData(){
		try {
			ArrayMap<String, Object> params = new ArrayMap<>();
			Map<String, Object> adMap = new HashMap<>();
			// The search key is sent only when the trimmed text is non-empty, so blank input sends
			// no search key.
			if(null != searchET.getText() && !TextUtils.isEmpty(searchET.getText().toString()) && !TextUtils.isEmpty(searchET.getText().toString().trim())){
				adMap.put("search", searchET.getText().toString().trim());
			}
			
			// Sends the chat user id with its first character dropped; a null or empty id throws,
			// which is caught below, and no request goes out.
			adMap.put("useid", UserInfo.getInstance().getHx_user().substring(1));//当前登录用户的环信ID
			
			adMap.put("type", "1");//关注
			
			adMap.put("pageno", page+"");//分页【页码】
			
			adMap.put("pagesize", count+"");//分页【每页条数】
			
			params.put("ad", adMap);
			
			// Pre-increment gives each call a unique name, such as findMyFollowers3, and leaves
			// requests equal to the newest one.
			porvider.findMyFollowers("findMyFollowers" + (++requests), params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		text_right.setOnClickListener(this);
		mListView.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts at page 1 so the reply replaces the list.
				page = 1;
				requestData();
			}
			
			@Override
			public void onLoadMore() {
				// Load-more keeps page as the last reply left it, which is already the next page.
				requestData();
			}
		});
		
		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a new query; returning true consumes
				// it.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try {
						page = 1;
			        	showLoadingDialog("findMyFollowers");
			        	requestData();
					} catch (Exception e) {
						uploadException(e);
						return false;
					}
		        	return true;
		        }
				return false;
			}
		});
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.add_member_fensi_activivy);
		
		((TextView)findViewById(R.id.left)).setText("邀请你的粉丝");
		mListView = (LoadRefreshListView) findViewById(R.id.mListView);
		mListView.setDragPermissions(true, true);
		
		searchET = (EditText) findViewById(R.id.searchET);
		
		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setVisibility(View.VISIBLE);
		text_right.setTextColor(getResources().getColor(R.color.color_FF9900));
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
				// adapter stays null until the first reply arrives, which counts as no selection.
				List<FollowerBean> selectList = null == adapter ? null : adapter.getSelectList();
				if(null != selectList && !selectList.isEmpty()){
					Intent intent = new Intent();
					FollowerBaseBean resultBean = new FollowerBaseBean();
					resultBean.setTd(selectList);
					// The selection travels inside a FollowerBaseBean rather than as a bare list.
					intent.putExtra("resultList", resultBean);
					setResult(RESULT_OK, intent);
					finishActivity();
				} else{
					showToast("请选择需要邀请的粉丝。");
				}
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
			// Replies to superseded requests fail this check and are dropped without touching page
			// or the list.
			if(("findMyFollowers" + requests).equals(actionName)){
				// page still names the page just received, so page 1 means a fresh list.
				if(page == 1){
					mData.clear();
				}
				// A null result means no rows: the list is redrawn, further loading is disabled,
				// and page still advances.
				if(null == object){
					mListView.completeAction();
					mListView.noLoadMore();
					mHandler.sendEmptyMessage(UPDATE_LIST);
					page ++;
				} else{
					FollowerBaseBean resultBean = (FollowerBaseBean) object;
					List<FollowerBean> tmp = resultBean.getTd();
					if(null != tmp && !tmp.isEmpty()){
						mData.addAll(tmp);
					} 
					mListView.completeAction();
					mHandler.sendEmptyMessage(UPDATE_LIST);
					// Stops load-more once the requested rows cover the total: page 2 of 30 covers
					// 60, so a recordcount of 45 ends paging. A non-numeric count throws here and
					// is only printed, leaving page unadvanced.
					if(page*count >= Long.valueOf(resultBean.getRecordcount())){
						mListView.noLoadMore();
					}
					page ++;
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private static final int UPDATE_LIST = 0;
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case UPDATE_LIST:
					// The adapter is bound to mData on first use; later calls only notify.
					if(adapter == null){
						adapter = new FollowerAdapter(AddMemberFensiActivity.this, mData, R.layout.add_member_fensi_list_item);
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
