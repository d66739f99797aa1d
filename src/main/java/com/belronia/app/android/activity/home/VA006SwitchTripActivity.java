/*
 * Shows the locally stored trips in a list and returns the one the user taps to the calling
 * activity as a RESULT_OK result, with the trip under the "resultBean" extra. initData loads the
 * trips from the user database on a worker thread. When there are some, it appends them to mData
 * and posts UPDATE_LIST so the handler builds or refreshes the adapter. When there are none, it
 * shows the empty-state view and, if the network is up, pushes unsynced trip records in one sync
 * request and then uploads stored CatIndia entries one at a time. handleActionFinish drives that
 * upload chain, and handleActionSuccess applies the sync result to the local database and deletes
 * each uploaded entry.
 */
package com.belronia.app.android.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pami.utils.JsonUtils;
import com.pami.utils.MLog;
import com.pami.utils.NetUtils;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.VA006SwitchTripAdapter;
import com.belronia.app.android.beans.CatIndiaDBBean;
import com.belronia.app.android.beans.SyncDataBean;
import com.belronia.app.android.beans.TripBean;
import com.belronia.app.android.beans.TripBillBean;
import com.belronia.app.android.beans.TripMember;
import com.belronia.app.android.beans.TripRollCallBean;
import com.belronia.app.android.beans.TripRoomBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.belronia.app.android.http.ImageUpLoader;
import com.belronia.app.android.requestporvider.SyncDataPorvider;
import com.belronia.app.android.utils.SyncDataUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * VA006《切换行程》界面
 */
public class VA006SwitchTripActivity extends BelroNiaBaseActivity {
    /**
     * Message code the handler answers by creating or refreshing the list adapter.
     */
    private static final int UPDATE_LIST = 0;

    private TextView text_right = null;
    private TextView noTrip = null;
    private ListView mListView = null;
    private VA006SwitchTripAdapter mAdapter = null;
    /**
     * Backing list shared with the adapter; it is filled on the worker thread in initData before
     * UPDATE_LIST is sent, and the item click listener reads it by position.
     */
    private List<TripBean> mData = new ArrayList<>();

