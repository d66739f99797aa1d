/*
 * Shows a paged, pull-to-refresh list of travel notes near the user's selected or own position,
 * and lets the user like an entry, follow its author or comment on it. queryData builds a request
 * from pageno and the coordinates. The provider answers through handleActionSuccess, which
 * replaces or extends mData and posts UPDATE_LIST so that mHandler creates or refreshes the
 * adapter. Like and follow taps store the tapped row in optionItemPosition before sending a
 * request, and the result handlers read that index to patch the same bean, so it must be set
 * before such a request goes out. A location change restarts the list from page one.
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
 * 行程游记列表界面
 */
public class UD001TravelsListFragment extends TravelsListBaseFragment
        implements UD001QuestionAndAnswerListAdapter.OnClickItemButtonListener, UserSelectLocationWatcher {
    // 每一页分页数量
    private static final int PAGE_SIZE = 10;

    /**
     * Action name for list queries; handleActionSuccess compares against it to tell list replies
     * apart from like and follow replies.
     */
    private static final String QUERY_HTTP_FLAG = "queryTravelsList";

    /**
     * Message code posted to mHandler whenever mData or one of its beans has changed.
     */
    private static final int UPDATE_LIST = 0;

    // 起始页码
    private int pageno = 1;

    // 游记查询请求控制器
    private TravelsPorvider porvider = null;

    // 主显示列表控件
    private LoadRefreshListView mListView = null;

    // 资源列表数据
    private List<UD001QuestionAndAnswerListBean> mData = new ArrayList<UD001QuestionAndAnswerListBean>();

    // 主显示列表适配器
    private UD001QuestionAndAnswerListAdapter adapter = null;

    /**
     * Request code for the comment screen started in onClickItemComment.
     */
    private static final int REQUEST_COMMENT = 1;

    // 用与记录点赞等操作后，记录被操作的是选中mData中的哪一个。
    // 用与每次操作需要更新列表中的某一项
    private int optionItemPosition = -1;

    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void initData() throws Exception {
        // The provider must exist before the first query, because queryData sends through it; this
        // fragment is passed in to receive the replies in handleActionSuccess.
        porvider = new TravelsPorvider(getActivity(), this);
        queryData();
    }

    @Override
    public void queryOnPageData() {
        try {
            // Resetting to page one makes the next successful reply clear mData instead of
            // appending to it.
            pageno = 1;
            queryData();
        } catch (Exception e) {
            uploadException(e);
        }
    }

    /**
     * Sends one page request for whatever pageno holds; handleActionSuccess advances pageno after
     * each non-empty reply.
     */
    private void queryData() throws Exception {
        ArrayMap<String, Object> params = new ArrayMap<String, Object>();
        Map<String, Object> adMap = new HashMap<String, Object>();
        adMap.put("type", "1");

        String lo = "";
        String la = "";
        // Each coordinate prefers the user's selected value and falls back to the user's own. If
        // both are empty, or there is no UserInfo instance, an empty string is sent.
        if(UserInfo.getInstance() != null) {
            if(!TextUtils.isEmpty(UserInfo.getInstance().getSelectLo())) {
                lo = UserInfo.getInstance().getSelectLo();
            } else if(!TextUtils.isEmpty(UserInfo.getInstance().getLo())) {
                lo = UserInfo.getInstance().getLo();
            }

            if(!TextUtils.isEmpty(UserInfo.getInstance().getSelectLa())) {
                la = UserInfo.getInstance().getSelectLa();
            } else if(!TextUtils.isEmpty(UserInfo.getInstance().getLa())) {
                la = UserInfo.getInstance().getLa();
            }
        }

        adMap.put("pos_lo", lo);
        adMap.put("pos_la", la);
        // Numbers go out as strings, so the first page sends pageno "1" and pagesize "10".
        adMap.put("pageno", pageno + "");
        adMap.put("pagesize", PAGE_SIZE + "");
        adMap.put("timestamp", "1");
        // All query fields are nested under the single key "ad" of the outer map.
        params.put("ad", adMap);
        porvider.queryTravels(QUERY_HTTP_FLAG, params);
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);

        // 刷新或获取更多游记列表
        if (QUERY_HTTP_FLAG.equals(actionName)) {
            // Page one means an initial load, a refresh or a location change, so the old rows are
            // dropped before the new page is added.
            if (pageno == 1) {
                mData.clear();
            }

            // 获取返回的全局信息
            @SuppressWarnings("unchecked")
            List<UD001BaseBean> list = (List<UD001BaseBean>) object;
            // Only the first bean of the returned list is read; it carries both the rows and the
            // total record count.
            if (list != null && !list.isEmpty()) {
                // 游记数据【注：因为返回数据为list】
                UD001BaseBean result = list.get(0);

                // 刷新列表数据
                List<UD001QuestionAndAnswerListBean> td = result.getTd();

                if (td != null && !td.isEmpty())
                    mData.addAll(td);
                // The list is redrawn and the refresh indicator stopped even when this page
                // brought no rows.
                mHandler.sendEmptyMessage(UPDATE_LIST);
                mListView.completeAction();

                // 获取总记录数
                int count = Integer.parseInt(result.getRecordcount());

                // 处理底部

                // 当前页面显示条数大于等于总条数 - 隐藏更多按钮
                if (pageno * PAGE_SIZE >= count) {
                    // With recordcount 23, page 1 covers 10 and page 2 covers 20, both below 23,
                    // so loading stays on; after page 3, 30 >= 23 and load-more is switched off.
                    mListView.noLoadMore();
                }

                // Advanced only after a non-empty reply, so the next load-more asks for the
                // following page; an empty reply leaves pageno unchanged.
                ++pageno;
            } else {
                // An empty or missing reply ends paging at once.
                mHandler.sendEmptyMessage(UPDATE_LIST);
                mListView.completeAction();
                mListView.noLoadMore();
            }
        } else if("like".equals(actionName)) {
            // Like replies pass 1 for a new like and 0 for a cancelled one; the follow replies
            // below do the same.
            likeOptionResult(1);
        } else if("cancelLike".equals(actionName)) {
            likeOptionResult(0);
        } else if("follow".equals(actionName)) {
            followOptionResult(1);
        } else if("cancelFollow".equals(actionName)) {
            followOptionResult(0);
        }
    }

    /**
     * 关注请求返回结果处理
     *
     * @param binaryValue
     *            二进制计算逻辑值
     */
    private void followOptionResult(int binaryValue) {
        // 获取被操作的数据
        UD001QuestionAndAnswerListBean bean = mData.get(optionItemPosition);
        // 社区关注模板流程参数
        String stPraise = bean.getSt_praise();
        // Recomputes st_praise at index 0 with binaryValue; the like handler works on index 1 of
        // the same string.
        String newStPraise = BinaryUtils.getValueByBinaryValue(stPraise, binaryValue, 0);
        bean.setSt_praise(newStPraise);

        showToast("操作成功。");

        // The bean was changed in place, so a notify is enough to redraw its row.
        mHandler.sendEmptyMessage(UPDATE_LIST);
    }

    /**
     * 点赞请求返回结果处理
     *
     * @param binaryValue
     *            二进制计算逻辑值
     */
    private void likeOptionResult(int binaryValue) {
        // 获取被操作的数据
        UD001QuestionAndAnswerListBean bean = mData.get(optionItemPosition);

        String stPraise = bean.getSt_praise();
        // Index 1 is the same position that onClickItemZambia reads to choose between like and
        // cancel.
        String newStPraise = BinaryUtils.getValueByBinaryValue(stPraise, binaryValue, 1);
        // 获取点赞数目
        String likes = bean.getLikes();
        long likesValue = 0;
        // An empty value or the literal text "null" counts as zero likes.
        if (!TextUtils.isEmpty(likes) && !"null".equals(likes)) {
            likesValue = Long.valueOf(likes);
        }

        // 点赞请求为1，则在次数计数上加1
        if (binaryValue == 1) {
            // Likes "4" become "5" after a like and "3" after a cancel.
            ++likesValue;
        } else {
            --likesValue;
        }

        bean.setLikes(likesValue + "");
        bean.setSt_praise(newStPraise);

        showToast("操作成功。");

        mHandler.sendEmptyMessage(UPDATE_LIST);
    }

    @Override
    public void initListener() throws Exception {
        // Pull-down restarts at page one; load-more keeps the current pageno, which already points
        // at the next page.
        mListView.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {

            @Override
            public void onRefresh() {
                // 刷新时从第一页重新获取数据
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
    public void initViewFromXML(Bundle arg0) throws Exception {
        mListView = (LoadRefreshListView) getView().findViewById(R.id.mListView);
        mListView.setDragPermissions(true, true);
        // Registers for location changes so that onSelectLocationUpdate reloads the list;
        // onDestroy detaches it again.
        MyApplication.userSelectLocationConcreteWatched.attach(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ud001_list_fragment;
    }

    /**
     * A Handler built without a looper is bound to the looper of the thread that creates the
     * fragment, so adapter updates run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            try {
                switch (msg.what) {

                    // 刷新数据
                    case UPDATE_LIST: {
                        // 初始化适配器
                        if (adapter == null) {
                            // The adapter is created lazily on the first update, with mData and
                            // this fragment as the button listener; later updates only notify it.
                            adapter = new UD001QuestionAndAnswerListAdapter(getActivity(), mData,
                                    R.layout.ud001_question_and_answer_list_item, false);
                            adapter.setOnClickItemButtonListener(UD001TravelsListFragment.this);
                            mListView.setAdapter(adapter);
                        }

                        adapter.notifyDataSetChanged();
                    }

                    break;
                }
            } catch (Exception e) {
                uploadException(e);
            }
        }

        ;
    };

    @Override
    public void onClickDeleteTribles(UD001QuestionAndAnswerListBean bean, int position) {

    }

    /**
     * UI接口实现回调
     *
     */
    @Override
    public void onClickItemBrowse(UD001QuestionAndAnswerListBean bean, int position) {
        // 记录被操作的数据，用于改变某一项时，快速获取更新
        optionItemPosition = position;
    }

    /**
     * UI接口实现回调 ，跳转到游记评论页面
     *
     */
    @Override
    public void onClickItemComment(UD001QuestionAndAnswerListBean bean, int position) {
        // 判断当前用户登录状态
        if(!UserInfo.getInstance().isLogin()) {
            // A user who is not logged in is sent to the login screen, and no position is
            // recorded.
            showToast("请先登录");

            // 启动登录页面
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            // 记录被操作的数据，用于改变某一项时，快速获取更新
            optionItemPosition = position;

            // 启动评论行程
            Intent intent = new Intent(getActivity(), VD001_3CommontTravelsActivity.class);
            // The bean and its list position go to the comment screen, whose result returns to
            // onActivityResult under REQUEST_COMMENT.
            intent.putExtra("resourceBean", bean);
            intent.putExtra("optionPosition", position);
            startActivityForResult(intent, REQUEST_COMMENT);
        }
    }

    /**
     * UI接口实现回调
     *
     */
    @Override
    public void onClickItemZambia(UD001QuestionAndAnswerListBean bean, int position) {
        try {
            // 记录被操作的数据，用于改变某一项时，快速获取更新
            optionItemPosition = position;

            String stPraise = bean.getSt_praise();

            // A missing status string is taken as not liked, so the tap sends a like.
            if (!TextUtils.isEmpty(stPraise)) {
                // 第1位表示点赞状态
                int bit = BinaryUtils.getBinaryByIndex(stPraise, 1);

                if (bit == 1) {
                    // 已点赞，则取消点赞操作
                    cancelLike(bean.getYid());
                } else {
                    // 没有点赞
                    like(bean.getYid());
                }
            } else {
                like(bean.getYid());
            }
        } catch (Exception e) {
            uploadException(e);
        }
    }

    /**
     * UI接口实现回调
     *
     */
    @Override
    public void onClickItemFollowReport(View clickView, final UD001QuestionAndAnswerListBean bean, int position) {
        // 判断当前用户登录状态
        if(!UserInfo.getInstance().isLogin()) {
            showToast("请先登录");

            // 启动登录页面
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            // 记录被操作的数据，用于改变某一项时，快速获取更新
            optionItemPosition = position;

            // 启动关注 /举报 弹出窗口
            FollowReportPopupWindow followReportPopupWindow = new FollowReportPopupWindow(
                    getActivity(), bean);
            followReportPopupWindow.setOnClickItemListener(new FollowReportPopupWindow.OnClickItemListener() {

                // 用户选择举报
                @Override
                public void onClickItemReport() {
                }

                // 用户关注或取消关注
                @Override
                public void onClickItemFollow(int followStatus) {
                    try {
                        // Status 1 sends an unfollow and any other value sends a follow; the reply
                        // reaches followOptionResult through handleActionSuccess.
                        switch (followStatus) {
                            case 1:
                                // 取消关注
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
            // The popup opens below the tapped view, offset by 10 dp converted to pixels for the
            // screen.
            followReportPopupWindow.showAsDropDown(clickView, 0, DensityUtils.dp2px(getActivity(), 10));
        }
    }


    // 取消关注请求
    private void cancelFollow(String userId) throws Exception {
        // The loading dialog is keyed by the same name as the action passed to the provider.
        showLoadingDialog("cancelFollow");
        ArrayMap<String, Object> params = new ArrayMap<String, Object>();
        Map<String, Object> adMap = new HashMap<String, Object>();
        // Cancel requests prefix the id with a minus sign. Follow requests send property "1" with
        // a user id, while like requests send "2" with a record id.
        adMap.put("praisefor", "-" + userId);
        adMap.put("property", "1");
        params.put("ad", adMap);
        porvider.likeOption("cancelFollow", params);
    }

    // 关注请求
    private void follow(String userId) throws Exception {
        showLoadingDialog("follow");
        ArrayMap<String, Object> params = new ArrayMap<String, Object>();
        Map<String, Object> adMap = new HashMap<String, Object>();
        adMap.put("praisefor", userId);
        adMap.put("property", "1");
        params.put("ad", adMap);
        porvider.likeOption("follow", params);
    }

    /**
     * 取消点赞请求
     *
     * @param id
     *            被点赞数据记录的唯一id
     * @throws Exception
     */
    private void cancelLike(String id) throws Exception {
        showLoadingDialog("cancelLike");
        ArrayMap<String, Object> params = new ArrayMap<String, Object>();
        Map<String, Object> adMap = new HashMap<String, Object>();
        adMap.put("praisefor", "-" + id);
        adMap.put("property", "2");
        params.put("ad", adMap);
        porvider.likeOption("cancelLike", params);
    }

    /**
     * 点赞请求
     *
     * @param id
     *            被点赞数据记录的唯一id
     * @throws Exception
     */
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
            // Only an OK result from the comment screen shows a message; the list is not reloaded.
            switch (resultCode) {
                case Activity.RESULT_OK:

                    switch (requestCode) {
                        case REQUEST_COMMENT:
                            showToast("评论页面返回");

                            break;

                        default:
                            break;
                    }

                default:
                    break;

            }
        } catch (Exception e) {
            uploadException(e);
        }
    }

    @Override
    public void onSelectLocationUpdate() {
        try {
            // A new selected location changes the coordinates that queryData sends, so the list
            // restarts from page one.
            pageno = 1;
            queryData();
        } catch (Exception e) {
            uploadException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching pairs with the attach in initViewFromXML.
        MyApplication.userSelectLocationConcreteWatched.remove(this);
    }
}
