/*
 * Shows a paged, searchable list of FollowerBean entries fetched through findMyFollowers for the
 * user id read from the launching intent. initViewFromXML binds the views and initData creates the
 * provider and sends the first request. The refresh, load-more and keyboard-search listeners all
 * set page as needed and then call requestData. Replies reach handleActionSuccess, which accepts
 * only the latest numbered request, fills mData and advances page. It then messages mHandler,
 * which attaches the adapter once and tells it to redraw.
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

public class MyMemberGuanzhuActivity extends BelroNiaBaseActivity {
    private LoadRefreshListView mListView = null;
    private List<FollowerBean> mData = new ArrayList<>();
    private MyFollowerAdapter adapter = null;
    private TribePorvider porvider = null;

    /**
     * Next page to request, starting at 1; it advances after each accepted reply and is reset to 1
     * by refresh and search.
     */
    private int page = 1;
    /**
     * Sent as pagesize, and compared with recordcount to decide when the last page has arrived.
     */
    private int count = 15;
    // Each request is numbered in its action name, so only the reply to the latest one is shown.
    private int requests = 0;
    private String userId = null;

    private EditText searchET = null;

    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void initData() throws Exception {
        porvider = new TribePorvider(MyMemberGuanzhuActivity.this, MyMemberGuanzhuActivity.this);
        showLoadingDialog("findMyFollowers");
        requestData();
    }

    /**
     * Builds the request from the search box and the paging state. The search key is added only
     * when the trimmed text is non-blank, so blank input asks for the unfiltered list. Any
     * exception, for example when searchET or porvider is not yet set, is printed and no request
     * goes out.
     */
    private void requestData(){
        try {
        ArrayMap<String, Object> params = new ArrayMap<>();
        Map<String, Object> adMap = new HashMap<>();
        if (searchET.getText() != null
                && !TextUtils.isEmpty(searchET.getText().toString())
                && !TextUtils.isEmpty(searchET.getText().toString().trim())) {
            adMap.put("search",searchET.getText().toString().trim());
        }

            adMap.put("useid", userId);
            adMap.put("type", "0");
            adMap.put("pageno", page + "");
            adMap.put("pagesize", count + "");
            params.put("ad", adMap);
            // The pre-increment gives each call a fresh name, such as findMyFollowers3, and leaves
            // requests holding the number that handleActionSuccess will match.
            porvider.findMyFollowers("findMyFollowers" + (++requests), params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() throws Exception {
        findViewById(R.id.left_img).setOnClickListener(this);
        mListView.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the next accepted reply clear mData. Load more keeps
                // page as it is, because the previous reply already advanced it.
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
                boolean res = false;
                try {
                    // Only the search action starts a request, and returning true consumes it;
                    // other actions are left to default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        page = 1;
                        showLoadingDialog("findMyFollowers");
                        requestData();
                        res = true;
                    }
                } catch (Exception e) {
                    MyMemberGuanzhuActivity.this.uploadException(e);
                }
                return res;
            }
        });
    }

    @Override
    public void initViewFromXML(Bundle savedInstanceState) throws Exception {
        setTitleBar(R.layout.title_one);
        setContent(R.layout.add_member_guanzhu_activivy);
        userId = getIntent().getStringExtra("userId");
        ((TextView)findViewById(R.id.left)).setText("关注");
        mListView = (LoadRefreshListView)findViewById(R.id.mListView);
        mListView.setDragPermissions(true,true);
        searchET = (EditText)findViewById(R.id.searchET);
    }

    @Override
    protected void onButtonClick(View v) {
        try {
            super.onButtonClick(v);
            switch (v.getId()) {

                case R.id.left_img:
                    finishActivity();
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
        // A reply numbered below requests is dropped, for example a load-more answered after a
        // refresh has started, so pages from different requests never mix.
        if (("findMyFollowers" + requests).equals(actionName)) {
            if (page == 1) {
                mData.clear();
            }

                // A null result is treated as the end of the data: loading stops, load-more is
                // disabled and the list redraws with what mData holds, which is empty if this was
                // page 1.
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
                    // Turns off load-more once the fetched pages cover recordcount. With count 15
                    // and recordcount 40, pages 1 and 2 give 15 and 30, both below 40; page 3
                    // gives 45, so load-more stops.
                    if (page * count >= Long.valueOf(resultBean.getRecordcount())) {
                        mListView.noLoadMore();
                    }
                    page++;
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Redraws go through this handler, on the looper that was current when the activity was built.
     * Message 0 creates the adapter on the first reply and notifies it on every reply.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        if (adapter == null) {
                            adapter = new MyFollowerAdapter(MyMemberGuanzhuActivity.this,mData,R.layout.add_member_fensi_list_item);
                            mListView.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };
}