    private SyncDataPorvider porvider = null;
    private ImageUpLoader imageUpLoader = null;
    /**
     * Entry most recently taken from uploadList; handleActionSuccess uses its id to delete the
     * matching database row, so it must stay set until that upload's result arrives.
     */
    private CatIndiaDBBean uploadBean = null;
    /**
     * Queue of entries still to upload; uploadCatIndia removes from the front, and
     * handleActionFinish keeps calling it while the queue is not empty.
     */
    private List<CatIndiaDBBean> uploadList = new ArrayList<CatIndiaDBBean>();
    /**
     * The handler is bound to the looper of the thread that constructs the activity, so
     * UPDATE_LIST messages sent from the worker thread are handled there and can touch the views.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case UPDATE_LIST:
                        // The adapter is built lazily on the first update over the same mData
                        // list, so later updates only need notifyDataSetChanged.
                        if (mAdapter == null) {
                            mAdapter = new VA006SwitchTripAdapter(VA006SwitchTripActivity.this, mData, R.layout.va006_switch_trip_activity_list_item);
                            mListView.setAdapter(mAdapter);
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            } catch (Exception e) {
                // Errors in the update go to uploadException rather than propagating out of
                // handleMessage.
                uploadException(e);
            }
        }
    };

    @Override
    public void fillView() throws Exception {
    }

    @Override
    public void initData() throws Exception {
        // The action names passed to these helpers ("sync_data_t_trip_rollcall" and
        // "uploadCatIndia") are the names the handleAction callbacks below match on.
        porvider = new SyncDataPorvider(this, this);
        imageUpLoader = new ImageUpLoader(this, this);
        // The database query runs off the main thread, and view changes are posted back through
        // runOnUiThread or the handler because views may only be changed on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TripBean> result = BelroniaUserDBManager.getInstance().queryAllTripBean();
                if (result == null || result.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mListView.setVisibility(View.GONE);
                            noTrip.setVisibility(View.VISIBLE);
                        }
                    });
                    // Syncing starts only when no local trips exist and a network connection is
                    // present; it runs on this worker thread.
                    if (NetUtils.isNetworkConnected(VA006SwitchTripActivity.this)) {
                        MLog.e("locationDebug", "开始同步数据。");
                        syncUserDataToService();
                    }
                } else {
                    // mData starts empty and is only appended to here, so after the first load the
                    // list holds exactly the queried trips.
                    mData.addAll(result);
                    mHandler.sendEmptyMessage(UPDATE_LIST);
                }
            }
        }).start();
    }

    @Override
    public void initListener() throws Exception {
        findViewById(R.id.left_img).setOnClickListener(this);
        text_right.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mData directly, which matches the adapter built over the same
                // list.
                TripBean bean = mData.get(position);
                Intent intent = new Intent();
                // The caller reads the chosen trip from the result Intent under the "resultBean"
                // key.
                intent.putExtra("resultBean", bean);
                setResult(RESULT_OK, intent);
                finishActivity();
            }
        });
    }

    @Override
    public void initViewFromXML(Bundle savedInstanceState) throws Exception {
        setTitleBar(R.layout.title_one);
        setContent(R.layout.va006_switch_trip_activity);
        setTitleName("我的行程列表");
        text_right = (TextView) findViewById(R.id.text_right);
        text_right.setText("添加行程");
        text_right.setTextColor(getResources().getColor(R.color.color_FF9900));
        text_right.setVisibility(View.VISIBLE);

        noTrip = (TextView) findViewById(R.id.noTrip);
        mListView = (ListView) findViewById(R.id.mListView);
    }

    @Override
    public void handleActionError(String actionName, Object obj) {

    }

    @Override
    public void handleActionFinish(String actionName, Object obj) {
        try {
            // Each finished upload starts the next one, so entries go up strictly one after
            // another until the queue is empty.
            if ("uploadCatIndia".equals(actionName) && !uploadList.isEmpty()) {
                uploadCatIndia();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleActionStart(String actionName, Object obj) {

    }

    @Override
    public void handleActionSuccess(String actionName, Object obj) {
        try {
            // Both the "res" and "data" fields of the sync response are handed to SyncDataUtils to
            // update the local database.
            if (actionName.equals("sync_data_t_trip_rollcall")) {
                MLog.e("locationDebug", "Service 同步工具数据结果：" + obj.toString());
                String res = JsonUtils.getFiledData(obj.toString(), "res");
                String data = JsonUtils.getFiledData(obj.toString(), "data");
                SyncDataUtils.updateLocationDataBaseByResSource(res);
                SyncDataUtils.updateLocationDataBaseByDataSource(data);
            } else if ("uploadCatIndia".equals(actionName)) {
                MLog.e("locationDebug", "Service 同步猫印数据结果：" + obj.toString());
                // Only the entry held in uploadBean is deleted, which is the one whose upload just
                // reported success; an entry not reported as successful stays in the database for
                // a later sync.
                BelroniaUserDBManager.getInstance().deleteCatIndiaBeanById(uploadBean.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onButtonClick(View v) throws Exception {
        // super runs first, so base-class click handling happens before the id switch.
        super.onButtonClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                finishActivity();
                break;
            case R.id.text_right:
                showToast("添加行程还没做");
                // The right-hand title button opens VB011_1_SendRouteActivity without waiting for
                // a result.
                Intent intent = new Intent(this, VB011_1_SendRouteActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Collects unsynced rows from four local tables (roll calls, bills, rooms, members). Each
     * non-empty table becomes one SyncDataBean, with tb set to the table name and td set to its
     * rows, and all of them go under "data" in a single request. For example, if only bills and
     * members have unsynced rows, dataList holds two entries, t_trip_bill then t_trip_member.
     * Without a login it only logs.
     */
    private void syncUserDataToService() {
        try {
            if (UserInfo.getInstance().isLogin()) {
                ArrayMap<String, Object> params = new ArrayMap<String, Object>();
                List<SyncDataBean> dataList = new ArrayList<SyncDataBean>();

                List<Object> tripRollCallTDList = null;
                SyncDataBean rollCallSDB = null;
                List<TripRollCallBean> tripRollCallList = BelroniaUserDBManager.getInstance().queryNoSyncTripRollCallBean();
                if (tripRollCallList != null && !tripRollCallList.isEmpty()) {
                    rollCallSDB = new SyncDataBean();
                    tripRollCallTDList = new ArrayList<Object>();
                    for (TripRollCallBean trcb : tripRollCallList) {
                        tripRollCallTDList.add(trcb);
                    }
                    rollCallSDB.setTb("t_trip_rollcall");
                    rollCallSDB.setTd(tripRollCallTDList);
                    dataList.add(rollCallSDB);
                }

                List<Object> tripBillTDList = null;
                SyncDataBean tripBillSDB = null;
                List<TripBillBean> tripBillList = BelroniaUserDBManager.getInstance().queryNoSyncTripBillBean();
                if (tripBillList != null && !tripBillList.isEmpty()) {
                    tripBillSDB = new SyncDataBean();
                    tripBillTDList = new ArrayList<Object>();
                    for (TripBillBean tbb : tripBillList) {
                        tripBillTDList.add(tbb);
                    }
                    tripBillSDB.setTb("t_trip_bill");
                    tripBillSDB.setTd(tripBillTDList);
                    dataList.add(tripBillSDB);
                }

                List<Object> tripRoomTDList = null;
                SyncDataBean tripRoomSDB = null;
                List<TripRoomBean> tripRoomList = BelroniaUserDBManager.getInstance().queryNoSyncTripRoomBean();
                if (tripRoomList != null && !tripRoomList.isEmpty()) {
                    tripRoomSDB = new SyncDataBean();
                    tripRoomTDList = new ArrayList<Object>();
                    for (TripRoomBean trb : tripRoomList) {
                        tripRoomTDList.add(trb);
                    }
                    tripRoomSDB.setTb("t_trip_room");
                    tripRoomSDB.setTd(tripRoomTDList);
                    dataList.add(tripRoomSDB);
                }

                List<Object> tripMemberTDList = null;
                SyncDataBean tripMemberSDB = null;
                List<TripMember> tripMemberList = BelroniaUserDBManager.getInstance().queryNoSynTripMember();
                if (tripMemberList != null && !tripMemberList.isEmpty()) {
                    tripMemberSDB = new SyncDataBean();
                    tripMemberTDList = new ArrayList<Object>();
                    for (TripMember tm : tripMemberList) {
                        tripMemberTDList.add(tm);
                    }
                    tripMemberSDB.setTb("t_trip_member");
                    tripMemberSDB.setTd(tripMemberTDList);
                    dataList.add(tripMemberSDB);
                }
                params.put("data", dataList);
                // The action name is the one handleActionSuccess checks for; the request is sent
                // even when dataList is empty.
                porvider.syncData("sync_data_t_trip_rollcall", params);

                // Clearing before reloading every stored entry means nothing left over from an
                // earlier run is queued twice.
                uploadList.clear();
                List<CatIndiaDBBean> tmp = BelroniaUserDBManager.getInstance().queryAllCatIndia();
                if (tmp != null && !tmp.isEmpty()) {
                    MLog.e("locationDebug", "开始同步猫印数据:" + tmp.size());
                    uploadList.addAll(tmp);
                    // Only the first upload starts here; the rest are started from
                    // handleActionFinish.
                    uploadCatIndia();
                } else {
                    MLog.e("locationDebug", "开始同步猫印数据:没有");
                }
            } else {
                MLog.e("locationDebug", "执行定时任务：没有登录");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pops the first queued entry into uploadBean, collects its files that exist on disk, and
     * uploads them together with the entry's fields as a JSON object under "ad". uploadList must
     * not be empty, otherwise remove(0) throws IndexOutOfBoundsException.
     */
    private void uploadCatIndia() throws Exception {
        uploadBean = uploadList.remove(0);
        List<File> files = new ArrayList<File>();
        String filesValue = uploadBean.getFiles();
        // The stored value is a comma-separated path list; for "/x/a.jpg,/x/b.jpg" where only
        // a.jpg exists, one file is sent. A null or blank value uploads the fields with no files.
        if (filesValue != null && !TextUtils.isEmpty(filesValue.trim())) {
            String[] filess = filesValue.split(",");
            for (String s : filess) {
                File ff = new File(s);
                if (ff.exists()) {
                    files.add(ff);
                }
            }
        }
        // These JSON keys carry the entry's stored fields unchanged, one key per getter.
        JSONObject jo = new JSONObject();
        jo.put("type", uploadBean.getType());
        jo.put("pos_add", uploadBean.getPos_add());
        jo.put("content", uploadBean.getContent());
        jo.put("aim_add", uploadBean.getAim_add());
        jo.put("aim_la", uploadBean.getAim_la());
        jo.put("aim_lo", uploadBean.getAim_lo());
        jo.put("property", uploadBean.getProperty());
        jo.put("time_active", uploadBean.getTime_active());
        ArrayMap<String, Object> params = new ArrayMap<String, Object>();
        params.put("ad", jo);
        imageUpLoader.uploadTravelsImage("uploadCatIndia", files, params, true);
    }
}
