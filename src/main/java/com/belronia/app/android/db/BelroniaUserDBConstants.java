/*
 * Defines names for nine SQLite tables and a CREATE TABLE statement for each, built by joining
 * shared column constants. One constant, such as CN_TRIPID or CN_REC_TITLE, can feed several
 * statements, so changing its value renames that column in every table that uses it. CN_UID here
 * is id, unlike the uid column named by the same constant in BelroniaAppDBConstants, so code
 * reading these tables must use this class's constant.
 */
package com.belronia.app.android.db;

public class BelroniaUserDBConstants {

    //BelroNia_User表名
    public static final String TN_T_CAT_INDIA = "t_cat_india";

    // 通用字段
    public static final String CN_UID = "id";
    /**
     * Spelled "timestam", matching BelroniaAppDBConstants.
     */
    public static final String CN_TIMESTAM = "timestam";

    public static final String CN_FILES = "files";
    public static final String CN_TYPE = "type";
    public static final String CN_POS_ADD = "pos_add";
    public static final String CN_CONTENT = "content";

    public static final String CN_AIM_ADD = "aim_add";
    public static final String CN_AIM_LA = "aim_la";
    public static final String CN_AIM_LO = "aim_lo";

    /**
     * CN_PROPERTY is used by t_trip_member and t_trip_event as INTEGER but by t_cat_india as TEXT.
     */
    public static final String CN_TIME_ACTIVE = "time_active";
    public static final String CN_PROPERTY = "property";

    /**同步时间表*/
    public static final String TN_USER_SYN_TIME = "user_syn_time";
    /**
     * Expands to CREATE TABLE user_syn_time (id INTEGER PRIMARY KEY AUTOINCREMENT, timestam TEXT);
     */
    public static final String SQL_TN_USER_SYN_TIME = "CREATE TABLE " + TN_USER_SYN_TIME +" ("
            + CN_UID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + CN_TIMESTAM +" TEXT" + ");";


    /************************************************联系人代码****************************************************/
	public static final String TN_U_ME_CONTACTS = "u_me_contacts";
	public static final String CN_USERID = "userid";
	/**
	 * Column names here are literals equal to CN_UID and CN_USERID, so changing either constant
	 * leaves this table as it is; userid is declared INTEGER.
	 */
	public static final String SQL_U_ME_CONTACTS = "CREATE TABLE "+TN_U_ME_CONTACTS+" (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, userid INTEGER);";


    /************************************************同行人代码****************************************************/
    public static final String TN_T_TRIP_MEMBER = "t_trip_member";
    /**
     * CN_TRIPID, CN_SYN_UUID and CN_SYN_ST appear in all six trip tables, so changing one renames
     * that column in each of them.
     */
    public static final String CN_TRIPID = "tripid";
    public static final String CN_SYN_UUID = "syn_uuid";
    public static final String CN_SYN_ST = "syn_st";
    public static final String CN_PHONE = "phone";
    public static final String CN_PHOTO = "photo";
    public static final String CN_ROLEPOWER = "rolepower";
    public static final String CN_NAME = "name";
    public static final String CN_SEX = "sex";
    public static final String CN_AGE = "age";
    public static final String CN_IDCARD = "idcard";
    public static final String CN_FAMILYCODE = "familycode";
    public static final String CN_MEMBERS = "members";
    public static final String CN_NOTE = "note";

    public static final String CN_AVATAR = "avatar";
    public static final String CN_BIRTHDAY = "birthday";
    public static final String CN_EMAIL = "email";
    public static final String CN_NAMEMARK = "namemark";

    /**
     * Starts with a literal id column rather than CN_UID, and declares members as TEXT, while
     * t_trip declares it INTEGER.
     */
    public static final String SQL_T_TRIP_MEMBER = "CREATE TABLE "+TN_T_TRIP_MEMBER+" (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, "+CN_TRIPID+" INTEGER, "+CN_TIMESTAM+
            " TEXT, "+CN_SYN_UUID+" TEXT, "+CN_SYN_ST+" INTEGER, "+CN_PHONE+" TEXT, "+CN_PHOTO+" TEXT, " +
            ""+CN_PROPERTY+" INTEGER, "+CN_ROLEPOWER+" INTEGER, "+CN_NAME+" TEXT, " +
            ""+CN_SEX+" INTEGER, "+CN_AGE+" INTEGER, "+CN_IDCARD+" TEXT, " +
            ""+CN_FAMILYCODE+" TEXT, "+CN_MEMBERS+" TEXT, "+CN_NOTE+" TEXT );";


