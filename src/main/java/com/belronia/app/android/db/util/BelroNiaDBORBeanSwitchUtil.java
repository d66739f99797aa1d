/*
 * Converts each app bean into a ContentValues map that SQLiteDatabase insert or update calls can
 * take, with one static method per bean type and one put per column. Six methods cover the trip
 * tables and share the tripid, timestam, syn_uuid and syn_st keys. The others handle the
 * cat_india, sync-time, app-setting and device-hardware beans. No state is kept and every call
 * builds a new map. Numeric wrapper objects are unwrapped with doubleValue() before storage, which
 * requires those getters to return non-null values.
 */
package com.belronia.app.android.db.util;

import android.content.ContentValues;

import com.belronia.app.android.beans.AppSettingBean;
import com.belronia.app.android.beans.CatIndiaDBBean;
import com.belronia.app.android.beans.DeviceHardwareBean;
import com.belronia.app.android.beans.TripBean;
import com.belronia.app.android.beans.TripBillBean;
import com.belronia.app.android.beans.TripEventBean;
import com.belronia.app.android.beans.TripMember;
import com.belronia.app.android.beans.TripRollCallBean;
import com.belronia.app.android.beans.TripRoomBean;
import com.belronia.app.android.beans.UserSynTimeBean;

/**
 * Each method turns one bean into ContentValues whose keys must match the column names used in
 * BelroniaUserOpenHelper. No method sets "id", so SQLite assigns it through AUTOINCREMENT.
 */
public class BelroNiaDBORBeanSwitchUtil {
    /**
     * Produces the twelve non-id columns of t_trip_rollcall, including the four integer counters
     * count0 through count3.
     */
    public static ContentValues tripRollCallBeanSwitchToContentValues(TripRollCallBean tripRollCallBean) {
        ContentValues values = new ContentValues();
        // In each trip converter the four shared keys come first, in the same order as in the
        // table definitions.
        values.put("tripid",tripRollCallBean.getTripid());
        values.put("timestam",tripRollCallBean.getTimestam());
        values.put("syn_uuid",tripRollCallBean.getSyn_uuid());
        values.put("syn_st",tripRollCallBean.getSyn_st());
        values.put("rec_date",tripRollCallBean.getRec_date());
        values.put("rec_title",tripRollCallBean.getRec_title());
        values.put("rec_type",tripRollCallBean.getRec_type());
        values.put("count0",tripRollCallBean.getCount0());
        values.put("count1",tripRollCallBean.getCount1());
        values.put("count2",tripRollCallBean.getCount2());
        values.put("count3",tripRollCallBean.getCount3());
        values.put("detail",tripRollCallBean.getDetail());
        return values;
    }

    /**
     * Keys match the nine data columns of t_cat_india. Whatever types the getters return, the TEXT
     * columns store them as text.
     */
    public static ContentValues catIndiaDBBeanSwitchToContentValues(CatIndiaDBBean catIndiaDBBean) {
        ContentValues values = new ContentValues();
        values.put("files",catIndiaDBBean.getFiles());
        values.put("type",catIndiaDBBean.getType());
        values.put("pos_add",catIndiaDBBean.getPos_add());
        values.put("content",catIndiaDBBean.getContent());
        values.put("aim_add",catIndiaDBBean.getAim_add());
        values.put("aim_la",catIndiaDBBean.getAim_la());
        values.put("aim_lo",catIndiaDBBean.getAim_lo());
        values.put("time_active",catIndiaDBBean.getTime_active());
        values.put("property",catIndiaDBBean.getProperty());
        return values;
    }

    /**
     * Writes all thirteen t_trip_bill columns other than id.
     */
    public static ContentValues billBeanSwitchToContentValues(TripBillBean tripBillBean) {
        ContentValues values = new ContentValues();
        values.put("tripid",tripBillBean.getTripid());
        values.put("timestam",tripBillBean.getTimestam());
        values.put("syn_uuid",tripBillBean.getSyn_uuid());
        values.put("syn_st",tripBillBean.getSyn_st());
        values.put("rec_date",tripBillBean.getRec_date());
        values.put("rec_title",tripBillBean.getRec_title());
        values.put("rec_type",tripBillBean.getRec_type());
        // doubleValue() unwraps the price object into a Double for the REAL column. The call needs
        // getPrice() to return non-null, as do getPrice_unit() and getPrice_count() below. For
        // example, a price of 12.50 is stored as the REAL 12.5.
        values.put("price",tripBillBean.getPrice().doubleValue());
        values.put("currency",tripBillBean.getCurrency());
        values.put("price_unit",tripBillBean.getPrice_unit().doubleValue());
        values.put("price_count",tripBillBean.getPrice_count().doubleValue());
        values.put("pay_method",tripBillBean.getPay_method());
        values.put("memo",tripBillBean.getMemo());
        return values;
    }

    /**
     * Covers the fifteen t_trip_member columns besides id, from tripid through note.
     */
    public static ContentValues tripMemberSwitchToContentValues(TripMember tripMember) {
        ContentValues values = new ContentValues();
        values.put("tripid",tripMember.getTripid());
        values.put("timestam",tripMember.getTimestam());
        values.put("syn_uuid",tripMember.getSyn_uuid());
        values.put("syn_st",tripMember.getSyn_st());
        values.put("phone",tripMember.getPhone());
        values.put("photo",tripMember.getPhoto());
        values.put("property",tripMember.getProperty());
        values.put("rolepower",tripMember.getRolepower());
        values.put("name",tripMember.getName());
        values.put("sex",tripMember.getSex());
        values.put("age",tripMember.getAge());
        values.put("idcard",tripMember.getIdcard());
        values.put("familycode",tripMember.getFamilycode());
        // In t_trip_member, members is a TEXT column, whereas t_trip declares members as INTEGER;
        // tripBeanSwitchToContentValues fills that one.
        values.put("members",tripMember.getMembers());
        values.put("note",tripMember.getNote());
        return values;
    }



