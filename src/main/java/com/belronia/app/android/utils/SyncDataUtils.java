/*
 * Applies sync payloads from the server to the local databases. Both public entry points take a
 * JSON array whose elements each name a table in "tb" and carry its rows in "td". Each element is
 * dispatched by table name, and its rows are parsed with Gson into the matching bean list. Each
 * bean is flagged syn_st = 1 before it is written. updateLocationDataBaseByResSource updates roll
 * calls, bills, rooms and members, while updateLocationDataBaseByDataSource saves trips, members,
 * events and app settings. Table names a method does not list are skipped, and JSON errors
 * propagate to the caller.
 */
package com.belronia.app.android.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.utils.MLog;
import com.belronia.app.android.beans.AppSettingBean;
import com.belronia.app.android.beans.TripBean;
import com.belronia.app.android.beans.TripBillBean;
import com.belronia.app.android.beans.TripEventBean;
import com.belronia.app.android.beans.TripMember;
import com.belronia.app.android.beans.TripRollCallBean;
import com.belronia.app.android.beans.TripRoomBean;
import com.belronia.app.android.db.BelroniaAppDBManager;
import com.belronia.app.android.db.BelroniaUserDBManager;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

public class SyncDataUtils {

    /**
     * 根据服务器返回的值,更新本地数据库 syn_st = 1
     */
    public static void updateLocationDataBaseByResSource(String res)
            throws Exception {
        MLog.e("locationDebug", "res:" + res);
        // A null or empty reply does nothing; a non-empty one must be a JSON array of objects, or
        // the JSONException is thrown to the caller.
        if (!TextUtils.isEmpty(res)) {
            JSONArray jsonArray = new JSONArray(res);
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getString throws a JSONException when "tb" is absent. Example:
                    // [{"tb":"t_trip_bill","td":[...]}] takes the t_trip_bill branch, while an
                    // element whose tb is "t_trip" is ignored by this method.
                    String tabName = jsonArray.getJSONObject(i).getString("tb");
                    if (tabName.equals("t_trip_rollcall")) {
                        Gson gson = new Gson();
                        // The TypeToken subclass keeps the List element type that erasure would
                        // drop, so Gson builds TripRollCallBean objects. "td" is read with
                        // getString, which coerces a nested array to its JSON text, so the rows
                        // may arrive either as an array or as a string.
                        Type type = new TypeToken<List<TripRollCallBean>>() {
                        }.getType();
                        List<TripRollCallBean> dataList = gson.fromJson(
                                jsonArray.getJSONObject(i).getString("td"), type);
                        for (TripRollCallBean bean : dataList) {
                            updateLocationTripRollCall(bean);
                        }
                    } else if (tabName.equals("t_trip_bill")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<TripBillBean>>() {
                        }.getType();
                        List<TripBillBean> dataList = gson.fromJson(
                                jsonArray.getJSONObject(i).getString("td"), type);
                        for (TripBillBean bean : dataList) {
                            updateLocationTripBill(bean);
                        }
                    } else if (tabName.equals("t_trip_room")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<TripRoomBean>>() {
                        }.getType();
                        List<TripRoomBean> dataList = gson.fromJson(
                                jsonArray.getJSONObject(i).getString("td"), type);
                        for (TripRoomBean bean : dataList) {
                            updateLocationTripRoom(bean);
                        }
                    } else if (tabName.equals("t_trip_member")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<TripMember>>() {
                        }.getType();
                        List<TripMember> dataList = gson.fromJson(jsonArray
                                .getJSONObject(i).getString("td"), type);
                        for (TripMember bean : dataList) {
                            updateLocationTripMember(bean);
                        }
                    }
                }

            }
        }
    }

    /**
     * Marks a roll call as synced and writes it through updateTripRollCallBean; the bill, room and
     * member helpers below do the same but call the ByTimestam update methods.
     */
    public static void updateLocationTripRollCall(TripRollCallBean bean) {
        bean.setSyn_st(1);
        BelroniaUserDBManager.getInstance().updateTripRollCallBean(bean);
    }

    public static void updateLocationTripBill(TripBillBean bean) {
        bean.setSyn_st(1);
        BelroniaUserDBManager.getInstance().updateTripBillBeanByTimestam(bean);
    }

    public static void updateLocationTripRoom(TripRoomBean bean) {
        bean.setSyn_st(1);
        BelroniaUserDBManager.getInstance().updateTripRoomBeanByTimestam(bean);
    }

    public static void updateLocationTripMember(TripMember bean) {
        bean.setSyn_st(1);
        BelroniaUserDBManager.getInstance().updateTripMemberByTimestam(bean);
    }

    /**
     * 将同步到的数据以 syn_st = 1 保存到本地数据库
     */
    public static void updateLocationDataBaseByDataSource(String data) throws Exception {
        // Same structure as updateLocationDataBaseByResSource, including the no-op on empty input
        // and the thrown JSON errors, but each row goes to a save or save-and-update call instead
        // of an update.
        log("data:" + data);
        if (!TextUtils.isEmpty(data)) {
            JSONArray jsonArray = new JSONArray(data);
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String tabName = jsonArray.getJSONObject(i).getString("tb");
                    if (tabName.equals("t_trip")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<TripBean>>() {
                        }.getType();
                        List<TripBean> dataList = gson.fromJson(
                                jsonArray.getJSONObject(i).getString("td"), type);
                        for (TripBean bean : dataList) {
                            // syn_st is set to 1 before each save so the stored row carries the
                            // synced flag.
                            bean.setSyn_st(1);
                            BelroniaUserDBManager.getInstance().saveTripBean(bean);
                        }
                    } else if (tabName.equals("t_trip_member")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<TripMember>>() {
                        }.getType();
                        List<TripMember> dataList = gson.fromJson(jsonArray
                                .getJSONObject(i).getString("td"), type);
                        for (TripMember bean : dataList) {
                            bean.setSyn_st(1);
                            // Members here go through saveAndUpdateTripMember rather than the
                            // updateTripMemberByTimestam call used for server replies.
                            BelroniaUserDBManager.getInstance().saveAndUpdateTripMember(bean);
                        }
                    } else if (tabName.equals("t_trip_event")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<TripEventBean>>() {
                        }.getType();
                        List<TripEventBean> dataList = gson.fromJson(jsonArray
                                .getJSONObject(i).getString("td"), type);
                        for (TripEventBean bean : dataList) {
                            bean.setSyn_st(1);
                            BelroniaUserDBManager.getInstance().saveAndUpdateTripEventBean(bean);
                        }
                    } else if (tabName.equals("x_app_setting")) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<AppSettingBean>>() {
                        }.getType();
                        List<AppSettingBean> dataList = gson.fromJson(jsonArray
                                .getJSONObject(i).getString("td"), type);
                        for (AppSettingBean bean : dataList) {
                            bean.setSyn_st(1);
                            // App settings are written to BelroniaAppDBManager, not to the user
                            // database.
                            BelroniaAppDBManager.getInstance().saveAndUpdateAppSettingBean(bean);
                        }
                    }
                }
            }
        }
    }

    /**
     * Logs with the same "locationDebug" tag that updateLocationDataBaseByResSource uses directly.
     */
    private static void log(String log) {
        MLog.e("locationDebug", log);
    }
}
