/*
 * Shows a paged, pull-to-refresh list of the tribes tied to the user id passed in the intent, and
 * lets the viewer follow or unfollow a tribe or open its group chat. Requests go out through two
 * providers and come back by action name to handleActionSuccess, which updates mData and posts
 * UPDATE_LIST so the handler can rebind the adapter. The page counter pageno and the tapped row
 * index optionItemPosition are shared between the request methods and that callback, so each
 * response is read against the state set when its request went out.
 */
package com.belronia.app.android.activity.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pami.widget.LoadRefreshListView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.activity.message.ChatActivity;
import com.belronia.app.android.activity.tribe.MyTribeDetailActivity;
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

public class UserTribeActivity extends BelroNiaBaseActivity implements
        UC001TribeListAdapter.OnClickTribeListItemListener {
    /**
     * Sent as the page size and also used to decide when the last page has arrived.
     */
    private static final int PAGE_SIZE = 30;
    private static final int UPDATE_LIST = 0;
    private final static int REQUEST_LOOK_TRIBLE = 0;
    private String umailId = null;
    private LoadRefreshListView mListView = null;
    private UC001TribeListAdapter adapter = null;
    /**
     * Backing list for the adapter, grown page by page and cleared only when page 1 comes back.
     */
    private List<UC001TribeListItemBean> mData = new ArrayList<UC001TribeListItemBean>();
    /**
     * Next page to request; handleActionSuccess increments it after each successful tribe query.
     */
    private int pageno = 1;
    private TribePorvider tribePorvider = null;
    private TravelsPorvider porvider = null;
    /**
     * Row chosen in the last follow click, kept so the follow or unfollow response knows which
     * item to change; -1 until a click.
     */
    private int optionItemPosition = -1;
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case UPDATE_LIST:
                        // The adapter is made lazily on the first update, so the list has no
                        // adapter until the first query answers.
                        if (adapter == null) {
                            adapter = new UC001TribeListAdapter(
                                    UserTribeActivity.this, mData,
                                    R.layout.uc001_tribe_list_fragment_list_item);
                            adapter.setOnClickTribeListItemListener(UserTribeActivity.this);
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
        tribePorvider = new TribePorvider(this, this);
        porvider = new TravelsPorvider(this, this);
        // The dialog is tagged with the same action name the query uses.
        showLoadingDialog("queryTribes");
        queryTribes();
    }

    private void queryTribes() throws Exception {
        ArrayMap<String, Object> params = new ArrayMap<String, Object>();

        Map<String, Object> adMap = new HashMap<String, Object>();
        adMap.put("pagesize", String.valueOf(PAGE_SIZE));
        // Uses the current pageno, so a load-more asks for the page after the last one received.
        adMap.put("pageno", pageno + "");
        String lo = "";
        String la = "";
        // Each coordinate prefers the selected location, falls back to the user's own, and stays
        // an empty string when neither is set or there is no UserInfo instance.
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
        // Filters by the intent's user id, prefixed with a fixed marker.
        adMap.put("serch", "###" + umailId);
        // The server parameters sit nested under the "ad" key rather than at the top level.
        params.put("ad", adMap);
        tribePorvider.queryTribes("queryTribes", params);

    }

    @Override
    public void initListener() throws Exception {
        findViewById(R.id.left_img).setOnClickListener(this);
        mListView
                .setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {

                    @Override
                    public void onRefresh() {
                        try {
                            // A refresh restarts at page 1, so the success handler clears the old
                            // rows before adding the new ones.
                            pageno = 1;
                            queryTribes();
                        } catch (Exception e) {
                            uploadException(e);
                        }

                    }

                    @Override
                    public void onLoadMore() {
                        try {
                            queryTribes();
                        } catch (Exception e) {
                            uploadException(e);
                        }

                    }
                });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(UserTribeActivity.this,
                        MyTribeDetailActivity.class);
                intent.putExtra("position", position);
                // The list position is one past the mData index, so one is taken off before
                // reading the item, while the unshifted position is what goes into the "position"
                // extra.
                intent.putExtra("umallid", mData.get(position - 1).getUmallid());
                intent.putExtra("tribename", mData.get(position - 1).getTribename());
                startActivityForResult(intent, REQUEST_LOOK_TRIBLE);
            }
        });

    }

    @Override
    public void initViewFromXML(Bundle savedInstanceState) throws Exception {
        setTitleBar(R.layout.title_one);
        setContent(R.layout.user_tribe_activity);
        setTitleName("他的部落");
        // Key spelling differs from the "umallid" extra sent to the detail screen.
        umailId = getIntent().getStringExtra("umailId");
        mListView = (LoadRefreshListView) findViewById(R.id.mListView);
        mListView.setDragPermissions(true, true);
    }

    @Override
    protected void onButtonClick(View v) throws Exception {
        super.onButtonClick(v);
        try {
            switch (v.getId()) {
                case R.id.left_img:
                    finishActivity();
                    break;
            }

        } catch (Exception e) {
            uploadException(e);
        }
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        try {
            if ("queryTribes".equals(actionName)) {
                // Clearing here rather than at refresh time keeps the old rows visible until new
                // data arrives.
                if (pageno == 1) {
                    mData.clear();
                }
                mListView.completeAction();
                if (object == null) {
                    mListView.noLoadMore();
                } else {
                    List<UC001TribeListItemBaseBean> result = (List<UC001TribeListItemBaseBean>) object;
                    // Only the first bean in the result is read; its td list holds the page rows
                    // and its recordcount the total.
                    if (result != null && !result.isEmpty()) {
                        UC001TribeListItemBaseBean baseBean = result.get(0);
                        List<UC001TribeListItemBean> td = baseBean.getTd();
                        if (td != null && !td.isEmpty()) {
                            mData.addAll(td);
                        }

                        // A non-numeric recordcount throws here, so the catch runs and neither the
                        // list update nor the pageno increment happens.
                        int count = Integer.parseInt(baseBean.getRecordcount());
                        // Example: on page 2 with 30 per page, 60 is at least a count of 45, so
                        // load-more turns off.
                        if (pageno * PAGE_SIZE >= count) {
                            mListView.noLoadMore();
                        }
                    } else {
                        mListView.noLoadMore();
                    }
                }
                // Posted for every tribe response, even an empty one, so the adapter exists and
                // the cleared list is redrawn.
                mHandler.sendEmptyMessage(UPDATE_LIST);
                pageno++;
            } else if ("cancelFollow".equals(actionName)) {
                // Unfollow succeeded: st_praise is rebuilt by BinaryUtils with 0 and 0, matching
                // bit 0 that onClickFollow reads as the follow flag.
                String newStatus = BinaryUtils.getValueByBinaryValue(mData.get(optionItemPosition).getSt_praise(), 0, 0);
                mData.get(optionItemPosition).setSt_praise(newStatus);
                mHandler.sendEmptyMessage(UPDATE_LIST);
            } else if ("follow".equals(actionName)) {
                // Follow succeeded: same rebuild with 1 and 0, so the next click on this row sends
                // an unfollow.
                String newStatus = BinaryUtils.getValueByBinaryValue(mData.get(optionItemPosition).getSt_praise(), 1, 0);
                mData.get(optionItemPosition).setSt_praise(newStatus);
                mHandler.sendEmptyMessage(UPDATE_LIST);
            }

        } catch (Exception e) {
            uploadException(e);
        }
    }

    /* (non-Javadoc)
     * @see com.belronia.app.android.adapter.UC001TribeListAdapter.OnClickTribeListItemListener#onClickFollow(int)
     */
    @Override
    public void onClickFollow(int position) {
        try {
            // A logged-out user gets a toast and is sent to the login screen; no request is made.
            if (!UserInfo.getInstance().isLogin()) {
                showToast("请先登录");
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                // Stored before the request so the matching success branch updates this same row.
                optionItemPosition = position;
                // Bit 0 of st_praise is the follow flag: 0 sends a follow, any other value an
                // unfollow.
                int followStatus = BinaryUtils.getBinaryByIndex(mData.get(optionItemPosition).getSt_praise(), 0);
                if (followStatus == 0) {
                    //未关注
                    follow(mData.get(position).getUmallid());
                } else {
                    //已关注
                    cancelFollow(mData.get(position).getUmallid());
                }
            }

        } catch (Exception e) {
            uploadException(e);
        }
    }

    private void cancelFollow(String umallid) throws Exception {
        showLoadingDialog("cancelFollow");
        ArrayMap<String, Object> params = new ArrayMap<String, Object>();
        Map<String, Object> tagMap = new HashMap<String, Object>();
        // Unfollow is the same like request as follow, with the id given a leading "-".
        tagMap.put("praisefor", "-" + umallid);
        tagMap.put("property", "1");
        params.put("ad", tagMap);
        // The action name routes the response to the "cancelFollow" branch of handleActionSuccess.
        porvider.likeOption("cancelFollow", params);
    }

    private void follow(String umallid) throws Exception {
        showLoadingDialog("follow");
        ArrayMap<String, Object> params = new ArrayMap<String, Object>();
        Map<String, Object> tagMap = new HashMap<String, Object>();
        tagMap.put("praisefor", umallid);
        tagMap.put("property", "1");
        params.put("ad", tagMap);
        // The response comes back under "follow" and sets the follow bit on the stored row.
        porvider.likeOption("follow", params);

    }

    /* (non-Javadoc)
     * @see com.belronia.app.android.adapter.UC001TribeListAdapter.OnClickTribeListItemListener#onClickImIcon(int)
     */
    @Override
    public void onClickImIcon(int position) {
        // Uses the isLogin overload that takes a context; unlike the follow click, this path only
        // shows a toast and does not open the login screen.
        if (!UserInfo.getInstance().isLogin(this)) {
            showToast("请先登录");
        } else {
            Intent intent = new Intent(this, ChatActivity.class);
            // Chat type 2 opens a group chat, keyed by the tribe's group id, with the tribe name
            // and photo as title and avatar.
            intent.putExtra("chatType", 2);
            intent.putExtra("group_name", mData.get(position).getTribename());
            intent.putExtra("groupId", mData.get(position).getHx_groupid());
            intent.putExtra("tripAvatar", mData.get(position).getPhoto());
            startActivity(intent);
        }
    }
}
