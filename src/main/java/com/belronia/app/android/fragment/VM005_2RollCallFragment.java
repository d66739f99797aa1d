/*
 * Roll-call screen for one trip: members come from a saved draft (sync state 16) or from the
 * member table, each member gets a status, and a four-tab list shows them with per-status counts.
 * Statuses live on the objects in mTotalData; selectTab rebuilds mAdapterData from them, moves the
 * tab underline, refreshes the counters and posts UPDATE_LIST so the handler refreshes the
 * adapter. Commit recounts and serializes the members into a roll-call record with sync state 8,
 * stores it locally and sends it through the sync provider. Destroying the fragment without a
 * successful commit stores the current marks as a state-16 draft.
 */
package com.belronia.app.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.utils.JsonUtils;
import com.pami.widget.ChooseButton;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.message.VM005_3RollCallRecordActivity;
import com.belronia.app.android.adapter.VM005_2RollCallAdapter;
import com.belronia.app.android.beans.SyncDataBean;
import com.belronia.app.android.beans.TripMember;
import com.belronia.app.android.beans.TripRollCallBean;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.belronia.app.android.requestporvider.SyncDataPorvider;
import com.belronia.app.android.utils.SyncDataUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
* @ClassName: VM005_2RollCallFragment
* @Description: 点名
*/
public class VM005_2RollCallFragment extends BelroniaBaseFragment implements VM005_2RollCallAdapter.OnTripMemberStatusUpdateListener {
    /**
     * The only message the handler acts on: refresh the list adapter, creating it on first use.
     */
    private static final int UPDATE_LIST = 0;
    /**
     * Sends committed roll calls to the server; the answers come back in handleActionSuccess and
     * handleActionError under the action name t_trip_rollcall.
     */
    private SyncDataPorvider porvider = null;
    /**
     * Underline under the selected tab; selectTab sets its width and left margin from
     * totalLayoutWidth and topTabWidth.
     */
    private View markLine = null;
    /**
     * Pixel width of the 'all' tab, set in initTopTabView as 330/720 of the screen width.
     */
    private int totalLayoutWidth = 0;
    /**
     * Width of each of the three status tabs: the screen width left after the 'all' tab, split in
     * three.
     */
    private int topTabWidth = 0;
    private TextView absentNum = null;
    private TextView haveToNum = null;
    private TextView notToNum = null;
    private TextView totalNum = null;
    private TextView waitForNum = null;
    /**
     * Toggle that limits the 'all' tab to members still waiting (status 0).
     */
    private ChooseButton waitForNChooseButton = null;
    private ListView mListView = null;
    /**
     * 全部数据
     */
    private List<TripMember> mTotalData = new ArrayList<>();
    /**
     * ListView 加载的数据
     */
    private List<TripMember> mAdapterData = new ArrayList<>();
    /**
     * Created lazily by the handler on the first UPDATE_LIST and bound to mAdapterData.
     */
    private VM005_2RollCallAdapter mAdapter = null;
    private String tripName = null;
    /**
     * Stays -1 when the arguments carry no tripId.
     */
    private int tripId = -1;
    /**
     * 点名缓存 对象
     */
    private TripRollCallBean cacheBean = null;
    /**
     * 标识是否点击了点名按钮
     */
    private boolean isClickRollCall = false;
    /**
     * 0 means all, and 1 to 3 name the member status shown; for tabs 1-3 selectTab keeps members
     * whose status equals this index, so tab index and status code must stay aligned.
     */
    private int selectTabPosition = 0;
    /**
     * Mirrors the toggle and is only consulted while tab 0 is selected.
     */
    private boolean isShowWaitFor = false;

    /**
     * Prefers the state-16 draft for this trip, whose detail JSON holds the members with their
     * marks, over the plain member list. It uses totalNum and, through selectTab, the tab views,
     * so initViewFromXML must have run first. A null or empty result leaves both lists empty and
     * the total label untouched.
     */
    @Override
    public void initData() throws Exception {
        porvider = new SyncDataPorvider(getActivity(), this);
        Bundle bundle = getArguments();
        this.tripName = bundle.getString("tripName");
        this.tripId = bundle.getInt("tripId", -1);
        // The 16 is the temporary-cache sync state that saveDataToCache writes, so this finds the
        // unfinished draft.
        this.cacheBean = BelroniaUserDBManager.getInstance().queryTripRollCallBean(tripId, 16);
        if (this.cacheBean != null) {
            final Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<TripMember> type, so Gson
            // builds TripMember objects rather than maps.
            final Type type = new TypeToken<List<TripMember>>(){}.getType();
            List<TripMember> tmp = gson.fromJson(cacheBean.getDetail(), type);
            if (tmp != null && !tmp.isEmpty()) {
                mTotalData.addAll(tmp);
                // mAdapterData starts as a copy of all members; selectTab rebuilds it right after.
                mAdapterData.addAll(mTotalData);
                totalNum.setText("(" + mTotalData.size() + ")");
            }
        } else {
            List<TripMember> tmp = BelroniaUserDBManager.getInstance().queryTripMember(tripId);
            if (tmp != null && !tmp.isEmpty()) {
                mTotalData.addAll(tmp);
                mAdapterData.addAll(mTotalData);
                totalNum.setText("(" + mTotalData.size() + ")");
            }
        }
        // Tab 0 is the initial selection, so this shows everyone and fills the per-status
        // counters.
        selectTab();
    }

