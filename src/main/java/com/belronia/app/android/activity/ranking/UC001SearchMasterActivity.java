/*
 * Shows a searchable, paged list of masters and lets the user follow or unfollow each one.
 * queryData builds a numbered request from the page number, page size, a location and an optional
 * search text. handleActionSuccess accepts only the reply to the newest number: it clears the list
 * on page 1, appends the page, and posts UPDATE_LIST so mHandler creates or refreshes the adapter
 * over mData. Refresh, the keyboard send action and clearing the text restart at page 1, while
 * load-more repeats the last condition with the advanced pageno. Follow taps record the row in
 * optionPosition so the follow or cancelFollow reply can flip that row's st_praise.
 */
package com.belronia.app.android.activity.ranking;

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
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.UC001SearchMasterListAdapter;
import com.belronia.app.android.beans.UC001MasterGridItemBaseBean;
import com.belronia.app.android.beans.UC001MasterGridItemBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.requestporvider.MasterPorvider;
import com.belronia.app.android.requestporvider.TravelsPorvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 大师搜索列表的Activity
 *
 */
public class UC001SearchMasterActivity extends BelroNiaBaseActivity implements
        UC001SearchMasterListAdapter.OnClickSearchMasterItemListener {

    private EditText searchBtn = null;
    
    private LoadRefreshListView mListView = null;
    
    /**
     * Rows handed to the adapter; this list is only cleared and appended in place, never replaced,
     * and each change is announced through notifyDataSetChanged.
     */
    private List<UC001MasterGridItemBean> mData = new ArrayList<UC001MasterGridItemBean>();
    
    private UC001SearchMasterListAdapter mAdapter = null;
    
    private MasterPorvider masterPorvider = null;
    
    private TravelsPorvider porvider = null;
    
    /**
     * Index into mData of the row whose follow request is pending; it is set in onClickItemFollow
     * and read when the reply arrives, and stays -1 until the first tap.
     */
    private int optionPosition = -1;//列表里的position
	
	private int pageno = 1;//第几页

	/**
	 * Kept apart from the edit box text so that load-more fetches later pages of the search
	 * already on screen, even if the user has since typed something else; null means no filter.
	 */
	private String searchCondition = null;//当前列表所用的搜索条件

	// Each request is numbered in its action name, so only the reply to the latest one is shown.
	private int requests = 0;

	private static final int PAGE_SIZE = 30;//每页条数
	
	private static final int UPDATE_LIST = 0;//更新列表
	
	@Override
    public void fillView() throws Exception {
        
    }

    @Override
    public void initData() throws Exception {
        // Both providers must exist before queryData runs below, since it sends through
        // masterPorvider at once.
        masterPorvider = new MasterPorvider(this, this);
        porvider = new TravelsPorvider(this, this);
        // The first load is page 1 with no search text, which gives the unfiltered list.
        queryData(null);
    }

    /**
     * Sends the current pageno as is. Callers set it to 1 to start a new search, and
     * handleActionSuccess advances it after each non-empty page of the latest request.
     */
    private void queryData(String condition) throws Exception {
    	searchCondition = condition;
    	ArrayMap<String, Object> params = new ArrayMap<String, Object>();
    	Map<String, Object> adMap = new HashMap<String, Object>();
    	adMap.put("pageno", pageno+"");
    	adMap.put("pagesize", PAGE_SIZE + "");
        
        // The chosen location is used first, then the user's own. A side that is empty in both, or
        // missing because there is no UserInfo instance, is sent as an empty string, and each
        // coordinate falls back on its own.
        String lo = "";
        String la = "";
        if (UserInfo.getInstance() != null) {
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

        // With no text the "serch" key is left out altogether rather than sent empty.
        if(!TextUtils.isEmpty(condition)){
            adMap.put("serch", condition);
        }
        params.put("ad", adMap);
        // The pre-increment gives each call a unique action name, so the third call sends
        // "queryMaster3", and the field now holds the number handleActionSuccess compares against.
        masterPorvider.queryMasterList("queryMaster" + (++requests), params);
    }

    @Override
    public void initListener() throws Exception {
    	findViewById(R.id.clearBtn).setOnClickListener(this);
    	findViewById(R.id.left_img).setOnClickListener(this);
        mListView.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {
			
			@Override
			public void onRefresh() {
				try {
					pageno = 1;
					// Pull-to-refresh restarts at page 1 with whatever is currently typed, and
					// empty or missing text becomes a null condition.
					queryData((searchBtn.getText() != null && !TextUtils.isEmpty(searchBtn.getText().toString())) ? searchBtn.getText().toString() : null);	
				} catch (Exception e) {
					uploadException(e);
				}
			}
			
			@Override
			public void onLoadMore() {
				try {
					// pageno already points to the next page because the last accepted reply
					// advanced it, so only the condition is reused here.
					queryData(searchCondition);
				} catch (Exception e) {
					uploadException(e);
				}
			}
		});
        searchBtn.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                boolean handle = false;
                // Fires on the keyboard's send action or on an Enter key event; event can be null
                // for IME actions, which is why it is checked.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        ( event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                	handle = true;
                	long currentTime = System.currentTimeMillis();
            		// A second trigger within 500 ms of the last accepted one is ignored but still
            		// reported as handled. clickSearchBtnTime starts at 0, so the first search
            		// always passes.
            		if (clickSearchBtnTime <= 0 || ( currentTime - clickSearchBtnTime ) >= 500 ) { 
            			clickSearchBtnTime = currentTime;
            			runOnUiThread(new Runnable() {
                			
                			@Override
                			public void run() {
                				try {
                					pageno = 1;
                					queryData((v.getText() != null && !TextUtils.isEmpty(v.getText().toString())) ? v.getText().toString() : null);		
                				} catch (Exception e) {
                					uploadException(e);
                				}
                			}
                		});
            		}
                }
                // Returns true only for send or Enter; other editor actions are left to the
                // default handling.
                return handle;
            }
        });
        
        searchBtn.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
                    int paramInt2, int paramInt3) {

            }

            @Override
            public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1,
                    int paramInt2, int paramInt3) {

            }

            @Override
            public void afterTextChanged(Editable paramEditable) {
                try {
                    // Emptying the box reloads the unfiltered first page at once, but typed text
                    // does not search until send or Enter.
                    if (paramEditable == null || TextUtils.isEmpty(paramEditable.toString())) {
                    	pageno = 1;
                        queryData(null);
                    }
                } catch (Exception e) {
                    uploadException(e);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int position,
                    long paramLong) {
                // Position 0 is not a data row, so taps there do nothing; every other row maps to
                // mData at position - 1.
                if(position > 0){
                    // A user who is not logged in is sent to the login screen instead of the
                    // detail page.
                    if(!UserInfo.getInstance().isLogin()){
                        showToast("请先登录");
                        startActivity(new Intent(UC001SearchMasterActivity.this, LoginActivity.class));
                    } else {
                        Intent mIntent = new Intent(UC001SearchMasterActivity.this, VV001MasterDetailActivity.class);
                        mIntent.putExtra("umallid", mData.get(position-1).getUmallid());
                        startActivity(mIntent);
                    }
                }
            }
        });
    }

    @Override
    public void initViewFromXML(Bundle savedBundleInstance) throws Exception {
    	hideTitleBar();
        setContent(R.layout.ud001_search_master_activity);
        searchBtn = (EditText) findViewById(R.id.searchBtn);
        mListView = (LoadRefreshListView) findViewById(R.id.mListView);
        mListView.setDragPermissions(true, true);
    }

    @Override
    protected void onButtonClick(View v) throws Exception {
        super.onButtonClick(v);
        switch (v.getId()) {
            case R.id.left_img:
            	finishActivity();
            	break;
            case R.id.clearBtn://取消
            	finishActivity();
                break;
            default:
                break;
        }
    }
    
    private long clickSearchBtnTime = 0L;
    
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case UPDATE_LIST:
                        // The adapter is created lazily on the first reply and registered for
                        // follow taps; later messages only refresh it.
                        if (mAdapter == null) {
                            mAdapter = new UC001SearchMasterListAdapter(
                                    UC001SearchMasterActivity.this, mData,
                                    R.layout.ud001_search_master_list_item);
                            mAdapter.setOnClickSearchMasterItemListener(UC001SearchMasterActivity.this);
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
        }
        
    };

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        try {
        	// A reply whose action name carries an older request number is dropped, so a slow
        	// earlier search cannot overwrite or mix into the list of a newer one.
        	if(("queryMaster" + requests).equals(action)){
	        	// pageno is still the page just requested, so a value of 1 means a fresh search
	        	// whose rows replace the old ones.
	        	if(pageno == 1){
	        		mData.clear();
	        	}
	    		@SuppressWarnings("unchecked")
				List<UC001MasterGridItemBaseBean> resultList = (List<UC001MasterGridItemBaseBean>) data;
				if(resultList != null && !resultList.isEmpty()){
					UC001MasterGridItemBaseBean mBean = resultList.get(0);
					List<UC001MasterGridItemBean> td = mBean.getTd();
					if (td != null && !td.isEmpty()) {
						mData.addAll(td);
					}
					mHandler.sendEmptyMessage(UPDATE_LIST);
					mListView.completeAction();
					// recordcount must be numeric text. Otherwise the exception is reported below
					// and pageno is not advanced, even though the rows were already added.
					int totalrecord = Integer.parseInt(mBean.getRecordcount());
					// Load-more stops once the fetched pages cover the total. With 65 records,
					// page 1 gives 30 < 65 and page 2 gives 60 < 65, but page 3 gives 90 >= 65.
					if(pageno * PAGE_SIZE >= totalrecord){
						mListView.noLoadMore();
					}
					pageno++;
				}else{
					// An empty or null reply also ends load-more, and it leaves pageno unchanged.
					mHandler.sendEmptyMessage(UPDATE_LIST);
					mListView.completeAction();
					mListView.noLoadMore();
				}
        	}else if ("cancelFollow".equals(action)) {

                // The row recorded in optionPosition is flipped locally instead of reloading the
                // list; follow replies are not checked against the request counter.
                mData.get(optionPosition).setSt_praise("0");
                mAdapter.notifyDataSetChanged();
                showToast("操作成功。");

            } else if ("follow".equals(action)) {

                mData.get(optionPosition).setSt_praise("1");
                mAdapter.notifyDataSetChanged();
                showToast("操作成功。");

            }
        } catch (Exception e) {
            uploadException(e);
        }
    }

    @Override
    public void onClickItemFollow(int position) {
        try {
            optionPosition = position;
            // follow replies set "1" and cancelFollow replies set "0", so "0" here leads to a
            // follow and any other value leads to an unfollow.
            if (mData.get(optionPosition).getSt_praise().equals("0")) {
                follow(mData.get(optionPosition).getUmallid());
            } else {
                cancelFollow(mData.get(optionPosition).getUmallid());
            }
        } catch (Exception e) {
            // Closes any loading dialog that is already showing before the error is reported; a
            // failure here is only printed.
            try {
                dismissDialog();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            uploadException(e);
        }
    }

    private void cancelFollow(String umallid) throws Exception {
        showLoadingDialog("cancelFollow");
        ArrayMap<String, Object> params = new ArrayMap<String, Object>();
        Map<String, Object> adMap = new HashMap<String, Object>();
        // 取消关注时 praisefor 带“-”前缀
        adMap.put("praisefor", "-" + umallid);
        adMap.put("property", "1");
        params.put("ad", adMap);
        // handleActionSuccess matches this action name to set the row's st_praise to "0".
        porvider.likeOption("cancelFollow", params);
    }
    
    private void follow(String umallid) throws Exception {
        showLoadingDialog("follow");
        ArrayMap<String, Object> params = new ArrayMap<String, Object>();
        Map<String, Object> adMap = new HashMap<String, Object>();
        adMap.put("praisefor", umallid);
        adMap.put("property", "1");
        params.put("ad", adMap);
        // handleActionSuccess matches this action name to set the row's st_praise to "1".
        porvider.likeOption("follow", params);
    }

}
