/*
 * Searches tribes by typed text and the user's position, pages the results into a pull-to-refresh
 * list, and toggles the follow state of a listed tribe. initData loads page 1 with no condition.
 * Refresh, the keyboard send action and clearing the field each reset pageno to 1 before calling
 * queryData, while load-more keeps the current pageno. Replies come back through
 * handleActionSuccess, which fills or extends mData, advances pageno and posts UPDATE_LIST so the
 * handler can build or refresh the adapter. Follow taps record the row in optionItemPosition, and
 * the follow or unfollow reply later rewrites that row's st_praise.
 */
package com.belronia.app.android.activity.tribe;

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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.pami.widget.LoadRefreshListView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.activity.message.ChatActivity;
import com.belronia.app.android.adapter.UC001TribeListAdapter;
import com.belronia.app.android.beans.UC001TribeListItemBaseBean;
import com.belronia.app.android.beans.UC001TribeListItemBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.requestporvider.TravelsPorvider;
import com.belronia.app.android.requestporvider.TribePorvider;
import com.belronia.app.android.utils.BinaryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索tribe
 */
public class UC001SearchTribeActivity extends BelroNiaBaseActivity implements UC001TribeListAdapter.OnClickTribeListItemListener{
	
	/**
	 * The search text field; its text is read again on every refresh, load-more and send, and
	 * empty text means no condition.
	 */
	private EditText searchBtn = null;
	
	private LoadRefreshListView mListView = null;
	
	private UC001TribeListAdapter mAdapter = null;
	
	/**
	 * Rows shown by the list; the adapter is created with this list, and every change here is
	 * followed by an UPDATE_LIST message.
	 */
	private List<UC001TribeListItemBean> mData = new ArrayList<UC001TribeListItemBean>();
	
	private static final int UPDATE_LIST = 0x00;
	
	private TribePorvider tribePorvider = null;
	
	private TravelsPorvider porvider = null;
	
	/**
	 * Sent as pagesize and used for the last-page test: more pages stop once pageno * 30 reaches
	 * recordcount.
	 */
	private static final int PAGE_SIZE = 30;
	
	/**
	 * One-based page number for the next request; reset to 1 for a new search and incremented
	 * after each matching reply.
	 */
	private int pageno = 1;
	
	// Each request is numbered in its action name, so only the reply to the latest one is shown.
	private int requests = 0;
	
	/**
	 * Request code used when opening a tribe's detail screen.
	 */
	private static final int REQUEST_LOOK_TRIBLE = 1;
	
	/**
	 * Index into mData of the row whose follow request is pending; -1 until the first follow tap.
	 */
	private int optionItemPosition = -1;
	
	/**
	 * Created in a field initializer, so it is bound to the activity's main-thread looper and list
	 * updates run there.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try{
				switch(msg.what){
				case UPDATE_LIST:
					// The adapter is built lazily on the first reply, so the list has no adapter
					// until data arrives.
					if(mAdapter == null){
						mAdapter = new UC001TribeListAdapter(UC001SearchTribeActivity.this,mData , R.layout.uc001_tribe_list_fragment_list_item);
						mAdapter.setOnClickTribeListItemListener(UC001SearchTribeActivity.this);
						mListView.setAdapter(mAdapter);
					}
					mAdapter.notifyDataSetChanged();
					break;
				}
			}catch(Exception e){
				uploadException(e);
			}
		};
	};
	
	// time of the last accepted search action, used to ignore repeats within 500 ms
	private long clickSearchBtnTime = 0;
	
	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		// Replies for both providers are told apart only by action name in handleActionSuccess.
		tribePorvider = new TribePorvider(this, this);
		porvider = new TravelsPorvider(this, this);
		queryData(null);
	}
	
	/**
	 * Builds one page request for queryTribes. The result arrives in handleActionSuccess, which
	 * reads pageno again, so only the reply to the latest request is handled there.
	 */
	private void queryData(String condition) throws Exception{
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		adMap.put("pagesize", PAGE_SIZE+"");
		adMap.put("pageno", pageno+"");
		// Coordinates stay empty strings when there is no UserInfo or no stored value; a selected
		// position wins over the plain one.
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
		// Null or empty condition leaves out the serch key, giving an unfiltered query.
		if(!TextUtils.isEmpty(condition)){
			adMap.put("serch", condition);
		}
		adMap.put("pos_lo", lo);
		adMap.put("pos_la", la);
		params.put("ad", adMap);
		// Example: a refresh sends queryTribes4; if the user then presses send, queryTribes5 goes
		// out and the later reply to queryTribes4 no longer matches.
		tribePorvider.queryTribes("queryTribes" + (++requests), params);
	}

