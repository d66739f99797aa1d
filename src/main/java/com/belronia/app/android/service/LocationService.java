/*
 * A started service that requests a location fix every ten minutes from creation. When the network
 * is up and the user is logged in, it also pushes unsynced local trip records to the server and
 * uploads stored CatIndia records one at a time. The timer thread groups pending rows from four
 * tables into table-tagged SyncDataBean entries and sends them as one request. The server's reply
 * is written back to the local database in handleActionSuccess. CatIndia uploads run as a chain
 * through the listener callbacks, and uploadList, uploadBean and uploading are shared between the
 * timer thread and those callbacks under the service's monitor.
 */
package com.belronia.app.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.pami.listener.HttpActionListener;
import com.pami.utils.JsonUtils;
import com.pami.utils.MLog;
import com.pami.utils.NetUtils;
import com.belronia.app.android.beans.CatIndiaDBBean;
import com.belronia.app.android.beans.SyncDataBean;
import com.belronia.app.android.beans.TripBillBean;
import com.belronia.app.android.beans.TripMember;
import com.belronia.app.android.beans.TripRollCallBean;
import com.belronia.app.android.beans.TripRoomBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.belronia.app.android.http.ImageUpLoader;
import com.belronia.app.android.requestporvider.SyncDataPorvider;
import com.belronia.app.android.utils.CurrentLocationUtil;
import com.belronia.app.android.utils.SyncDataUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LocationService extends Service implements HttpActionListener {

    /**
     * Timer period in milliseconds: 10 × 60 × 1000 = 600000, i.e. ten minutes.
     */
    private static final long INTERVAL_TIME = 10 * 60 * 1000l;

    /**
     * Sends the batched sync request; this service is its listener, so replies arrive in the
     * handleAction callbacks below.
     */
    private SyncDataPorvider porvider = null;
    private ImageUpLoader imageUpLoader = null;

    private CurrentLocationUtil currentLocationUtil = null; // 当前位置

    /**
     * 需要上传的猫印的bean
     */
    private CatIndiaDBBean uploadBean = null;
    /**
     * 猫印上传队列
     */
    private List<CatIndiaDBBean> uploadList = new ArrayList<CatIndiaDBBean>();
    /**
     * 猫印上传队列是否正在上传
     */
    private boolean uploading = false;

    /**
     * Created in onCreate and cancelled in onDestroy.
     */
    private Timer timer = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered, so the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        currentLocationUtil = new CurrentLocationUtil(getApplicationContext());
        porvider = new SyncDataPorvider(getApplicationContext(), this);
        imageUpLoader = new ImageUpLoader(getApplicationContext(), this);

        // Timer runs its tasks on its own background thread, not the main thread.
        timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                MLog.e("locationDebug", "执行定时任务：" + System.currentTimeMillis());
                // Location is requested on every tick, even when there is no network or no login.
                currentLocationUtil.startLocation(null);  // 定位位置
                // An offline tick skips syncing entirely; the next attempt comes one interval
                // later.
                if (NetUtils.isNetworkConnected(LocationService.this)) { // 网络状态
                    syncDataToService();
                } else {
                    MLog.e("locationDebug", "执行定时任务：无网络");
                }
            }
        };
        // Zero delay makes the first run happen at once; after that, runs are spaced INTERVAL_TIME
        // apart.
        timer.schedule(task, 0, INTERVAL_TIME);
    }

    private void syncDataToService() {
        syncUserDataToService();
    }

    /**
     * Synchronized on the service instance, the same monitor as handleActionSuccess and
     * handleActionFinish. A queue rebuild therefore cannot interleave with an upload callback.
     */
    private synchronized void syncUserDataToService() {
        try {
            // When logged out, nothing is queried or sent.
            if (UserInfo.getInstance().isLogin()) {
                ArrayMap<String, Object> params = new ArrayMap<String, Object>();
                // Gets one SyncDataBean per table that has pending rows: tb holds the table name
                // and td the rows as plain Objects.
                List<SyncDataBean> dataList = new ArrayList<SyncDataBean>();

                // Each of the four tables is handled the same way, and a null or empty result adds
                // no entry.
                List<TripRollCallBean> tripRollCallList = BelroniaUserDBManager.getInstance().queryNoSyncTripRollCallBean();
                if (tripRollCallList != null && !tripRollCallList.isEmpty()) {
                    SyncDataBean rollCallSDB = new SyncDataBean();
                    List<Object> tripRollCallTDList = new ArrayList<Object>();
                    for (TripRollCallBean trcb : tripRollCallList) {
                        tripRollCallTDList.add(trcb);
                    }
                    rollCallSDB.setTb("t_trip_rollcall");
                    rollCallSDB.setTd(tripRollCallTDList);
                    dataList.add(rollCallSDB);
                }

                List<TripBillBean> tripBillList = BelroniaUserDBManager.getInstance().queryNoSyncTripBillBean();
                if (tripBillList != null && !tripBillList.isEmpty()) {
                    SyncDataBean tripBillSDB = new SyncDataBean();
                    List<Object> tripBillTDList = new ArrayList<Object>();

                    for (TripBillBean tbb : tripBillList) {
                        tripBillTDList.add(tbb);
                    }
                    tripBillSDB.setTb("t_trip_bill");
                    tripBillSDB.setTd(tripBillTDList);
                    dataList.add(tripBillSDB);
                }
                List<TripRoomBean> tripRoomList = BelroniaUserDBManager.getInstance().queryNoSyncTripRoomBean();
                if (tripRoomList != null && !tripRoomList.isEmpty()) {
                    SyncDataBean tripRoomSDB = new SyncDataBean();
                    List<Object> tripRoomTDList = new ArrayList<Object>();
                    for (TripRoomBean trb : tripRoomList) {
                        tripRoomTDList.add(trb);
                    }
                    tripRoomSDB.setTb("t_trip_room");
                    tripRoomSDB.setTd(tripRoomTDList);
                    dataList.add(tripRoomSDB);
                }
                List<TripMember> tripMemberList = BelroniaUserDBManager.getInstance().queryNoSynTripMember();
                if (tripMemberList != null && !tripMemberList.isEmpty()) {
                    SyncDataBean tripMemberSDB = new SyncDataBean();
                    List<Object> tripMemberTDList = new ArrayList<Object>();
                    for (TripMember tm : tripMemberList) {
                        tripMemberTDList.add(tm);
                    }
                    tripMemberSDB.setTb("t_trip_member");
                    tripMemberSDB.setTd(tripMemberTDList);
                    dataList.add(tripMemberSDB);
                }
                // The request goes out on every logged-in tick, carrying an empty list when no
                // table has pending rows.
                params.put("data", dataList);
                // This single action name covers the whole four-table batch, and
                // handleActionSuccess matches on it.
                porvider.syncData("sync_data_t_trip_rollcall", params);

                // The queue is rebuilt from the database on each run with no upload in progress.
                // Records are only deleted after a successful upload, so nothing is lost.
                if (uploading) {
                    return;
                }
                // Reached only while no chain is running; the whole CatIndia table is then
                // reloaded into the queue.
                uploadList.clear();
                List<CatIndiaDBBean> tmp = BelroniaUserDBManager.getInstance().queryAllCatIndia();
                if (tmp != null && !tmp.isEmpty()) {
                    MLog.e("locationDebug", "开始同步猫印数据:" + tmp.size());
                    uploadList.addAll(tmp);
                    // Set before the first upload, so later ticks stop at the guard above until
                    // handleActionFinish clears it.
                    uploading = true;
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
     * 上传猫印
     * 
     * @throws Exception
     */
    private void uploadCatIndia() throws Exception {
        // Precondition: the list is not empty; both callers check this first. uploadBean keeps the
        // taken record so the success callback can delete it by id.
        uploadBean = uploadList.remove(0);

        List<File> files = new ArrayList<File>();
        String filesValue = uploadBean.getFiles();
        // Files are stored as comma-separated paths, e.g. "a.jpg,b.jpg" gives two entries. Paths
        // that no longer exist are skipped, so a record may upload with fewer files or none.
        if (filesValue != null && !TextUtils.isEmpty(filesValue.trim())) {
            String[] filess = filesValue.split(",");
            for (String s : filess) {
                File ff = new File(s);
                if (ff.exists()) {
                    files.add(ff);
                }
            }
        }
        // The record's fields travel as a JSON object under "ad". JSONObject.put with a null value
        // leaves that key out.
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
        // The action name "uploadCatIndia" routes the upload's callbacks to the branches below.
        imageUpLoader.uploadTravelsImage("uploadCatIndia", files, params, true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Defers to Service's default restart behaviour; the timer was already started in
        // onCreate.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops future ticks; a tick that is already running completes.
        timer.cancel();
        currentLocationUtil.onDestroy();
    }

    @Override
    public void handleActionError(String actionName, Object object) {
    }

    @Override
    public synchronized void handleActionFinish(String actionName, Object object) {
        try {
            if ("uploadCatIndia".equals(actionName)) {
                // 上传猫印
                if (!uploadList.isEmpty()) {
                    uploadCatIndia();
                } else {
                    uploading = false;
                }
            }
        } catch (Exception e) {
            // Clearing the flag lets the next tick rebuild the queue from the database.
            uploading = false;
            e.printStackTrace();
        }

    }

    @Override
    public void handleActionStart(String actionName, Object object) {
    }

    @Override
    public synchronized void handleActionSuccess(String actionName, Object object) {
        try {
            if (actionName.equals("sync_data_t_trip_rollcall")) {
                MLog.e("locationDebug", "Service 同步工具数据结果：" + object.toString());
                String res = JsonUtils.getFiledData(object.toString(),
                        "res");
                String data = JsonUtils.getFiledData(object.toString(),
                        "data");
                SyncDataUtils.updateLocationDataBaseByResSource(res);
                SyncDataUtils.updateLocationDataBaseByDataSource(data);
            } else if ("uploadCatIndia".equals(actionName)) {
                // 上传猫印
                MLog.e("locationDebug", "Service 同步猫印数据结果：" + object.toString());
                // 上传成功后删除
                BelroniaUserDBManager.getInstance().deleteCatIndiaBeanById(uploadBean.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
