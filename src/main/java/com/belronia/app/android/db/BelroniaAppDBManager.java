/*
 * Gives the app one shared access point to its SQLite cache. The instance exists from class load,
 * but initDB must run first: until then the helper is null, writes return without doing anything
 * and settings queries return null. Hardware rows are inserted and the first one is read back. The
 * key/value settings table is read only through queryAppSettingBean, which turns each row into an
 * AppSettingBean; the fixed-key helpers and the save-or-update path all go through it. Many
 * methods lock this instance, and because Java locks are reentrant, saveAndUpdateAppSettingBean
 * can call the query and update methods while it holds the lock.
 */
package com.belronia.app.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pami.utils.MLog;
import com.belronia.app.android.beans.AppSettingBean;
import com.belronia.app.android.beans.DeviceHardwareBean;
import com.belronia.app.android.db.util.BelroNiaDBORBeanSwitchUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * BelroniaApp 数据库管理类 ，是单例类
 */
public class BelroniaAppDBManager {

    /**
     * Created eagerly, so getInstance never returns null, though the object may still lack a
     * helper until initDB runs.
     */
    private static BelroniaAppDBManager mDBManager = new BelroniaAppDBManager();

    public static BelroniaAppDBManager getInstance() {
        return mDBManager;
    }

    /**
     * Null until initDB runs; each write method and queryAppSettingBean tests it before touching
     * the database.
     */
    private BelroniaAppOpenHelper mBelroniaAppOpenHelper = null;

    public void initDB(Context context) {
        // The helper class returns the single helper it holds, built from the application context
        // on the first call, so repeated calls reuse that helper unless it was reset in between.
        mBelroniaAppOpenHelper = BelroniaAppOpenHelper.getInstance(context);
    }

    private String TAG = "dbLog";