	@Override
	public void initListener() throws Exception {
		// Both buttons simply close the activity in onButtonClick.
		findViewById(R.id.clearBtn).setOnClickListener(this);
		findViewById(R.id.left_img).setOnClickListener(this);
		
		mListView.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {
			
			@Override
			public void onRefresh() {
				try{
					pageno = 1;
					queryData(searchBtn.getText() != null && !TextUtils.isEmpty(searchBtn.getText().toString()) ? searchBtn.getText().toString() : null);
				}catch(Exception e){
					uploadException(e);
				}
			}
			
			@Override
			public void onLoadMore() {
				try{
					// Load-more uses the pageno already advanced by the last reply, so it asks for
					// the next page.
					queryData(searchBtn.getText() != null && !TextUtils.isEmpty(searchBtn.getText().toString()) ? searchBtn.getText().toString() : null);
				}catch(Exception e){
					uploadException(e);
				}
			}
		});
		
		
		searchBtn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
    	     @Override
    	     public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
    	         boolean handled = false;
    	         // The key check ignores the event's action, so a key-down and key-up of Enter can
    	         // each match; the 500 ms window below drops the second.
    	         if (actionId == EditorInfo.IME_ACTION_SEND
    	                 || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
    	        	 handled = true;
    	        	 long nowClickTime = System.currentTimeMillis();
    	         	// The zero start value lets the first press through. Example: a search at
    	         	// 10000 ms is accepted, a press at 10300 is ignored (300 < 500), a press at
    	         	// 10600 is accepted.
    	         	if (!(clickSearchBtnTime > 0 && nowClickTime-clickSearchBtnTime < 500)) {
    	         		clickSearchBtnTime = nowClickTime;
    		             runOnUiThread(new Runnable() {
    						
    						@Override
    						public void run() {
    							try{
    								pageno = 1;
    								queryData(v.getText() != null && !TextUtils.isEmpty(v.getText().toString()) ? v.getText().toString() : null);
    							}catch(Exception e){
    								uploadException(e);
    							}
    						}
    					});
    	         	}
    	         }
    	         // Returning true consumes the action so the field does not also handle it.
    	         return handled;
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
				try{
					// Typing does not search; only clearing the field reloads the unfiltered first
					// page.
					if(s == null || TextUtils.isEmpty(s.toString())){
						pageno = 1;
						queryData(null);
					}
				}catch(Exception e){
					uploadException(e);
				}
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(UC001SearchTribeActivity.this, MyTribeDetailActivity.class);
				// Here position is the list's own position, not the mData index.
				intent.putExtra("position", position);
				// List positions are offset by one from mData: position 1 reads mData.get(0).
				intent.putExtra("umallid", mData.get(position-1).getUmallid());
				intent.putExtra("tribename", mData.get(position-1).getTribename());
				startActivityForResult(intent, REQUEST_LOOK_TRIBLE);
			}
		});
			
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		hideTitleBar();
		setContent(R.layout.ud001_search_master_activity);
		searchBtn = (EditText) findViewById(R.id.searchBtn);
		mListView = (LoadRefreshListView) findViewById(R.id.mListView);
		mListView.setDragPermissions(true, true);
	}

	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);
		switch(v.getId()){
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
		try{
			// Replies to any earlier queryTribes request fall through all branches and are
			// ignored.
			if(("queryTribes" + requests).equals(actionName)){
				// Page 1 starts a new result set, so old rows are dropped before this reply's rows
				// are appended.
				if(pageno == 1){
					mData.clear();
				}
				mListView.completeAction();
				// A null reply stops load-more, but pageno is still advanced below.
				if(object == null){
					mListView.noLoadMore();
				}else{
					@SuppressWarnings("unchecked")
					List<UC001TribeListItemBaseBean> result = (List<UC001TribeListItemBaseBean>) object;
					if(result != null && !result.isEmpty()){
						// Only the first base bean is read: td holds the rows and recordcount the
						// total.
						UC001TribeListItemBaseBean baseBean = result.get(0); 
						List<UC001TribeListItemBean> td = baseBean.getTd();
						if(td != null && !td.isEmpty()){
							mData.addAll(td);
						}
						// Example with recordcount 75: page 1 gives 30 < 75, page 2 gives 60 < 75,
						// page 3 gives 90 >= 75 and stops load-more. A non-numeric count throws,
						// skipping the update and pageno++.
						int count = Integer.parseInt(baseBean.getRecordcount());
						if(pageno*PAGE_SIZE >= count){
							mListView.noLoadMore();
						}
					}else{
						mListView.noLoadMore();
					}
				}
				mHandler.sendEmptyMessage(UPDATE_LIST);
				pageno++;
			}else if("cancelFollow".equals(actionName)){
				// The two branches differ only in the second argument: 0 here marks the row
				// unfollowed, 1 below marks it followed, in the bit onClickFollow reads.
				String newStatus = BinaryUtils.getValueByBinaryValue(mData.get(optionItemPosition).getSt_praise(), 0, 0);
				mData.get(optionItemPosition).setSt_praise(newStatus);
				mHandler.sendEmptyMessage(UPDATE_LIST);
			}else if("follow".equals(actionName)){
				String newStatus = BinaryUtils.getValueByBinaryValue(mData.get(optionItemPosition).getSt_praise(), 1, 0);
				mData.get(optionItemPosition).setSt_praise(newStatus);
				mHandler.sendEmptyMessage(UPDATE_LIST);
			}
		}catch(Exception e){
			uploadException(e);
		}
	}
	
	/**
	 * Unfollow sends the id with a leading "-", follow sends it bare; both use property "1" and
	 * are answered under their own action name.
	 */
	private void cancelFollow(String userId) throws Exception{
		showLoadingDialog("cancelFollow");
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		adMap.put("praisefor", "-"+userId);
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

	@Override
	public void onClickFollow(int position) {
		try{
			optionItemPosition = position;
			// Index 0 of st_praise is the follow flag: 0 sends follow, any other value sends
			// cancelFollow. Here position is used directly as an mData index.
			int followStatus = BinaryUtils.getBinaryByIndex(mData.get(optionItemPosition).getSt_praise(), 0);
			if(followStatus == 0){
				follow(mData.get(position).getUmallid());
			}else{
				cancelFollow(mData.get(position).getUmallid());
			}
		}catch(Exception e){
			uploadException(e);
		}
	}
	@Override
	public void onClickImIcon(int position) {
		// Chat needs a logged-in user; otherwise only a toast is shown.
		if(!UserInfo.getInstance().isLogin(this)){
			showToast("请先登录");
			return;
		}
		Intent intent = new Intent(UC001SearchTribeActivity.this, ChatActivity.class);
		// chatType 2 opens a group chat using the tribe's name, group id and photo.
		intent.putExtra("chatType", 2);
		intent.putExtra("group_name", mData.get(position).getTribename());
		intent.putExtra("groupId", mData.get(position).getHx_groupid());
		intent.putExtra("tripAvatar", mData.get(position).getPhoto());
		startActivity(intent);
	}
	
}
