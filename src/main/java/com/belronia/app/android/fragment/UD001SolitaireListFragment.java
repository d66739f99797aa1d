/*
 * Shows a paged list of question-and-answer style items fetched near the device's current
 * location, and lets the user like, follow or comment on each row. initData builds the request
 * provider and calls queryData. queryData finds the location first if needed, and
 * queryDataInitParams then sends the page request. Every server reply comes back through
 * handleActionSuccess, which routes it by action name. Row button callbacks store the tapped row
 * in optionItemPosition before sending like or follow requests, so the reply handlers know which
 * bean to update. All list redraws go through mHandler's UPDATE_LIST message.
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
 * Implements the adapter's row-button listener, so every row's browse, comment, like, follow and
 * delete taps are routed back into this fragment.
 */
public class UD001SolitaireListFragment extends TravelsListBaseFragment implements UD001QuestionAndAnswerListAdapter.OnClickItemButtonListener {

    private final static String QUERY_HTTP_FLAG = "querySolitaireList";// 查询接口网络请求标识
    private static final int UPDATE_LIST = 0;
    /**
     * Used both as the requested page size and in the last-page check in handleActionSuccess.
     */
    private final static int PAGE_SIZE = 10;
    private final static int REQUEST_COMMENT = 1;// 跳转到评论页面
    /**
     * Reset to 1 on refresh and advanced after each non-empty reply; while it is 1, the next query
     * reply replaces the list instead of appending to it.
     */
    private int pageno = 1;// 请求页面页码
    /**
     * Both coordinates start at 0; queryData reuses them only when both are greater than 0,
     * otherwise it asks for a fresh location.
     */
    private double latitude = 0;// 纬度
    private double longitude = 0;// 经度

    private TravelsPorvider porvider = null;// 访问网络接口的请求提供者
    private LoadRefreshListView mListView = null;// 列表控件 
    private List<UD001QuestionAndAnswerListBean> mData = new ArrayList<UD001QuestionAndAnswerListBean>();// 列表数据
    private UD001QuestionAndAnswerListAdapter adapter = null;

