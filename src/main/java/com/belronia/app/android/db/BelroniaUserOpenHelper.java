/*
 * Keeps one SQLiteOpenHelper per process for a per-user cache database whose file name is built
 * from the current username, so different users get different files. getInstance creates the
 * shared helper on first use, and onCreate builds nine tables the first time that file is opened.
 * The converters in BelroNiaDBORBeanSwitchUtil produce rows keyed by the same column names.
 * releaseDb and closeDB close the database and clear the shared reference, which is the only way
 * for a later getInstance call to pick up a changed username.
 */
package com.belronia.app.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belronia.app.android.beans.UserInfo;

/**
 * 管理用户类数据库
 */
public class BelroniaUserOpenHelper extends SQLiteOpenHelper {

    /**
     * Shared by getInstance, releaseDb and closeDB. Once set, it keeps the database name computed
     * at construction time until one of the two release methods resets it to null.
     */
    private static BelroniaUserOpenHelper instance;

    /**
     * SQLiteOpenHelper compares this with the version stored in the file; while it stays 1, only
     * onCreate ever runs.
     */
    private static final int DATABASE_VERSION = 1;

    private BelroniaUserOpenHelper(Context context) {
        // The name is read only once, here, so the helper stays bound to whichever user was
        // current when it was built.
        super(context, getDateBaseName(), null, DATABASE_VERSION);
    }

    public static BelroniaUserOpenHelper getInstance(Context context) {
        // Locking on the class object keeps two threads from each creating a helper on first use.
        synchronized (BelroniaUserOpenHelper.class) {
            if (instance == null) {
                // The application context is stored instead of the caller's, so the static field
                // does not keep an Activity or other short-lived context alive.
                instance = new BelroniaUserOpenHelper(context.getApplicationContext());
            }
            return instance;
        }
    }

    /**
     * An instance method acting on the static field, so callers reach it through getInstance.
     * getWritableDatabase opens or creates the file if it is not already open, and that database
     * is closed before the helper itself.
     */
    public void releaseDb() {
        if (instance != null){
            final SQLiteDatabase sqLiteDatabase = instance.getWritableDatabase();
            if (sqLiteDatabase != null)
            sqLiteDatabase.close();
            instance.close();
        }
        // Cleared even when it was already null, so the next getInstance builds a fresh helper
        // with the current username.
        instance = null;
    }

    /**
     * For a username "u1" this returns "u1_cache.db". A null username becomes "null_cache.db"
     * because String.valueOf turns null into "null".
     */
    private static String getDateBaseName() {
        return String.valueOf(UserInfo.getInstance().getUsername()) + "_cache.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTableContacts(db);
        createTabletUserTrip(db);
        createTabletUserTripEvent(db);
        creatTabletUserTripRoom(db);
        createTableUserTripMember(db);
        createTableUserTripRollCall(db);
        createTableUserTripBill(db);

        createTableUserSynTime(db);
        createTabletCatIndia(db);

    }

    /**
     * Unlike releaseDb, this prints and swallows any exception from opening or closing the
     * database. It clears the shared reference only when one existed.
     */
    public void closeDB(){
        if (instance != null) {
            try {
                final SQLiteDatabase sqLiteDatabase = instance.getWritableDatabase();
                sqLiteDatabase.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }

    private void createTableContacts(SQLiteDatabase db) {
        // Column names here must match the ContentValues keys in BelroNiaDBORBeanSwitchUtil
        // exactly, including the spelling "timestam".
        db.execSQL("CREATE TABLE u_me_contacts (id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER);");
    }

    private void createTabletUserTrip(SQLiteDatabase db) {
        // tripid, timestam, syn_uuid and syn_st recur in every trip-related table. The six trip
        // converters in BelroNiaDBORBeanSwitchUtil fill them from the bean getters of the same
        // names.
        db.execSQL("CREATE TABLE t_trip (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "tripid INTEGER, timestam TEXT, syn_uuid TEXT, syn_st INTEGER, " +
                "routid INTEGER, wtid INTEGER, title TEXT, photo TEXT, photo_rgroupid TEXT, " +
                "type_rout INTEGER, type_sub INTEGER, type_tag_rgroupid INTEGER, " +
                "time_start TEXT, time_end TEXT, members INTEGER, hx_groupid TEXT, " +
                "files TEXT, tripurl TEXT, content TEXT " +
                ");");
    }

    private void createTabletUserTripEvent(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE t_trip_event (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "tripid INTEGER, timestam TEXT, syn_uuid TEXT, syn_st INTEGER, rec_title TEXT, rec_type TEXT, " +
                "time_start TEXT, time_end TEXT, property INTEGER, price_refer REAL, " +
                "content TEXT, memo TEXT" +
                ");");
    }

    private void creatTabletUserTripRoom(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE t_trip_room (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "tripid INTEGER, timestam TEXT, syn_uuid TEXT, syn_st INTEGER, " +
                "rec_date TEXT, rec_title TEXT, rec_type TEXT, rec_members TEXT" +
                ");");
    }

    private void createTableUserTripMember(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE t_trip_member (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "tripid INTEGER, timestam TEXT, syn_uuid TEXT, syn_st INTEGER, " +
                "phone TEXT, photo TEXT, property INTEGER, rolepower INTEGER, " +
                "name TEXT, sex INTEGER, age INTEGER, " +
                "idcard TEXT, familycode TEXT, members TEXT, note TEXT " +
                ");");
    }

    private void createTableUserTripRollCall(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE t_trip_rollcall (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "tripid INTEGER, timestam TEXT, syn_uuid TEXT, syn_st INTEGER, " +
                "rec_date TEXT, rec_title TEXT, rec_type TEXT, count0 INTEGER, " +
                "count1 INTEGER, count2 INTEGER, count3 INTEGER, detail TEXT" +
                ");");
    }

    private void createTableUserTripBill(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE t_trip_bill (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "tripid INTEGER, timestam TEXT, syn_uuid TEXT, syn_st INTEGER, " +
                "rec_date TEXT, rec_title TEXT, rec_type TEXT, price REAL, " +
                "currency INTEGER, price_unit REAL, price_count REAL, pay_method TEXT, " +
                "memo TEXT " +
                ");");
    }

    private void createTableUserSynTime(SQLiteDatabase db){
        // Has a single timestam column besides id, and userSynTimeBeanSwitchToContentValues writes
        // only that key.
        db.execSQL("CREATE TABLE user_syn_time (id INTEGER PRIMARY KEY AUTOINCREMENT, timestam TEXT);");
    }

    private void createTabletCatIndia(SQLiteDatabase db){
        // Every data column here is TEXT, so under SQLite type affinity any numeric value written
        // to it is stored as text.
        db.execSQL("CREATE TABLE t_cat_india (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "files TEXT,type TEXT,pos_add TEXT,content TEXT," +
                "aim_add TEXT,aim_la TEXT,aim_lo TEXT,time_active TEXT,property TEXT" +
                ");");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }



}
