/*
 * Keeps the table names, column names and CREATE TABLE statements for two SQLite tables in one
 * place, so the open helper's onCreate and the manager's queries share identical spellings.
 */
package com.belronia.app.android.db;

public class BelroniaAppDBConstants {

    public static final String TN_UMALL_HARDWARE_DEVICE = "umall_hardware_device";

    public static final String CN_ID = "id";
    public static final String CN_HARDWARE_ID= "hardware_id";
    public static final String CN_V_CODE = "v_code";
	
	/**
	 * Expands to CREATE TABLE umall_hardware_device (id INTEGER PRIMARY KEY
	 * AUTOINCREMENT,hardware_id TEXT, v_code TEXT );
	 */
	public static final String UMALL_HARDWARE_DEVICE = "CREATE TABLE "
		+ TN_UMALL_HARDWARE_DEVICE + " (" 
		+ CN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ CN_HARDWARE_ID + " TEXT, " 
		+ CN_V_CODE + " TEXT );";


    public static final String TN_X_APP_SETTING = "x_app_setting";
    public static final String CN_UID = "uid";
    /**
     * The column is named timestam exactly, and hand-written SQL must use that spelling.
     */
    public static final String CN_TIMESTAM = "timestam";
    public static final String CN_SYN_UUID = "syn_uuid";
    public static final String CN_SYN_ST = "syn_st";
    public static final String CN_APPKEY = "appkey";
    public static final String CN_APPVALUE = "appvalue";
    public static final String CN_MEMO = "memo";

    public static final String X_APP_SETTING = "CREATE TABLE "
            + TN_X_APP_SETTING + " ("
            + CN_UID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + CN_TIMESTAM +" TEXT, "
            + CN_SYN_UUID + " TEXT, "
            + CN_SYN_ST + " INTEGER, "
            + CN_APPKEY + " TEXT, "
            + CN_APPVALUE + " TEXT, "
            + CN_MEMO + " TEXT );";
}