    // 处理UI数据更新处理器
    private  Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch(msg.what) {
                    case UPDATE_LIST:
                        if(adapter == null) {
                            adapter = new UD001QuestionAndAnswerListAdapter(getActivity(), mData, R.layout.ud001_question_and_answer_list_item, false);
                            adapter.setOnClickItemButtonListener(UD001SolitaireListFragment.this);
                            mListView.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Failures are reported through uploadException rather than thrown, so a bad
                // redraw does not crash the fragment.
                uploadException(e);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.ud001_list_fragment;
    }

    @Override
    public void initViewFromXML(Bundle savedInstanceState) throws Exception {
        mListView = (LoadRefreshListView)getView().findViewById(R.id.mListView);
        // Turns on both pull-to-refresh and load-more dragging for the list.
        mListView.setDragPermissions(true, true);
    }

    @Override
    public void initListener() throws Exception {
        mListView.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting the page makes handleActionSuccess clear mData before adding the first
                // page.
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
                    // Load-more keeps the current pageno, which handleActionSuccess already
                    // advanced past the last page received.
                    queryData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initData() throws Exception {
        porvider = new TravelsPorvider(getActivity(), this);
        queryData();
    }

    /**
     * 描述: 查询数据
     */
    private void queryData() throws Exception {
        // When the location is still unknown, the request is deferred until the location callback
        // delivers coordinates; otherwise it is sent at once.
        if(latitude<= 0 || longitude <= 0) {
            CurrentLocationUtil currentLocationUtil = new CurrentLocationUtil(getActivity());
            currentLocationUtil.startLocation(new CurrentLocationUtil.OnCurrentLocationListener() {
                @Override
                public void onCurrentLocation(AMapLocation amapLocation) {
                    try {
                        latitude = amapLocation.getLatitude();
                        longitude = amapLocation.getLongitude();
                        // The page request is sent from inside the asynchronous location callback,
                        // after the coordinates are stored.
                        queryDataInitParams();
                    } catch (Exception e) {
                        try {
                            dismissDialog();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        uploadException(e);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    // Stops the list's pending refresh or load indicator, so it is not left
                    // spinning when no request can be sent.
                    mListView.completeAction();
                    showToast("定位失败。");
                }
            });
        } else {
            queryDataInitParams();
        }
    }

    @Override
    public void queryOnPageData() {
        try {
            // An external page query always restarts from the first page.
            pageno = 1;
            queryData();
        } catch (Exception e) {
            uploadException(e);
        }
    }

    /**
     * 描述: 组织请求参数
     */
    private void queryDataInitParams() throws Exception{

        // All fields are nested under the key "ad" and numbers are sent as strings; for example,
        // the second page sends pageno "2" and pagesize "10".
        ArrayMap<String, Object> params = new ArrayMap<>();
        Map<String, Object> adMap = new HashMap<String, Object>();
        adMap.put("type", "2");
        adMap.put("pos_lo", longitude + "");
        adMap.put("pos_la", latitude + "");
        adMap.put("pageno", pageno + "");
        adMap.put("pagesize", PAGE_SIZE + "");
        adMap.put("timestamp", "1");
        params.put("ad", adMap);
        porvider.queryTravels(QUERY_HTTP_FLAG, params);

    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        // The base class handles the reply first; this override then acts only on the action names
        // below.
        super.handleActionSuccess(actionName, object);
        if(QUERY_HTTP_FLAG.equals(actionName)) {

            if(pageno == 1) {
                mData.clear();
            }

            List<UD001BaseBean> list = (List<UD001BaseBean>)object;
            // A null or empty reply still redraws the list (which may now be cleared) and turns
            // off load-more.
            if(list == null || list.isEmpty()) {
                mHandler.sendEmptyMessage(UPDATE_LIST);
                mListView.completeAction();
                // 停止加载更多回调
                mListView.noLoadMore();
            } else {
                // Only the first element is read: its td list holds the rows and its recordcount
                // holds the total count.
                UD001BaseBean result = list.get(0);

                List<UD001QuestionAndAnswerListBean> td = result.getTd();
                if(td != null && !td.isEmpty()) {
                    mData.addAll(td);
                }
                mHandler.sendEmptyMessage(UPDATE_LIST);
                mListView.completeAction();
                // recordcount is parsed with Integer.parseInt, which throws NumberFormatException
                // if the text is not a number; handleActionSuccess does not catch it.
                int count = Integer.parseInt(result.getRecordcount());

                // For example, with pageno 3 and a count of 25, 3*10 = 30 >= 25, so load-more is
                // turned off.
                if(pageno * PAGE_SIZE >= count) {
                    // 停止加载更多回调
                    mListView.noLoadMore();
                }

                // The page counter is advanced even after the last page; a refresh resets it to 1.
                pageno++;
            }
        } else if("like".equals(actionName)) {// 点赞
            likeOptionResult(1);
        } else if("cancelLike".equals(actionName)) {// 取消点赞
            likeOptionResult(0);
        } else if("follow".equals(actionName)) {// 关注
            followOptionResult(1);
        } else if("cancelFollow".equals(actionName)) {// 取消关注
            followOptionResult(0);
        }  
    }

    /**
     * 描述: 关注操作成功
     */
    private void followOptionResult(int value) {
        // Relies on optionItemPosition having been set by the row tap that started this follow
        // request.
        UD001QuestionAndAnswerListBean bean = mData.get(optionItemPosition);
        String stPraise = bean.getSt_praise();
        // 第0位为关注状态
        stPraise = BinaryUtils.getValueByBinaryValue(stPraise, value, 0);
        bean.setSt_praise(stPraise);
        showToast("操作成功。");

        mHandler.sendEmptyMessage(UPDATE_LIST);
    }

    /**
     * 描述: 点赞操作返回成功
     */
    private void likeOptionResult(int value) {
        UD001QuestionAndAnswerListBean bean = mData.get(optionItemPosition);
        String stPraise = bean.getSt_praise();
        // 第1位为点赞状态
        stPraise = BinaryUtils.getValueByBinaryValue(stPraise, value, 1);

        // An empty likes value, or the literal text "null", counts as 0; for example, "5" becomes
        // "6" after a like and "4" after a cancel.
        String likes = bean.getLikes();
        long n = 0;
        if(!TextUtils.isEmpty(likes) && !"null".equals(likes)) {
            n = Long.valueOf(likes);
        }
        if(value == 1) {
            n++;
        } else {
            n--;
        }
        bean.setLikes(n + "");
        bean.setSt_praise(stPraise);
        showToast("操作成功。");

        mHandler.sendEmptyMessage(UPDATE_LIST);
    }


    /**
     * Stays at -1 until a row button is tapped; every button callback overwrites it.
     */
    private int optionItemPosition = -1;// 点击的位置

    /** 点击浏览button */
    public void onClickItemBrowse(UD001QuestionAndAnswerListBean resourceBean, int position) {
        this.optionItemPosition = position;
    }

    /** 点击评论button  */
    public void onClickItemComment(UD001QuestionAndAnswerListBean resourceBean, int position) {
        this.optionItemPosition = position;
        Intent intent = new Intent(getActivity(), VD001_3CommontTravelsActivity.class);
        // Sends the bean and its position to the comment screen; the result comes back in
        // onActivityResult under REQUEST_COMMENT.
        intent.putExtra("resourceBean", resourceBean);
        intent.putExtra("optionPosition", position);
        startActivityForResult(intent, REQUEST_COMMENT);
    }


    @Override
    public void onClickDeleteTribles(UD001QuestionAndAnswerListBean resourceBean, int position) {

    }

    /**
     * 描述: 点赞或取消点赞
     * 说明: 根据stPraise 字段判断当前是否已经点赞
     */
    @Override
    public void onClickItemZambia(UD001QuestionAndAnswerListBean resourceBean, int position) {

        try {
            this.optionItemPosition = position;
            String stPraise = resourceBean.getSt_praise();
            if(!TextUtils.isEmpty(stPraise)) {
                // Reads bit index 1 of st_praise; if st_praise is empty, the row is treated as not
                // liked and a like is sent.
                int value = BinaryUtils.getBinaryByIndex(stPraise, 1);
                if(value == 1) {// 已点赞
                    // 取消点赞
                    cancelLike(resourceBean.getYid());
                } else {
                    // 点赞
                    like(resourceBean.getYid());
                }
            } else {
                // 点赞
                like(resourceBean.getYid());
            }
        } catch (Exception e) {
            uploadException(e);
        }
    }

    @Override
    public void onClickItemFollowReport(View clickView, final UD001QuestionAndAnswerListBean resourceBean, int position) {

        this.optionItemPosition = position;
        // Opens a follow/report popup for this row; the follow choice runs inside its listener.
        FollowReportPopupWindow popupWindow = new FollowReportPopupWindow(getActivity(), resourceBean);
        popupWindow.setOnClickItemListener(new FollowReportPopupWindow.OnClickItemListener() {
            @Override
            public void onClickItemFollow(int followStatus) {
                try {
                    // A followStatus of 1 cancels the follow; any other value sends a follow.
                    switch (followStatus) {
                        case 1:// 已关注
                            cancelFollow(resourceBean.getUserid());
                            break;
                        default: 
                            follow(resourceBean.getUserid());
                            break;
                    }
                } catch (Exception e) {
                    uploadException(e);
                }
            }

            @Override
            public void onClickItemReport() {

            }
        });
        // The popup drops down under the tapped view, offset 10dp vertically.
        popupWindow.showAsDropDown(clickView, 0, DensityUtils.dp2px(getActivity(), 10f));
    }

    /**
     * 取消关注
     */
    private void cancelFollow(String userId) throws Exception  {
        // Each of these four senders shows a loading dialog and passes an action name that matches
        // the branch in handleActionSuccess which applies the result.
        showLoadingDialog("cancelFollow");
        ArrayMap<String, Object> params = new ArrayMap<>();
        Map<String, Object> adMap = new HashMap<String, Object>();
        // A cancel reuses the same id with a "-" prefix; property "1" marks a follow request and
        // "2" marks a like request.
        adMap.put("praisefor", "-" + userId);// 取消关注
        adMap.put("property", "1");
        params.put("ad", adMap);
        porvider.likeOption("cancelFollow", params);
    }

    /**
     * 描述: 关注
     */
    private void follow(String userId) throws Exception {
        showLoadingDialog("follow");
        ArrayMap<String, Object> params = new ArrayMap<>();
        Map<String, Object> adMap = new HashMap<String, Object>();
        adMap.put("praisefor", userId);
        adMap.put("property", "1");
        params.put("ad", adMap);
        porvider.likeOption("follow", params);
    }

    /**
     * 描述: 取消点赞
     */
    private void cancelLike(String resid) throws Exception {
        showLoadingDialog("cancelLike");
        ArrayMap<String, Object> params = new ArrayMap<>();
        Map<String, Object> adMap = new HashMap<String, Object>();
        // Same cancel convention as cancelFollow, but with property "2" so the server treats it as
        // an unlike.
        adMap.put("praisefor", "-" + resid);// 取消点赞
        adMap.put("property", "2");
        params.put("ad", adMap);
        porvider.likeOption("cancelLike", params);
    }

    /**
     * 点赞
     */
    private void like(String resid) throws Exception {
        showLoadingDialog("like");
        ArrayMap<String, Object> params = new ArrayMap<>();
        Map<String, Object> adMap = new HashMap<String, Object>();
        adMap.put("praisefor", resid);
        adMap.put("property", "2");
        params.put("ad", adMap);
        porvider.likeOption("like", params);
    }

    /**
     * 页面返回结果处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Activity context = getActivity();

            // Only RESULT_OK results are handled, and the comment result only shows a toast; the
            // list is not reloaded.
            if (resultCode == context.RESULT_OK) {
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
    public void fillView() throws Exception {

    }

}