    /**
     * Only hardware_id and v_code are produced, and hardware_id is filled from getUserid();
     * neither key is a column of any table BelroniaUserOpenHelper creates.
     */
    public static ContentValues tripDeviceHardwareBeanSwitchToContentValues(DeviceHardwareBean deviceHardwareBean) {
        ContentValues values = new ContentValues();
        values.put("hardware_id",deviceHardwareBean.getUserid());
        values.put("v_code",deviceHardwareBean.getVcode());
        return values;
    }

    /**
     * Emits the three sync keys timestam, syn_uuid and syn_st plus appkey, appvalue and memo, with
     * no tripid.
     */
    public static ContentValues appSettingBeanSwitchToContentValues(AppSettingBean appSettingBean) {
        ContentValues values = new ContentValues();
        values.put("timestam",appSettingBean.getTimestam());
        values.put("syn_uuid",appSettingBean.getSyn_uuid());
        values.put("syn_st",appSettingBean.getSyn_st());
        values.put("appkey",appSettingBean.getAppkey());
        values.put("appvalue",appSettingBean.getAppvalue());
        values.put("memo",appSettingBean.getMemo());
        return values;
    }

    /**
     * Fills the nineteen t_trip columns other than id, in table order.
     */
    public static ContentValues tripBeanSwitchToContentValues(TripBean tripBean) {
        ContentValues values = new ContentValues();
        values.put("tripid",tripBean.getTripid());
        values.put("timestam",tripBean.getTimestam());
        values.put("syn_uuid",tripBean.getSyn_uuid());
        values.put("syn_st",tripBean.getSyn_st());
        values.put("routid",tripBean.getRoutid());
        values.put("wtid",tripBean.getWtid());
        values.put("title",tripBean.getTitle());
        values.put("photo",tripBean.getPhoto());
        values.put("photo_rgroupid",tripBean.getPhoto_rgroupid());
        values.put("type_rout",tripBean.getType_rout());
        values.put("type_sub",tripBean.getType_sub());
        values.put("type_tag_rgroupid",tripBean.getType_tag_rgroupid());
        values.put("time_start",tripBean.getTime_start());
        values.put("time_end",tripBean.getTime_end());
        values.put("members",tripBean.getMembers());
        values.put("hx_groupid",tripBean.getHx_groupid());
        values.put("files",tripBean.getFiles());
        values.put("tripurl",tripBean.getTripurl());
        values.put("content",tripBean.getContent());
        return values;
    }

    /**
     * Produces the twelve t_trip_event columns besides id.
     */
    public static ContentValues tripEventBeanSwitchToContentValues(TripEventBean tripEventBean) {
        ContentValues values = new ContentValues();
        values.put("tripid",tripEventBean.getTripid());
        values.put("timestam",tripEventBean.getTimestam());
        values.put("syn_uuid",tripEventBean.getSyn_uuid());
        values.put("syn_st",tripEventBean.getSyn_st());
        values.put("rec_title",tripEventBean.getRec_title());
        values.put("rec_type",tripEventBean.getRec_type());
        values.put("time_start",tripEventBean.getTime_start());
        values.put("time_end",tripEventBean.getTime_end());
        values.put("property",tripEventBean.getProperty());
        // Unlike the bill prices, price_refer goes in as a String. A value of 8.0 becomes "8.0",
        // which SQLite converts back to the REAL 8.0 because of the column's REAL affinity.
        // getPrice_refer() must be non-null for doubleValue() to be called.
        values.put("price_refer",tripEventBean.getPrice_refer().doubleValue()+"");
        values.put("content",tripEventBean.getContent());
        values.put("memo",tripEventBean.getMemo());
        return values;
    }

    /**
     * Eight keys: the four shared sync columns plus rec_date, rec_title, rec_type and rec_members
     * of t_trip_room.
     */
    public static ContentValues tripRoomBeanSwitchToContentValues(TripRoomBean tripRoomBean) {
        ContentValues values = new ContentValues();
        values.put("tripid",tripRoomBean.getTripid());
        values.put("timestam",tripRoomBean.getTimestam());
        values.put("syn_uuid",tripRoomBean.getSyn_uuid());
        values.put("syn_st",tripRoomBean.getSyn_st());
        values.put("rec_date",tripRoomBean.getRec_date());
        values.put("rec_title",tripRoomBean.getRec_title());
        values.put("rec_type",tripRoomBean.getRec_type());
        values.put("rec_members",tripRoomBean.getRec_members());
        return values;
    }

    /**
     * Only timestam is set, so each insert into user_syn_time adds a row holding that one value
     * with an auto-assigned id.
     */
    public static ContentValues userSynTimeBeanSwitchToContentValues(UserSynTimeBean userSynTimeBean) {
        ContentValues values = new ContentValues();
        values.put("timestam",userSynTimeBean.getTimestam());
        return values;
    }
}