    /**
     * initTopTabView runs first so the tabs are sized before the counters, list and toggle used by
     * selectTab are looked up; the title's right icon is made visible here.
     */
    @Override
    public void initViewFromXML(Bundle savedInstanceState) throws Exception {
        initTopTabView();
        markLine = getView().findViewById(R.id.markLine);
        totalNum = (TextView) getView().findViewById(R.id.totalNum);
        haveToNum = (TextView) getView().findViewById(R.id.haveToNum);
        notToNum = (TextView) getView().findViewById(R.id.notToNum);
        absentNum = (TextView) getView().findViewById(R.id.absentNum);
        absentNum = (TextView) getView().findViewById(R.id.absentNum);
        waitForNum = (TextView) getView().findViewById(R.id.waitForNum);
        waitForNChooseButton = (ChooseButton) getView().findViewById(R.id.waitForNChooseButton);
        mListView = (ListView) getView().findViewById(R.id.mListView);

        ((TextView) getView().findViewById(R.id.left)).setText("点名");
        ImageView right = (ImageView) getView().findViewById(R.id.right);
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.drawable.roll_call_record_icon);
    }

    /**
     * Reset, commit, record and back clicks are all routed to onButtonClick.
     */
    @Override
    public void initListener() throws Exception {
        getView().findViewById(R.id.resetRollCall).setOnClickListener(this);
        getView().findViewById(R.id.commitBtn).setOnClickListener(this);
        getView().findViewById(R.id.relative_right).setOnClickListener(this);
        getView().findViewById(R.id.left_img).setOnClickListener(this);
        waitForNChooseButton.SetOnChangedListener(new ChooseButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean isChecked) {
                isShowWaitFor = isChecked;
                // The adapter does not exist until the first UPDATE_LIST has been handled.
                if (mAdapter != null) {
                    mAdapter.setWaitFor(isChecked);
                }
                // Tabs 1-3 list only marked members, which the toggle does not affect, so only tab
                // 0 needs rebuilding.
                if (selectTabPosition == 0) {
                    selectTab();
                }
            }
        });
    }

    @Override
    public void fillView() throws Exception {

    }

    private Object getPackageManager() {
        return getPackageManager();
    }

    /**
    * 初始化顶部导航条
    *
    * @Title: initTopTabView
    */
    private void initTopTabView() throws Exception {
        LinearLayout totalLayout = (LinearLayout) getView().findViewById(R.id.totalLayout);
        LinearLayout haveToLayout = (LinearLayout) getView().findViewById(R.id.haveToLayout);
        LinearLayout notToLayout = (LinearLayout) getView().findViewById(R.id.notToLayout);
        LinearLayout absentLayout = (LinearLayout) getView().findViewById(R.id.absentLayout);
        LinearLayout.LayoutParams totalLp = (LinearLayout.LayoutParams) totalLayout.getLayoutParams();
        int phoneWidth = MyApplication.getInstance().getDiaplayWidth();
        // Worked example: a 720 px screen gives 330 for the 'all' tab and (720 - 330) / 3 = 130
        // per status tab; a 1080 px screen gives 495 and 195. Multiplying before dividing keeps
        // integer precision.
        totalLayoutWidth = 330 * phoneWidth / 720;
        totalLp.width = totalLayoutWidth;
        totalLayout.setLayoutParams(totalLp);
        // The integer division can leave up to 2 px of the width unassigned.
        topTabWidth = (phoneWidth - totalLayoutWidth) / 3;
        LinearLayout.LayoutParams haveToLp = (LinearLayout.LayoutParams) haveToLayout.getLayoutParams();
        haveToLp.width = topTabWidth;
        haveToLayout.setLayoutParams(haveToLp);

        LinearLayout.LayoutParams notToLp = (LinearLayout.LayoutParams) notToLayout.getLayoutParams();
        notToLp.width = topTabWidth;
        notToLayout.setLayoutParams(notToLp);

        LinearLayout.LayoutParams absentLp = (LinearLayout.LayoutParams) absentLayout.getLayoutParams();
        absentLp.width = topTabWidth;
        absentLayout.setLayoutParams(absentLp);
        // Each tab click goes to onButtonClick, which maps it to selectTabPosition 0-3.
        totalLayout.setOnClickListener(this);
        haveToLayout.setOnClickListener(this);
        notToLayout.setOnClickListener(this);
        absentLayout.setOnClickListener(this);
    }

    /**
     * Tab clicks only change selectTabPosition and rebuild the list; reset returns every member to
     * status 0 (waiting) in memory only, and nothing is stored until commit or onDestroy.
     */
    @Override
    protected void onButtonClick(View v) throws Exception {
        super.onButtonClick(v);
        switch (v.getId()) {
            case R.id.totalLayout:
                selectTabPosition = 0;
                selectTab();
                break;
            case R.id.haveToLayout:
                selectTabPosition = 1;
                selectTab();
                break;
            case R.id.notToLayout:
                selectTabPosition = 2;
                selectTab();
                break;
            case R.id.absentLayout:
                selectTabPosition = 3;
                selectTab();
                break;
            case R.id.resetRollCall: {
                // An empty member list leaves the view unchanged.
                if (mTotalData != null && !mTotalData.isEmpty()) {
                    for (TripMember tm : mTotalData) {
                        tm.setUserStatus(0);
                    }
                    selectTab();
                }
            }
            break;
            case R.id.commitBtn:
                saveRollCallData();
                break;
            case R.id.relative_right: {
                // Opens the roll-call history for the same trip, passing its name and id.
                Intent intent = new Intent(getActivity(), VM005_3RollCallRecordActivity.class);
                intent.putExtra("tripName", tripName);
                intent.putExtra("tripId", tripId);
                startActivity(intent);
            }
            break;
            case R.id.left_img:
                finishActivity();
                break;
        }
    }

    /**
     * 点击点名，把数据上传到服务器，并更新到本地DB
     */
    private void saveRollCallData() {
        // With a loaded draft, the draft row itself is recounted, moved to sync state 8 and
        // updated by its timestamp; otherwise a new state-8 record is created and saved. Only
        // after the local write succeeds is isClickRollCall set, so onDestroy will not overwrite
        // it with a draft. The record is then wrapped as one SyncDataBean for table
        // t_trip_rollcall under the 'data' key and sent, and the loading dialog stays up until the
        // provider answers.
        try {
            showLoadingDialog("sync_data_to_server");
            if (cacheBean != null) {
                // With state 8 setRollCallNum always returns the bean; it updates cacheBean in
                // place, so its return value is not needed here.
                setRollCallNum(cacheBean, 8);
                cacheBean.setSyn_st(8);
                if (BelroniaUserDBManager.getInstance().updateTripRollCallBeanByTimestam(cacheBean)) {
                    isClickRollCall = true;
                    //更新网络数据
                    final ArrayMap<String, Object> params = new ArrayMap<>();
                    List<Object> paramsList = new ArrayList<>();
                    paramsList.add(cacheBean);
                    final SyncDataBean syncDataBean = new SyncDataBean();
                    syncDataBean.setTb("t_trip_rollcall");
                    syncDataBean.setTd(paramsList);
                    List<SyncDataBean> dataList = new ArrayList<>();
                    dataList.add(syncDataBean);
                    params.put("data", dataList);
                    porvider.syncData("t_trip_rollcall", params);
                }else{
                    showToast("操作失败。请稍后再试。");
                    dismissDialog();
                }
            } else {
                TripRollCallBean bean = createTripRollCallBeanByStatus(8);
                if (bean == null) {
                    showToast("操作失败。请稍后再试。");
                    dismissDialog();
                } else {
                    // The record returned by saveTripRollCallBean is what gets sent; null is
                    // treated as a failed insert.
                    TripRollCallBean result = BelroniaUserDBManager.getInstance().saveTripRollCallBean(bean);
                    if (result == null) {
                        showToast("操作失败。请稍后再试。");
                        dismissDialog();
                    } else {
                        isClickRollCall = true;
                        //更新网络数据
                        final ArrayMap<String, Object> params = new ArrayMap<>();
                        List<Object> paramsList = new ArrayList<>();
                        paramsList.add(result);
                        final SyncDataBean syncDataBean = new SyncDataBean();
                        syncDataBean.setTb("t_trip_rollcall");
                        syncDataBean.setTd(paramsList);
                        List<SyncDataBean> dataList = new ArrayList<>();
                        dataList.add(syncDataBean);
                        params.put("data", dataList);
                        porvider.syncData("t_trip_rollcall", params);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is reported and the dialog closed; the dismiss has its own guard so
            // its failure cannot escape.
            uploadException(e);
            try {
                dismissDialog();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Keeps the current marks as a draft when the fragment goes away; failures are reported, not
     * thrown, so teardown continues.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            saveDataToCache();
        } catch (Exception e) {
            uploadException(e);
        }
    }

    /**
     * 把数据缓存到本地
     *
     * @throws Exception
     * @Title: saveDataToCache
     * @return void
     */
    private void saveDataToCache() throws Exception {
        //没有点名的情况下才需要保存为临时数据
        if (!isClickRollCall) {
            //cacheBean不为空：更新旧数据
            if (this.cacheBean != null) {
                // Recounts the statuses and reserializes the list into the draft loaded at start,
                // also when it is reset to nothing marked (setRollCallNum then returns null).
                TripRollCallBean bean = setRollCallNum(cacheBean, 16);
                // Forcing state 16 keeps this row findable by the state-16 lookup in initData.
                cacheBean.setSyn_st(16);
                BelroniaUserDBManager.getInstance().updateTripRollCallBean(cacheBean);
                log("更新点名数据【临时缓存】");
            } else {
                // Without a draft, a new state-16 record is built with a fresh UUID and timestamp;
                // setRollCallNum returns null for it when nobody is marked.
                TripRollCallBean bean = createTripRollCallBeanByStatus(16);
                BelroniaUserDBManager.getInstance().saveTripRollCallBean(bean);
                log("保存点名数据【临时缓存】");
            }
        }
    }

    /**
     * 按同步状态创建点名数据
     *
     * @throws Exception
     * @Title: createTripRollCallBeanByStatus
     * @return TripRollCallBean
     */
    private TripRollCallBean createTripRollCallBeanByStatus(int syn_st) throws Exception {
        // The same millisecond timestamp serves as both the record timestamp and the roll-call
        // date, count0 holds the total member count, and setRollCallNum fills the other counts and
        // the detail JSON.
        TripRollCallBean bean = new TripRollCallBean();
        bean.setTripid(this.tripId);
        String time = System.currentTimeMillis() + "";
        bean.setTimestam(time);
        bean.setSyn_uuid(getUUID());
        bean.setSyn_st(syn_st);
        //点名时间
        bean.setRec_date(time);
        bean.setRec_title(tripName);
        //点名类型为2
        bean.setRec_type("2");
        bean.setCount0(mTotalData.size());
        return setRollCallNum(bean, syn_st);
    }

    /**
     * 计算点名人数
     *
     * @param bean
     * @param syn_st
     * @return
     * @throws Exception
     */
    private TripRollCallBean setRollCallNum(TripRollCallBean bean, int syn_st) throws Exception {
        // Counts statuses 1, 2 and 3 into count1 to count3; status 0 and any other value are not
        // counted. Example: statuses [1, 1, 3, 0] give 2, 0 and 1. The bean is changed in place.
        int haveToIndex = 0;
        int notToIndex = 0;
        int absentIndex = 0;
        for (TripMember tm : mTotalData) {
            switch (tm.getUserStatus()) {
                case 1:
                    haveToIndex++;
                    break;
                case 2:
                    notToIndex++;
                    break;
                case 3:
                    absentIndex++;
                    break;
            }
        }
        bean.setCount1(haveToIndex);
        bean.setCount2(notToIndex);
        bean.setCount3(absentIndex);
        final Gson gson = new Gson();
        final Type type = new TypeToken<List<TripMember>>(){}.getType();
        // detail holds every member with its status, waiting ones included, and initData reads it
        // back with the same type.
        bean.setDetail(gson.toJson(mTotalData, type));
        //syn_st 为 16（临时缓存）且3种点名人数都为0（所有人都处于'等待点名'）时返回 null
        return syn_st == 16 && (haveToIndex <= 0 && notToIndex <= 0 && absentIndex <= 0) ? null : bean;
    }

    /**
     * 点击'全部'、'必到'、'可到'、'缺席'、'重置'按钮 切换列表数据
     *
     * @Title: selectTab
     */
    private void selectTab() {
        // Tab 0 spans the 'all' width from the left edge; tab n (1-3) spans one tab width starting
        // at totalLayoutWidth + (n - 1) * topTabWidth. With the 720 px example tab 3 starts at 330
        // + 260 = 590.
        switch (selectTabPosition) {
            case 0: {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) markLine.getLayoutParams();
                lp.width = totalLayoutWidth;
                lp.leftMargin = 0;
                markLine.setLayoutParams(lp);
            }
            break;
            case 1: {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) markLine.getLayoutParams();
                lp.width = topTabWidth;
                lp.leftMargin = totalLayoutWidth;
                markLine.setLayoutParams(lp);
            }
            break;
            case 2: {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) markLine.getLayoutParams();
                lp.width = topTabWidth;
                lp.leftMargin = totalLayoutWidth + topTabWidth;
                markLine.setLayoutParams(lp);
            }
            break;
            case 3: {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) markLine.getLayoutParams();
                lp.width = topTabWidth;
                lp.leftMargin = totalLayoutWidth + topTabWidth * 2;
                markLine.setLayoutParams(lp);
            }
            break;

        }
        // The counters run over all members whatever the tab, so every label stays correct while
        // the list is filtered.
        int haveToIndex = 0;
        int notToIndex = 0;
        int absentIndex = 0;
        int waitForIndex = 0;
        mAdapterData.clear();
        if (mTotalData != null && !mTotalData.isEmpty()) {
            for (TripMember bean : mTotalData) {
                if (selectTabPosition == 0) {
                    // With the wait-only toggle on, tab 0 keeps only members whose status equals
                    // 0, those still waiting.
                    if (isShowWaitFor) {
                        if (bean.getUserStatus() == selectTabPosition) {
                            mAdapterData.add(bean);
                        }
                    } else {
                        mAdapterData.add(bean);
                    }
                } else {
                    if (bean.getUserStatus() == selectTabPosition) {
                        mAdapterData.add(bean);
                    }
                }
                switch (bean.getUserStatus()) {
                    case 1:
                        haveToIndex++;
                        break;
                    case 2:
                        notToIndex++;
                        break;
                    case 3:
                        absentIndex++;
                        break;
                    // Status 0 and any unexpected value count as waiting.
                    default:
                        waitForIndex++;
                        break;
                }
            }
        }

        haveToNum.setText("(" + haveToIndex + ")");
        notToNum.setText("(" + notToIndex + ")");
        absentNum.setText("(" + absentIndex + ")");
        waitForNum.setText("等待（" + waitForIndex + "）");

        // The refresh is posted through the handler rather than done inline; the adapter holds
        // mAdapterData itself, so clearing and refilling it above is what the refresh shows.
        mHandler.sendEmptyMessage(UPDATE_LIST);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vm005_2_roll_call_fragment;
    }

    /**
     * 更新 TripMember 状态回调
     */
    @Override
    public void onUpdateTripMemberStatus(TripMember bean, int tagStatus) {
        // Matches by uid against mTotalData and changes only the first match, then rebuilds the
        // current tab so the counters update and a member whose new status no longer fits the tab
        // drops out.
        try {
            for (TripMember tm : mTotalData) {
                if (tm.getUid() == bean.getUid()) {
                    tm.setUserStatus(tagStatus);
                    break;
                }
            }
            selectTab();
        } catch (Exception e) {
            uploadException(e);
        }
    }

    /**
     * For a t_trip_rollcall answer, the 'res' and 'data' fields of the response text go to
     * SyncDataUtils to update the local database, then the screen closes; other action names are
     * ignored.
     */
    @Override
    public void handleActionSuccess(String actionName, Object object) {
        try {
            if ("t_trip_rollcall".equals(actionName)) {
                String res = JsonUtils.getFiledData(object.toString(), "res");
                String data = JsonUtils.getFiledData(object.toString(), "data");
                SyncDataUtils.updateLocationDataBaseByResSource(res);
                SyncDataUtils.updateLocationDataBaseByDataSource(data);
                showToast("操作成功。");
                finishActivity();
            }
        } catch (Exception e) {
            uploadException(e);
        }
    }

    /**
     * A failed upload also closes the screen; the record is already stored locally with sync state
     * 8.
     */
    @Override
    public void handleActionError(String actionName, Object object) {
        if ("t_trip_rollcall".equals(actionName)) {
            showToast("操作成功。");
            finishActivity();
        }
    }

    /**
     * Created with the no-argument constructor, so it delivers on the looper of the thread that
     * constructs the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case UPDATE_LIST: {
                        // The first refresh creates the adapter over mAdapterData and registers
                        // this fragment for status changes; later ones only notify.
                        if (mAdapter == null) {
                            mAdapter = new VM005_2RollCallAdapter(getActivity(), mAdapterData, R.layout.vm005_2_roll_call_fragment_list_item);
                            mAdapter.setOnTripMemberStatusUpdateListener(VM005_2RollCallFragment.this);
                            mListView.setAdapter(mAdapter);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