    /**
     * 保存设备硬件信息
     *
     * 将数据保存到数据库
     */
    public synchronized void saveDeviceHardwareBean(DeviceHardwareBean deviceHardwareBean) {
        try {
            if (mBelroniaAppOpenHelper != null) {
                // On first use this can create the database file, which runs onCreate and builds
                // both tables before the insert.
                SQLiteDatabase db = mBelroniaAppOpenHelper.getWritableDatabase();
                if (!db.isOpen()) {
                    log("数据库没有打开,无法执行下面的操作");
                    return;
                }

                // SQLiteDatabase.insert returns the new row id or -1 on failure, so insertNum > 0
                // marks success; the caller is told nothing either way.
                long insertNum = db.insert(BelroniaAppDBConstants.TN_UMALL_HARDWARE_DEVICE,
                        null,
                        BelroNiaDBORBeanSwitchUtil.tripDeviceHardwareBeanSwitchToContentValues(deviceHardwareBean));

                if (insertNum > 0) {
                    log("保存设备硬件信息成功");
                }
            }
        } catch(Exception e) {
            // Exceptions are printed and not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * 查询设备硬件信息
     */
    public synchronized DeviceHardwareBean queryDeviceHardwareBean() {
        DeviceHardwareBean deviceHardwareBean = null;

        SQLiteDatabase db = mBelroniaAppOpenHelper.getReadableDatabase();
        String[] columns = new String[] {
                BelroniaAppDBConstants.CN_ID,
                BelroniaAppDBConstants.CN_HARDWARE_ID,
                BelroniaAppDBConstants.CN_V_CODE

        };
        String selection = null;
        String[] selectionArgs = null; //字段的值 替换 selection的 ？标记
        String groupBy = null;
        String having = null;
        String orderBy = null;

        // With no selection, grouping or ordering, every row comes back, in whatever order SQLite
        // yields.
        Cursor cursor = db.query(BelroniaAppDBConstants.TN_UMALL_HARDWARE_DEVICE,
                columns, selection, selectionArgs, groupBy, having, orderBy);

        if (cursor != null) {
            // Limits the loop to one row: with rows A and B, the first pass reads A and sets the
            // flag, and the second pass moves to B and breaks without reading it.
            boolean isDamon = false;

            // 只读取第一条记录
            while (cursor.moveToNext()) {
                if (isDamon) {
                    break;
                }
                if (deviceHardwareBean == null) {
                    deviceHardwareBean = new DeviceHardwareBean();
                }

                isDamon = true;

                int index = cursor.getColumnIndex(BelroniaAppDBConstants.CN_HARDWARE_ID);
                // The hardware_id column is stored through setUserid, and v_code through setVcode.
                deviceHardwareBean.setUserid(cursor.getString(index));

                index = cursor.getColumnIndex(BelroniaAppDBConstants.CN_V_CODE);
                deviceHardwareBean.setVcode(cursor.getString(index));
            }

            cursor.close();
            cursor = null;
        }

        return deviceHardwareBean;
    }

    /**
     * 保存或者更新数据
     */
    public synchronized void saveAndUpdateAppSettingBean(AppSettingBean appSettingBean) {
        try {
            if (mBelroniaAppOpenHelper != null) {
                SQLiteDatabase db = mBelroniaAppOpenHelper.getWritableDatabase();
                if (!db.isOpen()) {
                    log("数据库没有打开,无法执行下面的操作");
                    return;
                }

                // Looks up an existing row with the same appkey, re-entering the lock this method
                // already holds.
                AppSettingBean queryAppSettingBean = queryAppSettingBeanByAppKey(appSettingBean.getAppkey());
                if (queryAppSettingBean != null) { // 覆盖写入
                    // Copies the stored uid so the update's WHERE, which needs both appkey and uid
                    // to match, hits that row: a stored row with uid 7 and key K gives WHERE
                    // appkey = 'K' AND uid = '7'.
                    appSettingBean.setUid(queryAppSettingBean.getUid());
                    updateAppSettingBeanByAppKey(appSettingBean);
                } else {
                    // No row has this key yet, so a new one is inserted and SQLite assigns the
                    // uid.
                    long insertNum = db.insert(BelroniaAppDBConstants.TN_X_APP_SETTING,
                            null,
                            BelroNiaDBORBeanSwitchUtil.appSettingBeanSwitchToContentValues(appSettingBean));

                    if (insertNum > 0) {
                        log("保存设备硬件信息成功");
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    public synchronized boolean updateAppSettingBeanByAppKey(AppSettingBean appSettingBean) {
        boolean isUpdateSuccess = false;
        try {
            if (mBelroniaAppOpenHelper != null) {
                SQLiteDatabase db = mBelroniaAppOpenHelper.getWritableDatabase();
                if (!db.isOpen()) {
                    log("数据库没有打开,无法执行下面的操作");
                    return isUpdateSuccess;
                }

                // Both conditions must hold, so a bean whose uid differs from the stored row's
                // matches nothing and the method returns false.
                String whereClause = BelroniaAppDBConstants.CN_APPKEY + " = ? AND " +
                        BelroniaAppDBConstants.CN_UID + " = ?";
                String[] whereArgs = new String[] {
                        appSettingBean.getAppkey(), "" + appSettingBean.getUid()
                };

                long infoNum = db.update(BelroniaAppDBConstants.TN_X_APP_SETTING,
                        BelroNiaDBORBeanSwitchUtil.appSettingBeanSwitchToContentValues(appSettingBean),
                        whereClause, whereArgs);

                if (infoNum > 0) {
                    isUpdateSuccess = true;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        // Returns false when update changed zero rows, when the helper is missing, when the
        // database is closed, or when an exception was caught.
        return isUpdateSuccess;
    }

    /**
     * 查询 VB001_H0 的设置值
     */
    public synchronized AppSettingBean queryVB001_H0() {
        // Each fixed-key helper below passes a literal appkey to queryAppSettingByAppKey and
        // returns the first matching row, or null when there is none.
        return queryAppSettingByAppKey("VB001_H0");
    }

    /**
     * 查询 VD002_H1 的设置值
     */
    public synchronized AppSettingBean queryVD002_H1() {
        return queryAppSettingByAppKey("VD002_H1");
    }

    /**
     * 查询 VD002_H2 的设置值
     */
    public synchronized AppSettingBean queryVD002_H2() {
        return queryAppSettingByAppKey("VD002_H2");
    }

    /**
     * 查询 VD002_H3 的设置值
     */
    public synchronized AppSettingBean queryVD002_H3() {
        return queryAppSettingByAppKey("VD002_H3");
    }

    /**
     * 查询 VD002_H4 的设置值
     */
    public synchronized AppSettingBean queryVD002_H4() {
        return queryAppSettingByAppKey("VD002_H4");
    }

    /**
     * 查询 VD002_H5 的设置值
     */
    public synchronized AppSettingBean queryVD002_H5() {
        return queryAppSettingByAppKey("VD002_H5");
    }

    /**
     * 个人标签
     */
    public synchronized AppSettingBean queryPersonalLabel() {
        // Keys are matched exactly through a bound argument, so non-ASCII keys like this one work
        // as they are.
        return queryAppSettingByAppKey("个人标签");
    }

    /**
     * 线路标签
     */
    public synchronized AppSettingBean queryRouteLabel() {
        return queryAppSettingByAppKey("线路标签");
    }

    /**
     * 锦囊标签
     */
    public synchronized AppSettingBean querySilkBagLabel() {
        return queryAppSettingByAppKey("锦囊标签");
    }

    public AppSettingBean querySolitaireSlogan() {
        return queryAppSettingByAppKey("游记-接龙");
    }

    /**
     * There is no ORDER BY, so if several rows share the key, SQLite decides which one comes
     * first.
     */
    public AppSettingBean queryAppSettingByAppKey(String appkey) {
        AppSettingBean appSettingBean = null;
        String selection = BelroniaAppDBConstants.CN_APPKEY + " = ?";
        String[] selectionArgs = new String[] {
                appkey
        };
        List<AppSettingBean> appSettingBeanList = queryAppSettingBean(selection, selectionArgs, null, null, null);
        if (appSettingBeanList != null && !appSettingBeanList.isEmpty()) {
            appSettingBean = appSettingBeanList.get(0);
        }
        return appSettingBean;
    }

    /**
     * 查询--发表-工具箱数据
     */
    public List<AppSettingBean> querySendToolData() {
        List<AppSettingBean> appSettingBeanList = null;
        // Matches keys starting with ST001 whose appvalue is neither empty nor NULL, since NULL <>
        // '' is not true; SQLite's LIKE ignores ASCII case, so st001x also matches.
        String selection = BelroniaAppDBConstants.CN_APPKEY +" LIKE 'ST001%' AND "+
                BelroniaAppDBConstants.CN_APPVALUE + "<>''";
        // Keys sort as text, so ST00110 comes before ST0012.
        String orderBy = BelroniaAppDBConstants.CN_APPKEY;
        appSettingBeanList = queryAppSettingBean(selection, null, null, null, orderBy);
        return appSettingBeanList;
    }

    /**
     * 查询--我的创作-工具箱数据
     */
    public List<AppSettingBean> queryMyToolData() {
        List<AppSettingBean> appSettingBeanList = null;
        // Uses the same filter as querySendToolData, but for the ST002 prefix; the list may be
        // empty, or null if initDB has not run.
        String selection = BelroniaAppDBConstants.CN_APPKEY +" LIKE 'ST002%' AND "+
                BelroniaAppDBConstants.CN_APPVALUE + "<>''";
        String orderBy = BelroniaAppDBConstants.CN_APPKEY;
        appSettingBeanList = queryAppSettingBean(selection, null, null, null, orderBy);
        return appSettingBeanList;
    }


    /**
     * Runs the same exact-key query as queryAppSettingByAppKey; saveAndUpdateAppSettingBean uses
     * this one to find an existing row.
     */
    public AppSettingBean queryAppSettingBeanByAppKey(String appKey) {
        AppSettingBean appSettingBean = null;
        String selection = BelroniaAppDBConstants.CN_APPKEY + " = ?";
        String[] selectionArgs = new String[] {
                appKey
        };
        List<AppSettingBean> appSettingBeanList = queryAppSettingBean(selection, selectionArgs, null, null, null);
        if (appSettingBeanList != null && !appSettingBeanList.isEmpty()) {
            appSettingBean = appSettingBeanList.get(0);
        }
        return appSettingBean;
    }

    /**
     * Arguments go straight to SQLiteDatabase.query, so selection may hold ? placeholders filled
     * in order from selectionArgs, and a null clause is left out; returns null without a helper,
     * otherwise a list that may be empty.
     */
    public synchronized List<AppSettingBean> queryAppSettingBean(String selection, String[] selectionArgs,  String groupBy, String having, String orderBy) {
        List<AppSettingBean> appSettingBeanList = null;

        if (mBelroniaAppOpenHelper == null) {
            return null;
        }

        SQLiteDatabase db = mBelroniaAppOpenHelper.getReadableDatabase();
        String[] columns = new String[] {
                BelroniaAppDBConstants.CN_UID,
                BelroniaAppDBConstants.CN_TIMESTAM,
                BelroniaAppDBConstants.CN_SYN_UUID,
                BelroniaAppDBConstants.CN_SYN_ST,
                BelroniaAppDBConstants.CN_APPKEY,
                BelroniaAppDBConstants.CN_APPVALUE,
                BelroniaAppDBConstants.CN_MEMO

        };

        Cursor cursor = db.query(BelroniaAppDBConstants.TN_X_APP_SETTING,
                columns, selection, selectionArgs, groupBy, having, orderBy);

        if (cursor != null) {
            AppSettingBean appSettingBean = null;
            appSettingBeanList = new ArrayList<AppSettingBean>();

            // Builds a new bean for each row; columns are found by name, so the order of the
            // columns array does not matter.
            while (cursor.moveToNext()) {
                appSettingBean = new AppSettingBean();

                int index = cursor.getColumnIndex(BelroniaAppDBConstants.CN_UID);
                appSettingBean.setUid(cursor.getInt(index));

                index = cursor.getColumnIndex(BelroniaAppDBConstants.CN_TIMESTAM);
                appSettingBean.setTimestam(cursor.getString(index));

                index = cursor.getColumnIndex(BelroniaAppDBConstants.CN_SYN_UUID);
                appSettingBean.setSyn_uuid(cursor.getString(index));

                index = cursor.getColumnIndex(BelroniaAppDBConstants.CN_SYN_ST);
                appSettingBean.setSyn_st(cursor.getInt(index));

                index = cursor.getColumnIndex(BelroniaAppDBConstants.CN_APPKEY);
                appSettingBean.setAppkey(cursor.getString(index));

                index = cursor.getColumnIndex(BelroniaAppDBConstants.CN_APPVALUE);
                appSettingBean.setAppvalue(cursor.getString(index));

                index = cursor.getColumnIndex(BelroniaAppDBConstants.CN_MEMO);
                appSettingBean.setMemo(cursor.getString(index));

                appSettingBeanList.add(appSettingBean);
            }

            // Closes the cursor once every row is copied, so the returned list does not depend on
            // it.
            cursor.close();
            cursor = null;
        }

        return appSettingBeanList;
    }

    private void log(String log) {
        MLog.i(TAG, log);
    }
}
