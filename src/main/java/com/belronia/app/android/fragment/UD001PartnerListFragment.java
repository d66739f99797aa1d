/*
 * Shows a paged list of partner entries (query type "3") and lets the user like or unlike an entry
 * and follow or unfollow its author. initData builds the provider and asks for page 1, and the
 * provider is given this fragment as its callback. handleActionSuccess then dispatches on the
 * action name: list pages go into mData, and like or follow results flip one bit of the row's
 * st_praise. Every screen refresh is posted as UPDATE_LIST to mHandler. The fragment registers as
 * a location watcher when its views are set up and unregisters in onDestroy, and a location change
 * reloads page 1.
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

import com.pami.utils.DensityUtils;
import com.pami.widget.LoadRefreshListView;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.travels.VD001_3CommontTravelsActivity;
import com.belronia.app.android.adapter.UD001QuestionAndAnswerListAdapter;
import com.belronia.app.android.beans.UD001BaseBean;
import com.belronia.app.android.beans.UD001QuestionAndAnswerListBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.listener.UserSelectLocationWatcher;
import com.belronia.app.android.requestporvider.TravelsPorvider;
import com.belronia.app.android.utils.BinaryUtils;
import com.belronia.app.android.widget.FollowReportPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 结伴列表
 */
public class UD001PartnerListFragment extends TravelsListBaseFragment implements
        UD001QuestionAndAnswerListAdapter.OnClickItemButtonListener, UserSelectLocationWatcher {
    /**
     * Next page to request. It is reset to 1 for a reload and incremented after each non-empty
     * list response, so load-more always asks for the page after the last one received.
     */
    private int pageno = 1;
    private static final int PAGE_SIZE = 10;
    private static final String QUERY_HTTP_FLAG = "queryPartnerList";
    private static final int REQUEST_COMMENT = 1;

    private TravelsPorvider porvider = null;

    private LoadRefreshListView mListView = null;

    /**
     * The same list object is handed to the adapter, so edits made here show up once
     * notifyDataSetChanged runs.
     */
    private List<UD001QuestionAndAnswerListBean> mData = new ArrayList<UD001QuestionAndAnswerListBean>();

    private UD001QuestionAndAnswerListAdapter adapter = null;
    private static final int UPDATE_LIST = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. On
     * the first UPDATE_LIST it creates the adapter and attaches it to mListView, and after that it
     * only notifies the adapter, so mListView must already be set before any message arrives.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case UPDATE_LIST:
                        if (adapter == null) {
                            adapter = new UD001QuestionAndAnswerListAdapter(getActivity(), mData, R.layout.ud001_question_and_answer_list_item, false);
                            adapter.setOnClickItemButtonListener(UD001PartnerListFragment.this);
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
        }
    };

    @Override
    public void fillView() throws Exception {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ud001_list_fragment;
    }

    @Override
    public void initData() throws Exception {
        porvider = new TravelsPorvider(getActivity(), this);
        // porvider must exist before queryData runs, because every request goes through it.
        queryData();
    }

    @Override
    public void queryOnPageData() {
        try {
            pageno = 1;
            queryData();
        } catch (Exception e) {
            uploadException(e);
        }
    }

    /**
     * Builds the "ad" request map. Each coordinate prefers the user-selected value, then the
     * stored one, else the empty string. For example, an empty selectLo with lo "120.1" sends
     * pos_lo "120.1". All values are sent as strings.
     */
    private void queryData() throws Exception {
        ArrayMap<String, Object> params = new ArrayMap<>();
        Map<String, Object> adMap = new HashMap<>();
        adMap.put("type", "3");
        String lo = "";
        String la = "";
        if(UserInfo.getInstance() != null) {
            if(!TextUtils.isEmpty(UserInfo.getInstance().getSelectLo())) {
                lo = UserInfo.getInstance().getSelectLo();
            }
            else if(!TextUtils.isEmpty(UserInfo.getInstance().getLo())) {
                lo = UserInfo.getInstance().getLo();
            }
            if(!TextUtils.isEmpty(UserInfo.getInstance().getSelectLa())) {
                la = UserInfo.getInstance().getSelectLa();
            }
            else if(!TextUtils.isEmpty(UserInfo.getInstance().getLa())) {
                la = UserInfo.getInstance().getLa();
            }
        }
        adMap.put("pos_lo", lo);
        adMap.put("pos_la", la);
        adMap.put("pageno", pageno + "");
        adMap.put("pagesize", PAGE_SIZE + "");
        adMap.put("timestamp", "1");
        params.put("ad", adMap);
        // The response comes back through handleActionSuccess, tagged with QUERY_HTTP_FLAG.
        porvider.queryTravels(QUERY_HTTP_FLAG, params);
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName,object);
        if (QUERY_HTTP_FLAG.equals(actionName)) {
            // Clearing only for page 1 makes a refresh replace the rows, while load-more appends
            // to them.
            if (pageno == 1) {
                mData.clear();
            }
            List<UD001BaseBean> list = (List<UD001BaseBean>) object;
            // On an empty response the list is redrawn and load-more is switched off, and pageno
            // is not advanced.
            if (list == null || list.isEmpty()) {
                mHandler.sendEmptyMessage(UPDATE_LIST);
                mListView.completeAction();
                mListView.noLoadMore();
                return;
            }
            // Only the first element is used: its td holds the rows and its recordcount holds the
            // total.
            UD001BaseBean result = list.get(0);
            List<UD001QuestionAndAnswerListBean> td = result.getTd();
            if (td != null && !td.isEmpty()) {
                mData.addAll(td);
            }
            mHandler.sendEmptyMessage(UPDATE_LIST);
            mListView.completeAction();
            // If recordcount is not numeric, parseInt throws NumberFormatException, and nothing in
            // this method catches it.
            int count = Integer.parseInt(result.getRecordcount());

            // Example: with pageno 2 and count 17, 2 × 10 = 20 ≥ 17, so load-more is disabled.
            // pageno still moves to 3.
            if (pageno * PAGE_SIZE >= count) {
                mListView.noLoadMore();
            }
            pageno += 1;
        }
        else if(ACTION_LIKE.equals(actionName)) {
            // Like and follow results act on the row saved in optionItemPosition when it was
            // clicked, not on any value in the response.
            likeOptionResult(1);
        }
        else if(ACTION_CANCEL_LIKE.equals(actionName)) {
            likeOptionResult(0);
        }
        else if(ACTION_FOLLOW.equals(actionName)) {
            followOptionResult(1);
        }
        else if(ACTION_CANCEL_FOLLOW.equals(actionName)) {
            followOptionResult(0);
        }
    }

    private static final String ACTION_FOLLOW = "follow"; // 关注
    private static final String ACTION_CANCEL_FOLLOW = "cancelFollow"; // 取消关注

    /**
     * 关注或取消关注按钮返回
     *
     * @param binaryValue 1：关注 0：取消关注
     */
    private void followOptionResult(int binaryValue) {
        UD001QuestionAndAnswerListBean bean = mData.get(optionItemPosition);
        String stPraise = bean.getSt_praise();
        // Follow state lives in bit index 0 of st_praise and like state in bit index 1, so each
        // action rewrites only its own bit.
        String newStPraise = BinaryUtils.getValueByBinaryValue(stPraise, binaryValue, 0);

        bean.setSt_praise(newStPraise);
        showToast("操作成功。");
        mHandler.sendEmptyMessage(UPDATE_LIST);
    }

    private static final String ACTION_LIKE = "like";

    private static final String ACTION_CANCEL_LIKE = "cancelLike";

    /**
     * 点赞或取消点赞操作返回
     *
     * @param binaryValue 点赞或者取消点赞
     */
    private void likeOptionResult(int binaryValue) {
        UD001QuestionAndAnswerListBean bean = mData.get(optionItemPosition);
        String stPraise = bean.getSt_praise();
        String newStPraise = BinaryUtils.getValueByBinaryValue(stPraise, binaryValue, 1);

        String likes = bean.getLikes();
        long likesValue = 0;
        // Likes may be empty or the literal text "null", and both count as 0. For example, "null"
        // followed by a like gives "1", and "5" followed by a cancel gives "4".
        if(!TextUtils.isEmpty(likes) && !("null".equals(likes))) {
            likesValue = Long.valueOf(likes);
        }
        if(binaryValue == 1) {
            likesValue += 1;
        }
        else {
            likesValue -= 1;
        }

        bean.setLikes(likesValue + "");
        bean.setSt_praise(newStPraise);
        showToast("操作成功。");
        mHandler.sendEmptyMessage(UPDATE_LIST);
    }

    @Override
    public void initListener() throws Exception {
        // Refresh resets to page 1. Load-more reuses the current pageno, which already points past
        // the last page received.
        mListView.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {

            @Override
            public void onRefresh() {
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
                    queryData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initViewFromXML(Bundle savedInstanceState) throws Exception {
        mListView = (LoadRefreshListView) getView().findViewById(
                R.id.mListView);
        mListView.setDragPermissions(true, true);

        // Registers with the application-wide location watcher, and onDestroy detaches it.
        MyApplication.userSelectLocationConcreteWatched.attach(this);
    }

    @Override
    public void onClickItemBrowse(UD001QuestionAndAnswerListBean bean, int position) {
        // Browsing only records the position and sends no request.
        optionItemPosition = position;
    }

    @Override
    public void onClickDeleteTribles(UD001QuestionAndAnswerListBean bean,
                                     int position) {
    }

    @Override
    public void onClickItemComment(UD001QuestionAndAnswerListBean bean, int position) {
        // Commenting requires a login. Without one, the login screen is opened and the position is
        // left unchanged.
        if(!UserInfo.getInstance().isLogin()) {
            showToast("请先登录");
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
        else {
            optionItemPosition = position;
            Intent i = new Intent(getActivity(), VD001_3CommontTravelsActivity.class);
            i.putExtra("resourceBean", bean);
            i.putExtra("optionPosition", position);
            // The result arrives in onActivityResult under REQUEST_COMMENT.
            startActivityForResult(i, REQUEST_COMMENT);
        }
    }

    @Override
    public void onClickItemZambia(UD001QuestionAndAnswerListBean bean, int position) {
        try {
            optionItemPosition = position;
            String stPraise = bean.getSt_praise();
            if (!TextUtils.isEmpty(stPraise)) {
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
        if(!UserInfo.getInstance().isLogin()) {
            showToast("请先登录");
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
        else {
            optionItemPosition = position;
            FollowReportPopupWindow followReportPopupWindow = new FollowReportPopupWindow(getActivity(), bean);
            followReportPopupWindow.setOnClickItemListener(new FollowReportPopupWindow.OnClickItemListener() {
                @Override
                public void onClickItemReport() {
                }

                @Override
                public void onClickItemFollow(int followStatus) {
                    try {
                        // A followStatus of 1 means the author is already followed, so the follow
                        // is cancelled. Any other value sends a follow.
                        switch (followStatus) {
                            case 1:// 取消关注
                                cancelFollow(bean.getUserid());
                                break;

                            default:// 关注
                                follow(bean.getUserid());
                                break;
                        }
                    } catch (Exception e) {
                        uploadException(e);
                    }
                }
            });
            // Shows the popup below the clicked view, shifted 10dp down.
            followReportPopupWindow.showAsDropDown(clickView,
                    0, DensityUtils.dp2px(getActivity(), 10f));
        }
    }

    /**
     * Stays at -1 until an item click sets it. The click handlers write it, and the like and
     * follow result callbacks read it to find the row to update.
     */
    private int optionItemPosition = -1;

    /**
     * 取消关注
     *
     * @param userId 用户id
     * @throws Exception
     */
    private void cancelFollow(String userId) throws Exception {
        // The loading dialog is keyed by the action name, the same name that tags the response.
        showLoadingDialog(ACTION_CANCEL_FOLLOW);
        ArrayMap<String, Object> params = new ArrayMap<>();
        Map<String, Object> adMap = new HashMap<>();
        // A cancel is expressed by putting "-" in front of the same id, so user "42" becomes
        // "-42". A property of "1" selects the follow relation, and "2" selects the like relation.
        adMap.put("praisefor", "-" + userId);
        adMap.put("property", "1"); // 1 ：关注/取消关注
        params.put("ad", adMap);
        porvider.likeOption(ACTION_CANCEL_FOLLOW, params);
    }

    /**
     * 关注
     *
     * @param userId 用户id
     * @throws Exception
     */
    private void follow(String userId) throws Exception {
        showLoadingDialog(ACTION_FOLLOW);
        ArrayMap<String, Object> params = new ArrayMap<>();
        Map<String, Object> adMap = new HashMap<>();
        adMap.put("praisefor", userId);
        adMap.put("property", "1"); // 1 ：关注/取消关注
        params.put("ad", adMap);
        porvider.likeOption(ACTION_FOLLOW, params);
    }

    private void cancelLike(String id) throws Exception {
        showLoadingDialog(ACTION_CANCEL_LIKE);
        ArrayMap<String, Object> params = new ArrayMap<>();
        Map<String, Object> adMap = new HashMap<>();
        adMap.put("praisefor", "-" + id);
        adMap.put("property", "2"); // 2:点赞/取消点赞
        params.put("ad", adMap);
        porvider.likeOption(ACTION_CANCEL_LIKE, params);
    }

    private void like(String id) throws Exception {
        showLoadingDialog(ACTION_LIKE);
        ArrayMap<String, Object> params = new ArrayMap<>();
        Map<String, Object> adMap = new HashMap<>();
        adMap.put("praisefor", id);
        adMap.put("property", "2"); // 2:点赞/取消点赞
        params.put("ad", adMap);
        porvider.likeOption(ACTION_LIKE, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            getActivity();
            // Only RESULT_OK for REQUEST_COMMENT shows a toast, and the returned intent data is
            // not read.
            if(resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_COMMENT:
                        showToast("评论页面返回");
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            uploadException(e);
        }
    }

    @Override
    public void onSelectLocationUpdate() {
        try {
            // A changed location makes earlier pages stale, so the list restarts from page 1.
            pageno = 1;
            queryData();
        } catch (Exception e) {
            uploadException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.userSelectLocationConcreteWatched.remove(this);
    }

}