    /**行程表*/
    public static final String CN_TRIPURL = "tripurl";
    public static final String CN_ROUTID = "routid";
    public static final String CN_WTID = "wtid";
    public static final String CN_TITLE = "title";
    public static final String CN_PHOTO_RGROUPID = "photo_rgroupid";
    public static final String CN_TYPE_ROUT = "type_rout";
    public static final String CN_TYPE_SUB = "type_sub";
    public static final String CN_TYPE_TAG_RGROUPID = "type_tag_rgroupid";
    /**
     * time_start and time_end are TEXT in both t_trip and t_trip_event.
     */
    public static final String CN_TIME_START = "time_start";
    public static final String CN_TIME_END = "time_end";
    public static final String CN_HX_GROUPID = "hx_groupid";

    public static final String TN_T_TRIP = "t_trip";
    /**
     * The pieces begin with "" or " " only to keep the spacing, so "TEXT," followed by " syn_uuid"
     * joins to TEXT, syn_uuid; the key column comes from CN_UID and is named id.
     */
    public static final String SQL_T_TRIP = "CREATE TABLE "+TN_T_TRIP+" (" +
            ""+CN_UID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+CN_TRIPID+" INTEGER, "+CN_TIMESTAM+" TEXT," +
            " "+CN_SYN_UUID+" TEXT, "+CN_SYN_ST+" INTEGER, "+CN_ROUTID+" INTEGER, "+CN_WTID+" INTEGER," +
            " "+CN_TITLE+" TEXT, "+CN_PHOTO+" TEXT, "+CN_PHOTO_RGROUPID+" TEXT," +
            " "+CN_TYPE_ROUT+" INTEGER, "+CN_TYPE_SUB+" INTEGER, "+CN_TYPE_TAG_RGROUPID+" INTEGER," +
            " "+CN_TIME_START+" TEXT, "+CN_TIME_END+" TEXT, "+CN_MEMBERS+" INTEGER," +
            " "+CN_HX_GROUPID+" TEXT, "+CN_FILES+" TEXT, "+CN_TRIPURL+" TEXT, "+CN_CONTENT+" TEXT );";

    /**行程预算记录表*/
    public static final String CN_REC_TITLE = "rec_title";
    /**
     * rec_title and rec_type are reused by the rollcall, event and room tables, and rec_date by
     * rollcall and room.
     */
    public static final String CN_REC_DATE = "rec_date";
    public static final String CN_REC_TYPE = "rec_type";
    public static final String CN_PRICE = "price";
    public static final String CN_CURRENCY = "currency";
    public static final String CN_PRICE_UNIT = "price_unit";
    public static final String CN_PRICE_COUNT = "price_count";
    /**
     * CN_MEMO is also used by t_trip_event.
     */
    public static final String CN_MEMO = "memo";
    public static final String CN_PAY_METHOD = "pay_method";

    public static final String TN_T_TRIP_BILL = "t_trip_bill";
    /**
     * price, price_unit and price_count are REAL, currency is INTEGER, and rec_date, rec_type and
     * pay_method are TEXT.
     */
    public static final String SQL_T_TRIP_BILL = "CREATE TABLE "+ TN_T_TRIP_BILL +" (" +
            "" + CN_UID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + CN_TRIPID + " INTEGER, "
            + CN_TIMESTAM + " TEXT," +
            " "+CN_SYN_UUID+" TEXT, "+CN_SYN_ST+" INTEGER, " + CN_REC_DATE + " TEXT," +
            " " + CN_REC_TITLE + " TEXT, " + CN_REC_TYPE + " TEXT, " + CN_PRICE + " REAL," +
            " " + CN_CURRENCY + " INTEGER, " + CN_PRICE_UNIT + " REAL, " + CN_PRICE_COUNT + " REAL," +
            " " + CN_PAY_METHOD + " TEXT, " + CN_MEMO + " TEXT );";

