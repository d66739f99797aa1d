package com.belronia.app.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Process-wide helper for the umall_app_cache.db file, at schema version 1.
 */
public class BelroniaAppOpenHelper extends SQLiteOpenHelper {

    // 数据库版本
    private static final int DATABASE_VERSION = 1;

    private static BelroniaAppOpenHelper instance;

    private BelroniaAppOpenHelper(Context context) {
        // Raising DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade on the next open of an
        // existing file.
        super(context, getDateBaseName(), null, DATABASE_VERSION);
    }

    /**
     * 返回SwimcatAppOpenHelper的实例
     *
     * @param context
     *            上下文对象
     */
    public static BelroniaAppOpenHelper getInstance(Context context) {
        synchronized (BelroniaAppOpenHelper.class) {
            if (instance == null) {
                // The application context keeps the static instance from holding an Activity
                // alive.
                instance = new BelroniaAppOpenHelper(context.getApplicationContext());
            }
            return instance;
        }
    }

    private static String getDateBaseName() {
        return "umall_app_cache.db";
    }


    /**
     * Runs only when the file does not exist yet. Both tables are created inside the helper's open
     * transaction.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // 创建TN_UMALL_HARDWARE_DEVICE表
        sqLiteDatabase.execSQL(BelroniaAppDBConstants.UMALL_HARDWARE_DEVICE);

        // 创建TN_X_APP_SETTING表
        sqLiteDatabase.execSQL(BelroniaAppDBConstants.X_APP_SETTING);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * getWritableDatabase may open or create the file just to close it. After instance is reset,
     * getInstance builds a new helper. BelroniaAppDBManager keeps the old one until initDB runs
     * again.
     */
    public void closeDB() {
        if (instance != null) {
            try {
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }
}