    /**行程出席表*/
    public static final String CN_COUNT_0 = "count0";
    public static final String CN_COUNT_1 = "count1";
    public static final String CN_COUNT_2 = "count2";
    public static final String CN_COUNT_3 = "count3";
    public static final String CN_DETAIL = "detail";

    public static final String TN_T_TRIP_ROLLCALL = "t_trip_rollcall";
    /**
     * Four INTEGER counters, count0 to count3, follow the shared record columns, with detail as
     * TEXT.
     */
    public static final String SQL_T_TRIP_ROLLCALL = "CREATE TABLE "+TN_T_TRIP_ROLLCALL+" (" +
            ""+CN_UID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+CN_TRIPID+" INTEGER, "+CN_TIMESTAM+" TEXT," +
            " "+CN_SYN_UUID+" TEXT, "+CN_SYN_ST+" INTEGER, "+CN_REC_DATE+" TEXT," +
            " "+CN_REC_TITLE+" TEXT, "+CN_REC_TYPE+" TEXT, "+CN_COUNT_0+" INTEGER," +
            " "+CN_COUNT_1+" INTEGER, "+CN_COUNT_2+" INTEGER, "+CN_COUNT_3+" INTEGER," +
            " "+CN_DETAIL+" TEXT);";

    /**行程事件表*/
    public static final String CN_PRICE_REFER = "price_refer";

    public static final String TN_T_TRIP_EVENT = "t_trip_event";
    /**
     * Has no rec_date; it carries time_start and time_end as TEXT and price_refer as REAL.
     */
    public static final String SQL_T_TRIP_EVENT = "CREATE TABLE "+TN_T_TRIP_EVENT+" (" +
            ""+CN_UID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+CN_TRIPID+" INTEGER, "+CN_TIMESTAM+" TEXT," +
            " "+CN_SYN_UUID+" TEXT, "+CN_SYN_ST+" INTEGER, "+CN_REC_TITLE+" TEXT," +
            " "+CN_REC_TYPE+" TEXT, "+CN_TIME_START+" TEXT, "+CN_TIME_END+" TEXT," +
            " "+CN_PROPERTY+" INTEGER, "+CN_PRICE_REFER+" REAL, "+CN_CONTENT+" TEXT," +
            " "+CN_MEMO+" TEXT);";

    /**行程房间表*/
    public static final String CN_REC_MEMBERS = "rec_members";

    public static final String TN_T_TRIP_ROOM = "t_trip_room";
    /**
     * rec_members is stored as one TEXT value.
     */
    public static final String SQL_T_TRIP_ROOM = "CREATE TABLE "+TN_T_TRIP_ROOM+" (" +
            ""+CN_UID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+CN_TRIPID+" INTEGER, "+CN_TIMESTAM+" TEXT," +
            " "+CN_SYN_UUID+" TEXT, "+CN_SYN_ST+" INTEGER, "+CN_REC_DATE+" TEXT," +
            " "+CN_REC_TITLE+" TEXT, "+CN_REC_TYPE+" TEXT, "+CN_REC_MEMBERS+" TEXT);";


    /**
     * Every column after id is TEXT, including aim_la and aim_lo; the pieces put no space after
     * commas, giving files TEXT,type TEXT,pos_add TEXT, which SQLite accepts.
     */
    public static final String SQL_T_CAT_INDIA = "CREATE TABLE "+TN_T_CAT_INDIA+" (" +
            ""+CN_UID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+CN_FILES+" TEXT,"+CN_TYPE+" TEXT," +
            ""+CN_POS_ADD+" TEXT,"+CN_CONTENT+" TEXT,"+CN_AIM_ADD+" TEXT," +
            ""+CN_AIM_LA+" TEXT,"+CN_AIM_LO+" TEXT,"+CN_TIME_ACTIVE+" TEXT," +
            ""+CN_PROPERTY+" TEXT);";
}
