/*
 * Reads and writes trip data in SQLite: trips, members, events, roll calls, bills, rooms, a
 * sync-timestamp table and a t_cat_india table. On write, beans become ContentValues through
 * BelroNiaDBORBeanSwitchUtil; on read, beans are filled column by column from a Cursor. Each table
 * has a chain of query overloads that fills in null for missing groupBy, having and orderBy,
 * ending in one method that runs db.query and builds the list. Trip, member and event saves first
 * look for an existing row and update it by local id, otherwise insert; roll-call, bill, room and
 * cat-india saves always insert. The syn_st column drives most filters: 8 selects rows waiting to
 * upload, the roll-call, bill and member per-trip lists leave out 16, and rooms also use 32.
 */
package com.belronia.app.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pami.utils.MLog;
import com.belronia.app.android.beans.CatIndiaDBBean;
import com.belronia.app.android.beans.TripBean;
import com.belronia.app.android.beans.TripBillBean;
import com.belronia.app.android.beans.TripEventBean;
import com.belronia.app.android.beans.TripMember;
import com.belronia.app.android.beans.TripRollCallBean;
import com.belronia.app.android.beans.TripRoomBean;
import com.belronia.app.android.beans.UserSynTimeBean;
import com.belronia.app.android.db.util.BelroNiaDBORBeanSwitchUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton over BelroniaUserOpenHelper that maps trip tables to beans. Every operation needs
 * initDB to have run first. Without it, list queries return null, single-row queries return null
 * and writes report failure. Most methods lock the instance, and nested calls between them work
 * because Java monitors are reentrant.
 */
public class BelroniaUserDBManager {

	/**
	 * Created lazily by getInstance and cleared by releaseDb, so after a release the next
	 * getInstance hands out a fresh manager with no helper until initDB runs on it.
	 */
	private static BelroniaUserDBManager mDBManager = null;
	/**
	 * Null before initDB and after releaseDb; every public operation checks it first and returns
	 * null or false instead of touching the database.
	 */
	private BelroniaUserOpenHelper mBelroniaOpenHelper = null;
	/**
	 * Tag passed to MLog.i by log; the roll-call update path logs under its own "sqlDebug" tag
	 * instead.
	 */
	private String TAG = "dbLog";

	private BelroniaUserDBManager() {
	}

	/**
	 * Takes the class lock on every call, so two threads racing on first use still end up sharing
	 * one instance.
	 */
	public static BelroniaUserDBManager getInstance() {
		synchronized (BelroniaUserDBManager.class) {
			if (mDBManager == null) {
				mDBManager = new BelroniaUserDBManager();
			}
		}

		return mDBManager;
	}

	/**
	 * Only the first helper is kept; later calls, even with a different Context, leave it in place
	 * until releaseDb clears it.
	 */
	public void initDB(Context context) {
		synchronized (BelroniaUserDBManager.class) {
			if (mBelroniaOpenHelper == null) {
				mBelroniaOpenHelper = BelroniaUserOpenHelper.getInstance(context);
			}
		}
	}

	/**
	 * Releases the helper and drops the singleton. Callers still holding this instance see a null
	 * helper afterwards, so their calls return null or false until they call getInstance and
	 * initDB again.
	 */
	public synchronized void releaseDb() {
		if (mBelroniaOpenHelper != null) {
			mBelroniaOpenHelper.releaseDb();
			mBelroniaOpenHelper = null;
			// Clearing the static field makes the next getInstance build a new manager instead of
			// returning this emptied one.
			mDBManager = null;
		}
	}

	/**
	 * Inserts a new roll-call row and reads it back by tripid and rec_date, so the result carries
	 * the id the database assigned. If another row already shares that pair, the returned bean is
	 * whichever the query lists first. Null means no helper, a closed database, a failed insert or
	 * an exception, which is printed and swallowed.
	 */
	public synchronized TripRollCallBean saveTripRollCallBean(TripRollCallBean tripRollCallBean) {
		TripRollCallBean tripRollCall = null;
		try {
			if (mBelroniaOpenHelper != null) {
				SQLiteDatabase db = mBelroniaOpenHelper.getWritableDatabase();

				if (db.isOpen()) {
					// insert returns the new row ID, or -1 on failure, so addCount > 0 is the
					// success test.
					long addCount = db.insert("t_trip_rollcall", null, BelroNiaDBORBeanSwitchUtil.tripRollCallBeanSwitchToContentValues(tripRollCallBean));
					if (addCount > 0) {
						tripRollCall = queryTripRollCallBean(tripRollCallBean.getTripid(), tripRollCallBean.getRec_date());
					}

				} else {
					log("数据库没有打开,无法执行下面的操作");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tripRollCall;
	}

	/**
	 * Overwrites the row whose timestam and tripid match the bean. Unlike the bill and room
	 * variants, it reports success only when exactly one row changed: if two rows share the pair,
	 * both are updated yet false is returned. There is no try/catch, so SQLite exceptions reach
	 * the caller.
	 */
	public synchronized boolean updateTripRollCallBeanByTimestam(TripRollCallBean tripRollCallBean) {
		boolean result = false;
		if (mBelroniaOpenHelper != null) {
			SQLiteDatabase db = mBelroniaOpenHelper.getWritableDatabase();

			if (db.isOpen()) {

				String tripRollCallWherClause = "timestam = ? AND tripid = ?";
				String[] tripRollCallWhereArgs = new String[]{
						tripRollCallBean.getTimestam(),
						tripRollCallBean.getTripid() + ""};
				ContentValues tripRollCallContentValues = BelroNiaDBORBeanSwitchUtil.tripRollCallBeanSwitchToContentValues(tripRollCallBean);

				long num = db.update("t_trip_rollcall", tripRollCallContentValues, tripRollCallWherClause, tripRollCallWhereArgs);
				if (num == 1) {
					result = true;
				}
			} else {
				log("数据库没有打开,无法执行下面的操作");
			}
		}
		return result;
	}

	/**
	 * Looks up by sync status; returns the first match, or null when nothing matches or the helper
	 * is missing.
	 */
	public synchronized TripRollCallBean queryTripRollCallBean(int tripId, int syn_st) {
		String wherClause = "tripid = ? AND syn_st = ?";
		String[] whereArgs = new String[]{tripId + "", syn_st + ""};
		List<TripRollCallBean> datas = queryTripRollCallBean(wherClause, whereArgs);
		if (datas == null || datas.isEmpty()) {
			return null;
		} else {
			return datas.get(0);
		}

	}

	private void log(String msg) {

		MLog.i(TAG, msg);
	}

	/**
	 * Returns the first roll call with this tripid and rec_date; saveTripRollCallBean relies on it
	 * to read back a fresh insert.
	 */
	public synchronized TripRollCallBean queryTripRollCallBean(int tripId, String rec_date) {
		String wherClause = "tripid = ? AND rec_date = ?";
		String[] whereArgs = new String[]{tripId + "", rec_date};
		List<TripRollCallBean> datas = queryTripRollCallBean(wherClause, whereArgs);
		if (datas == null || datas.isEmpty()) {
			return null;
		} else {
			return datas.get(0);
		}
	}

	/**
	 * Excludes roll-call drafts (syn_st 16).
	 */
	public synchronized List<TripRollCallBean> queryTripRollCallBeanByTripid(int tripId) {
		String wherClause = "tripid = ? AND syn_st != ?";
		String[] whereArgs = new String[]{tripId + "", "16"};

		return queryTripRollCallBean(wherClause, whereArgs);
	}

	/**
	 * Selects every roll call still in syn_st 8 across all trips, the status the room query
	 * describes as waiting to sync.
	 */
	public synchronized List<TripRollCallBean> queryNoSyncTripRollCallBean() {
		String wherClause = "syn_st = ?";
		String[] whereArgs = new String[]{"8"};

		return queryTripRollCallBean(wherClause, whereArgs);
	}

	/**
	 * The overloads chain by appending null for groupBy, having and orderBy in turn, so all of
	 * them end in the five-argument query below.
	 */
	public synchronized List<TripRollCallBean> queryTripRollCallBean(
			String wherClause, String[] whereArgs) {
		return queryTripRollCallBean(wherClause, whereArgs, null);
	}

	public synchronized List<TripRollCallBean> queryTripRollCallBean(
			String wherClause, String[] whereArgs, String groupBy) {
		return queryTripRollCallBean(wherClause, whereArgs, groupBy, null);
	}

	public synchronized List<TripRollCallBean> queryTripRollCallBean(
			String wherClause, String[] whereArgs, String groupBy, String having) {
		return queryTripRollCallBean(wherClause, whereArgs, groupBy, having, null);

	}

	/**
	 * Returns null when there is no helper or no cursor, and an empty list when nothing matches,
	 * so callers must check both. Rows come out in orderBy order, or in whatever order SQLite
	 * picks when orderBy is null.
	 */
	public synchronized List<TripRollCallBean> queryTripRollCallBean(
			String wherClause, String[] whereArgs, String groupBy,
			String having, String orderBy) {
		List<TripRollCallBean> tripRollCallList = null;
		if (mBelroniaOpenHelper == null) {
			return null;
		}
		SQLiteDatabase db = mBelroniaOpenHelper.getReadableDatabase();

		Cursor cur = null;
		// Every name read from the cursor below must be listed here, since getColumnIndex returns
		// -1 for a column outside the projection.
		String[] columns = new String[]{"id", "tripid", "timestam", "syn_uuid", "syn_st", "rec_date", "rec_title", "rec_type", "count0", "count1", "count2", "count3", "detail"};
		cur = db.query("t_trip_rollcall", columns, wherClause, whereArgs, groupBy, having, orderBy);
		if (cur != null) {
			tripRollCallList = new ArrayList<TripRollCallBean>();

			while (cur.moveToNext()) {
				TripRollCallBean tripRollCallBean = new TripRollCallBean();
				tripRollCallBean.setUid(cur.getInt(cur.getColumnIndex("id")));
				tripRollCallBean.setTripid(cur.getInt(cur.getColumnIndex("tripid")));
				tripRollCallBean.setTimestam(cur.getString(cur.getColumnIndex("timestam")));
				tripRollCallBean.setSyn_uuid(cur.getString(cur.getColumnIndex("syn_uuid")));

				tripRollCallBean.setSyn_st(cur.getInt(cur.getColumnIndex("syn_st")));
				tripRollCallBean.setRec_date(cur.getString(cur.getColumnIndex("rec_date")));
				tripRollCallBean.setRec_title(cur.getString(cur.getColumnIndex("rec_title")));
				tripRollCallBean.setRec_type(cur.getString(cur.getColumnIndex("rec_type")));
				tripRollCallBean.setCount0(cur.getInt(cur.getColumnIndex("count0")));
				tripRollCallBean.setCount1(cur.getInt(cur.getColumnIndex("count1")));
				tripRollCallBean.setCount2(cur.getInt(cur.getColumnIndex("count2")));
				tripRollCallBean.setCount3(cur.getInt(cur.getColumnIndex("count3")));
				tripRollCallBean.setDetail(cur.getString(cur.getColumnIndex("detail")));

				tripRollCallList.add(tripRollCallBean);
			}

			// Closing after the loop frees the cursor once every row has been copied into a bean.
			cur.close();
			cur = null;
		} else {
			return null;
		}

		return tripRollCallList;
	}


	/**
	 * Updates the roll call identified by tripid and rec_date. Before touching the database it
	 * requires tripid > 0 and a rec_date that parses as a positive long. For example, "12345"
	 * passes, "0" returns false, and "abc" throws NumberFormatException inside the try and also
	 * returns false. Unlike the other writers, it does not check isOpen.
	 */
	public synchronized boolean updateTripRollCallBean(TripRollCallBean tripRollCallBean) {
		boolean result = false;
		if (mBelroniaOpenHelper == null) {
			return result;
		}
		if (tripRollCallBean.getTripid() <= 0 || TextUtils.isEmpty(tripRollCallBean.getRec_date())) {
			log("【更新点名数据操作】【结果:失败】【原因：tripid为空 或者 rec_date 为空】");
			return result;
		}
		try {
			// Long.valueOf also rejects text with spaces or a decimal point, such as "1.5", which
			// fails the same way as non-numeric text.
			long millsecond = Long.valueOf(tripRollCallBean.getRec_date());
			if (millsecond <= 0) {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}

		String whereClause = "tripid = ? AND rec_date = ?";
		SQLiteDatabase db = mBelroniaOpenHelper.getWritableDatabase();
		// update returns the number of changed rows; zero means no row had this tripid and
		// rec_date pair.
		int num = db.update("t_trip_rollcall", BelroNiaDBORBeanSwitchUtil.tripRollCallBeanSwitchToContentValues(tripRollCallBean), whereClause, new String[]{tripRollCallBean.getTripid() + "",
				tripRollCallBean.getRec_date()});
		if (num <= 0) {
			MLog.e("sqlDebug", "根据时间点[rec_date] 和 tripid 更新点名数据失败");
		} else {
			result = true;
			MLog.e("sqlDebug", "根据时间点[rec_date] 和 tripid 更新点名数据成功");
		}
		return result;
	}


	/**
	 * Inserts a bill, then fetches it back by using the returned row ID as the id value. If that
	 * lookup returns null or an empty list, get(0) throws; the catch prints it and the method
	 * returns null even though the row was already written.
	 */
	public synchronized TripBillBean saveTripBillBean(TripBillBean tripBillBean) {
		TripBillBean tripBill = null;
		try {
			if (mBelroniaOpenHelper != null) {
				SQLiteDatabase db = mBelroniaOpenHelper.getWritableDatabase();

				if (db.isOpen()) {
					long addCount = db.insert("t_trip_bill", null, BelroNiaDBORBeanSwitchUtil.billBeanSwitchToContentValues(tripBillBean));
					if (addCount > 0) {
						tripBill = queryTripBillBean("id = ?", new String[]{addCount + ""}).get(0);
					}
				} else {
					log("数据库没有打开,无法执行下面的操作");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tripBill;
	}

	/**
	 * Updates the bill whose id equals the bean's uid and counts any positive row count as
	 * success. This method is not declared synchronized, so it runs without the instance lock, and
	 * it has no try/catch.
	 */
	public boolean updateTripBillBean(TripBillBean tripBillBean) {
		boolean result = false;
		if (mBelroniaOpenHelper != null) {
			SQLiteDatabase db = mBelroniaOpenHelper.getWritableDatabase();

			if (db.isOpen()) {
				String tripBillWherClause = "id = ?";
				String[] tripBillWhereArgs = new String[]{tripBillBean.getUid()
						+ ""};
				ContentValues tripBillContentValues = BelroNiaDBORBeanSwitchUtil
						.billBeanSwitchToContentValues(tripBillBean);
				long num = db.update("t_trip_bill", tripBillContentValues,
						tripBillWherClause, tripBillWhereArgs);
				if (num >= 1) {
					result = true;
				}
			} else {
				log("数据库没有打开,无法执行下面的操作");
			}
		}
		return result;
	}

	/**
	 * Same as the id-based update but matches on tripid and timestam, so every bill sharing that
	 * pair is overwritten with the same values.
	 */
	public boolean updateTripBillBeanByTimestam(TripBillBean tripBillBean) {
		boolean result = false;
		if (mBelroniaOpenHelper != null) {
			SQLiteDatabase db = mBelroniaOpenHelper.getWritableDatabase();

			if (db.isOpen()) {
				String tripBillWherClause = "tripid = ? AND timestam = ?";
				String[] tripBillWhereArgs = new String[]{tripBillBean.getTripid()
						+ "",
						tripBillBean.getTimestam()};
				ContentValues tripBillContentValues = BelroNiaDBORBeanSwitchUtil
						.billBeanSwitchToContentValues(tripBillBean);
				long num = db.update("t_trip_bill", tripBillContentValues,
						tripBillWherClause, tripBillWhereArgs);
				if (num >= 1) {
					result = true;
				}
			} else {
				log("数据库没有打开,无法执行下面的操作");
			}
		}
		return result;
	}

	/**
	 * Returns the trip's bill in syn_st 16, the status the per-trip bill list leaves out, or null.
	 */
	public synchronized TripBillBean getTripBillBeanCache(int tripId) {
		return getTripBillBeanByStatus(tripId, 16);
	}

	/**
	 * Returns the first match only; if several bills share the status, which one comes back
	 * depends on the order the database returns rows.
	 */
	public synchronized TripBillBean getTripBillBeanByStatus(int tripId, int status) {
		String wherClause = "tripid = ? AND syn_st = ?";
		String[] whereArgs = new String[]{tripId + "", status + ""};
		List<TripBillBean> datas = queryTripBillBean(wherClause, whereArgs);
		if (datas == null || datas.isEmpty()) {
			return null;
		} else {
			return datas.get(0);
		}
	}

	/**
	 * rec_date is passed through unchanged as a bind value; a null rec_date makes Android's SQLite
	 * binding throw IllegalArgumentException, which this method does not catch.
	 */
	public synchronized TripBillBean queryTripBillBean(int tripId, String rec_date) {
		String wherClause = "tripid = ? AND rec_date = ?";
		String[] whereArgs = new String[]{tripId + "", rec_date};
		List<TripBillBean> datas = queryTripBillBean(wherClause, whereArgs);
		if (datas == null || datas.isEmpty()) {
			return null;
		} else {
			return datas.get(0);
		}
	}

	/**
	 * Lists the trip's bills except rows in syn_st 16; the list is empty when there are none.
	 */
	public synchronized List<TripBillBean> queryTripBillBeanByTripId(int tripId) {
		String wherClause = "tripid = ? AND syn_st != ?";
		String[] whereArgs = new String[]{tripId + "", "16"};

		return queryTripBillBean(wherClause, whereArgs);
	}

	/**
	 * Selects bills in syn_st 8 from all trips, the rows still waiting to be uploaded.
	 */
	public synchronized List<TripBillBean> queryNoSyncTripBillBean() {
		String wherClause = "syn_st = ?";
		String[] whereArgs = new String[]{"8"};

		return queryTripBillBean(wherClause, whereArgs);
	}

	public synchronized List<TripBillBean> queryTripBillBean(
			String wherClause, String[] whereArgs) {
		return queryTripBillBean(wherClause, whereArgs, null);
	}

	public synchronized List<TripBillBean> queryTripBillBean(
			String wherClause, String[] whereArgs, String groupBy) {
		return queryTripBillBean(wherClause, whereArgs, groupBy, null);
	}

	public synchronized List<TripBillBean> queryTripBillBean(
			String wherClause, String[] whereArgs, String groupBy, String having) {
		return queryTripBillBean(wherClause, whereArgs, groupBy, having, null);
	}

	/**
	 * Same contract as the roll-call query: null without a helper or cursor, and an empty list
	 * when no rows match.
	 */
	public synchronized List<TripBillBean> queryTripBillBean(String whereClause, String[] whereArgs, String groupBy, String having, String orderBy) {
		List<TripBillBean> tripBillList = null;
		if (mBelroniaOpenHelper == null) {
			return null;
		}
		SQLiteDatabase db = mBelroniaOpenHelper.getReadableDatabase();

		Cursor cur = null;

		String[] columns = new String[]{"id", "tripid", "timestam", "syn_uuid", "syn_st", "rec_date", "rec_title", "rec_type", "price", "currency", "price_unit", "price_count", "pay_method", "memo"};
		cur = db.query("t_trip_bill", columns, whereClause, whereArgs, groupBy, having, orderBy);
		if (cur != null) {
			tripBillList = new ArrayList<TripBillBean>();

			while (cur.moveToNext()) {
				TripBillBean tripBillBean = new TripBillBean();
				tripBillBean.setUid(cur.getInt(cur.getColumnIndex("id")));
				tripBillBean.setTripid(cur.getInt(cur.getColumnIndex("tripid")));
				tripBillBean.setTimestam(cur.getString(cur.getColumnIndex("timestam")));
				tripBillBean.setSyn_uuid(cur.getString(cur.getColumnIndex("syn_uuid")));

				tripBillBean.setSyn_st(cur.getInt(cur.getColumnIndex("syn_st")));
				tripBillBean.setRec_date(cur.getString(cur.getColumnIndex("rec_date")));
				tripBillBean.setRec_title(cur.getString(cur.getColumnIndex("rec_title")));
				tripBillBean.setRec_type(cur.getString(cur.getColumnIndex("rec_type")));

				// price, price_unit and price_count are read as doubles and wrapped with
				// BigDecimal.valueOf, which goes through Double.toString. A stored 12.5 therefore
				// comes back as 12.5 and not as a long binary expansion, but precision beyond a
				// double is not kept.
				tripBillBean.setPrice(BigDecimal.valueOf(cur.getDouble(cur.getColumnIndex("price"))));
				tripBillBean.setCurrency(cur.getInt(cur.getColumnIndex("currency")));
				tripBillBean.setPrice_unit(BigDecimal.valueOf(cur.getDouble(cur.getColumnIndex("price_unit"))));
				tripBillBean.setPrice_count(BigDecimal.valueOf(cur.getDouble(cur.getColumnIndex("price_count"))));
				tripBillBean.setPay_method(cur.getString(cur.getColumnIndex("pay_method")));
				tripBillBean.setMemo(cur.getString(cur.getColumnIndex("memo")));

				tripBillList.add(tripBillBean);
			}

			cur.close();
			cur = null;
		} else {
			return null;
		}

		return tripBillList;
	}


	/**
	 * Upserts a member keyed by tripid and syn_uuid. When a row exists, its local id is copied
	 * onto the incoming bean and the row is updated by tripid and id; otherwise a new row is
	 * inserted. The lookup and the write run under the same instance lock, so no other
	 * synchronized method of this manager can insert the same key in between. A null syn_uuid
	 * makes the lookup's bind throw, and the catch turns that into false.
	 */
	public synchronized boolean saveAndUpdateTripMember(TripMember trip_member) {
		boolean result = false;

		try {
			if (mBelroniaOpenHelper != null) {
				SQLiteDatabase db = mBelroniaOpenHelper.getWritableDatabase();

				if (db.isOpen()) {
					TripMember tripMember = queryTripMember(trip_member.getTripid(), trip_member.getSyn_uuid());
					if (tripMember != null) {
						// Without the copied uid, the update below would match on whatever uid the
						// incoming bean held and could change nothing.
						trip_member.setUid(tripMember.getUid());
						result = updateTripMemberByTripId(trip_member);
					} else {
						long tripMemberLong = db.insert("t_trip_member", null, BelroNiaDBORBeanSwitchUtil.tripMemberSwitchToContentValues(trip_member));
						if (tripMemberLong > 0) {
							result = true;
						}
					}

				} else {
					log("数据库没有打开,无法执行下面的操作");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Writes the bean over the row that matches both its tripid and its local uid; returns false
	 * if no row has that pair.
	 */
	public synchronized boolean updateTripMemberByTripId(TripMember memberBean) {
		String whereClause = "tripid = ? AND id = ?";
		String[] whereArgs = new String[]{memberBean.getTripid() + "", memberBean.getUid() + ""};
		ContentValues tempMemberValues;
		tempMemberValues = BelroNiaDBORBeanSwitchUtil.tripMemberSwitchToContentValues(memberBean);
		return updateTripMember(tempMemberValues, whereClause, whereArgs);
	}

	/**
	 * Matches on tripid and timestam instead, so every member sharing that pair receives the same
	 * values.
	 */
	public synchronized boolean updateTripMemberByTimestam(TripMember memberBean) {
		String whereClause = "tripid = ? AND timestam = ?";
		String[] whereArgs = new String[]{memberBean.getTripid() + "", memberBean.getTimestam()};
		ContentValues tempMemberValues;
		tempMemberValues = BelroNiaDBORBeanSwitchUtil.tripMemberSwitchToContentValues(memberBean);
		return updateTripMember(tempMemberValues, whereClause, whereArgs);

	}

	/**
	 * Shared writer for member updates. Any positive row count is success; a missing helper, a
	 * closed database or an exception (printed and swallowed) gives false.
	 */
	public synchronized boolean updateTripMember(ContentValues tempMemberValues,
			 String whereClause, String[] whereArgs) {
		boolean result = false;

		try {
			if (mBelroniaOpenHelper != null) {
				SQLiteDatabase db = mBelroniaOpenHelper.getWritableDatabase();

				if (db.isOpen()) {
					long num = db.update("t_trip_member", tempMemberValues,
							whereClause, whereArgs);
					if (num > 0) {
						result = true;
					}
				} else {
					log("数据库没有打开,无法执行下面的操作");
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the first member in syn_st 16 for the trip, or null.
	 */
	public synchronized TripMember queryTripMemberCacheByTripId(int tripid) {
		String syn_st = "16";
		TripMember member = null;
		List<TripMember> tripMembers = queryTripMemberCacheByTripIdAndSynSt(tripid, syn_st);
		if (tripMembers != null && !tripMembers.isEmpty()) {
			member = tripMembers.get(0);
		}
		return member;
	}


	/**
	 * Unlike queryTripMember, an empty result becomes null here, so callers only need a null
	 * check.
	 */
	public synchronized List<TripMember> queryTripMemberCacheByTripIdAndSynSt(int tripid, String syn_st) {
		String wherClause = "tripid = ? AND syn_st = ?";
		String[] whereArgs = new String[]{tripid + "", syn_st};
		List<TripMember> datas = queryTripMember(wherClause, whereArgs);
		if (datas == null || datas.isEmpty()) {
			return null;
		} else {
			return datas;
		}
	}


	/**
	 * Returns members in syn_st 8 from all trips; as above, no rows gives null rather than an
	 * empty list.
	 */
	public synchronized List<TripMember> queryNoSynTripMember() {
		String wherClause = "syn_st = ?";
		String[] whereArgs = new String[]{"8"};
		List<TripMember> datas = queryTripMember(wherClause, whereArgs);
		if (datas == null || datas.isEmpty()) {
			return null;
		} else {
			return datas;
		}
	}


	/**
	 * Per-trip member list without syn_st 16 rows; the list is empty when there are none.
	 */
	public synchronized List<TripMember> queryTripMember(int tripid) {
		String wherClause = "tripid = ? AND syn_st != ?";
		String[] whereArgs = new String[]{tripid + "", "16"};

		return queryTripMember(wherClause, whereArgs);
	}

	/**
	 * 根据trip id 和 syn_uuid 来查询数据库
	 *
	 * @param tripid   圈子 id
	 * @param syn_uuid 圈子成员的 syn_uuid
	 * @return 如果存在 返回第一个匹配的对象, 否则返回null
	 */
	public synchronized TripMember queryTripMember(int tripid, String syn_uuid) {
		String wherClause = "tripid = ? AND syn_uuid = ?";
		String[] whereArgs = new String[]{tripid + "", syn_uuid};
		List<TripMember> datas = queryTripMember(wherClause, whereArgs);

		if (datas == null || datas.isEmpty()) {
			return null;
		} else {
			return datas.get(0);
		}
	}

	/**
	 * 查询tripMember 的集合
	 *
	 * @param wherClause 条件，类似 id= ？
	 * @param whereArgs  参数，类型 id，具体的id 数据比如 1011
	 * @return TripMember对象的集合  如果返回null, 表示数据库对象为空或者查询失败 ，如果不是null， 遍历的时候需要判断集合是否为空
	 * @see TripMember
	 */
	public synchronized List<TripMember> queryTripMember(String wherClause, String[] whereArgs) {
		return queryTripMember(wherClause, whereArgs, null);
	}

	/**
	 * 查询tripMember 的集合
	 *
	 * @param wherClause 条件，类似 id= ？
	 * @param whereArgs  参数，类型 id，具体的id 数据比如 1011
	 * @param groupBy    group by 类型的 查询
	 * @return TripMember对象的集合  如果返回null, 表示数据库对象为空或者查询失败 ，如果不是null， 遍历的时候需要判断集合是否为空
	 * @see TripMember
	 */
	public synchronized List<TripMember> queryTripMember(String wherClause, String[] whereArgs, String groupBy) {
		return queryTripMember(wherClause, whereArgs, groupBy, null);
	}

	/**
	 * 查询tripMember 的集合
	 *
	 * @param wherClause 条件，类似 id= ？
	 * @param whereArgs  参数，类型 id，具体的id 数据比如 1011
	 * @param groupBy    group by 类型的 查询
	 * @param having     having 类型的查询
	 * @return TripMember对象的集合  如果返回null, 表示数据库对象为空或者查询失败 ，如果不是null， 遍历的时候需要判断集合是否为空
	 * @see TripMember
	 */
	public synchronized List<TripMember> queryTripMember(String wherClause, String[] whereArgs, String groupBy, String having) {
		return queryTripMember(wherClause, whereArgs, groupBy, having, null);

	}

	/**
	 * 查询tripMember 的集合
	 *
	 * @param wherClause 条件，类似 id= ？
	 * @param whereArgs  参数，类型 id，具体的id 数据比如 1011
	 * @param groupBy    group by 类型的 查询
	 * @param having     having 类型的查询
	 * @param orderBy    order by 条件
	 * @return TripMember对象的集合  如果返回null, 表示数据库对象为空或者查询失败 ，如果不是null， 遍历的时候需要判断集合是否为空
	 * @see TripMember
	 */
	public synchronized List<TripMember> queryTripMember(
			String wherClause, String[] whereArgs, String groupBy,
			String having, String orderBy) {
		List<TripMember> tripMemberList = null;
		if (mBelroniaOpenHelper == null) {
			return null;
		}
		SQLiteDatabase db = mBelroniaOpenHelper.getReadableDatabase();

		Cursor cur = null;
		// The trailing comma after "note" is legal in a Java array initializer and adds no
		// element.
		String[] columns = new String[]{"id", "tripid", "timestam", "syn_uuid",
				"syn_st", "phone", "photo", "property",
				"rolepower", "name", "sex", "age", "idcard", "familycode", "members", "note",

		};
		cur = db.query("t_trip_member", columns, wherClause,
				whereArgs, groupBy, having, orderBy);
		if (cur != null) {
			tripMemberList = new ArrayList<TripMember>();

			while (cur.moveToNext()) {
				TripMember tripMember = new TripMember();
				tripMember.setUid(cur.getInt(cur.getColumnIndex("id")));
				tripMember.setTripid(cur.getInt(cur.getColumnIndex("tripid")));
				tripMember.setTimestam(cur.getString(cur.getColumnIndex("timestam")));
				tripMember.setSyn_uuid(cur.getString(cur.getColumnIndex("syn_uuid")));

				tripMember.setSyn_st(cur.getInt(cur.getColumnIndex("syn_st")));

				tripMember.setPhone(cur.getString(cur.getColumnIndex("phone")));
				tripMember.setPhoto(cur.getString(cur.getColumnIndex("photo")));
				tripMember.setProperty(cur.getInt(cur.getColumnIndex("property")));
				tripMember.setRolepower(cur.getInt(cur.getColumnIndex("rolepower")));
				tripMember.setName(cur.getString(cur.getColumnIndex("name")));
				tripMember.setSex(cur.getInt(cur.getColumnIndex("sex")));
				tripMember.setAge(cur.getInt(cur.getColumnIndex("age")));
				tripMember.setIdcard(cur.getString(cur.getColumnIndex("idcard")));
				tripMember.setFamilycode(cur.getString(cur.getColumnIndex("familycode")));
				tripMember.setMembers(cur.getString(cur.getColumnIndex("members")));
				tripMember.setNote(cur.getString(cur.getColumnIndex("note")));

				tripMemberList.add(tripMember);
			}

			cur.close();
			cur = null;
		} else {
			return null;
		}

		return tripMemberList;
	}

	/**
	 * Upserts a trip keyed only on tripid. If a row exists, its local id is copied onto the bean
	 * and updateTripBean rewrites it, returning that same bean object; otherwise the trip is
	 * inserted and the stored row is read back. Null means the helper is missing, the database is
	 * closed, the write failed, or an exception was swallowed.
	 */
	public synchronized TripBean saveTripBean(TripBean trip) {
		TripBean tripBean = null;
		try {
			if (mBelroniaOpenHelper != null) {
				SQLiteDatabase db = mBelroniaOpenHelper.getWritableDatabase();

				if (db.isOpen()) {
					TripBean tempBean = queryTripBeanByTripId(trip.getTripid());
					if (tempBean != null) {
						trip.setUid(tempBean.getUid());
						tripBean = updateTripBean(trip);
					} else {
						long tripLong = db.insert("t_trip", null, BelroNiaDBORBeanSwitchUtil.tripBeanSwitchToContentValues(trip));
						if (tripLong > 0) {
							// Reading the insert back by tripid lets the returned bean carry the
							// local id the database assigned.
							tripBean = queryTripBeanByTripId(trip.getTripid());
						}
					}
				} else {
					log("数据库没有打开,无法执行下面的操作");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tripBean;
	}

	/**
	 * 更新trip，本地待保存的对象必须就有服务器端的tripid，而且有本地的主键id
	 */
	public synchronized TripBean updateTripBean(TripBean tripBean) {
		try {
			if (mBelroniaOpenHelper != null) {
				SQLiteDatabase db = mBelroniaOpenHelper.getWritableDatabase();

				if (db.isOpen()) {
					String tripWhereClause = "tripid = ? AND id = ?";
					String[] tripWhereArgs = new String[]{tripBean.getTripid() + "", tripBean.getUid() + ""};
					ContentValues tripTempValues;
					tripTempValues = BelroNiaDBORBeanSwitchUtil.tripBeanSwitchToContentValues(tripBean);
					long num = db.update("t_trip", tripTempValues, tripWhereClause, tripWhereArgs);
					if (num <= 0) {

						tripBean = null;
					}
				} else {
					log("数据库没有打开,无法执行下面的操作");
					tripBean = null;
				}
			} else {
				tripBean = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			tripBean = null;
		}
		return tripBean;
	}

	/**
	 * Returns the first trip with this tripid, or null; saveTripBean uses it both to detect an
	 * existing row and to read back an insert.
	 */
	public synchronized TripBean queryTripBeanByTripId(int tripId){

		String wherClause = "tripid = ?";
		String[] whereArgs = new String[]{tripId+""};

		List<TripBean> tripBeans = queryTripBean(wherClause, whereArgs, null, null, null);
		if (tripBeans!=null&&!tripBeans.isEmpty()){
			return tripBeans.get(0);
		}
		else {
			return  null;
		}
	}
	/**
	 * Lists all trips with the largest time_start first; time_start is read back as a string, so
	 * the order follows how the stored values compare in SQLite.
	 */
	public synchronized List<TripBean> queryAllTripBean() {
		List<TripBean> list = queryTripBean(null, null, null, null, "time_start DESC");
		return list;
	}

	/**
	 * 查询trip表的集合 ，查询失败时返回null ，没有数据时返回空集合
	 *
	 * @param wherClause 查询条件，类型 tripid=?
	 * @param whereArgs  查询参数，比如10011
	 * @param groupBy    分类条件，可为null
	 * @param having     having 条件，可为null
	 * @param orderBy    order by 条件，可为null
	 * @return 返回 TripBean 对象集合
	 */
	public synchronized List<TripBean> queryTripBean(String wherClause, String[] whereArgs, String groupBy, String having, String orderBy) {
		List<TripBean> tripBeans = null;
		if (mBelroniaOpenHelper == null) {
			return null;
		}
		SQLiteDatabase db = mBelroniaOpenHelper.getReadableDatabase();
		Cursor cur;

		String[] columns = new String[]{"id", "tripid",
				"timestam", "syn_uuid", "syn_st", "routid",

				"wtid", "title", "photo", "photo_rgroupid",
				"type_rout", "type_sub", "type_tag_rgroupid",

				"time_start", "time_end", "members", "hx_groupid", "files",
				"tripurl", "content"
		};
		cur = db.query("t_trip", columns, wherClause, whereArgs, groupBy,
				having, orderBy);

		if (cur != null) {
			tripBeans = new ArrayList<TripBean>();
			while (cur.moveToNext()) {
				TripBean tempMember = new TripBean();
				tempMember.setUid(cur.getInt(cur.getColumnIndex("id")));
				tempMember.setTripid(cur.getInt(cur.getColumnIndex("tripid")));
				tempMember.setTimestam(cur.getString(cur.getColumnIndex("timestam")));
				tempMember.setSyn_uuid(cur.getString(cur.getColumnIndex("syn_uuid")));
				tempMember.setSyn_st(cur.getInt(cur.getColumnIndex("syn_st")));

				tempMember.setRoutid(cur.getInt(cur.getColumnIndex("routid")));
				tempMember.setWtid(cur.getInt(cur.getColumnIndex("wtid")));
				tempMember.setTitle(cur.getString(cur.getColumnIndex("title")));
				tempMember.setPhoto(cur.getString(cur.getColumnIndex("photo")));
				tempMember.setPhoto_rgroupid(cur.getString(cur.getColumnIndex("photo_rgroupid")));

				tempMember.setType_rout(cur.getInt(cur.getColumnIndex("type_rout")));
				tempMember.setType_sub(cur.getInt(cur.getColumnIndex("type_sub")));
				tempMember.setType_tag_rgroupid(cur.getInt(cur.getColumnIndex("type_tag_rgroupid")));
				tempMember.setTime_start(cur.getString(cur.getColumnIndex("time_start")));
				tempMember.setTime_end(cur.getString(cur.getColumnIndex("time_end")));

				tempMember.setMembers(cur.getInt(cur.getColumnIndex("members")));
				tempMember.setHx_groupid(cur.getString(cur.getColumnIndex("hx_groupid")));
				tempMember.setFiles(cur.getString(cur.getColumnIndex("files")));
				tempMember.setTripurl(cur.getString(cur.getColumnIndex("tripurl")));
				tempMember.setContent(cur.getString(cur.getColumnIndex("content")));


				tripBeans.add(tempMember);
			}
			cur.close();
			cur = null;

		} else {
			return null;
		}

		return tripBeans;
	}


	/**
	 * Upserts an event keyed by tripid and syn_uuid: queryTripEventBeanByTripIdAndTimestam matches
	 * on syn_uuid, a found row's id is copied over and the row is updated by tripid and id, and
	 * otherwise a new row is inserted. Returns true when either path succeeds.
	 */
	public synchronized boolean saveAndUpdateTripEventBean(TripEventBean tripEvent) {
		boolean result = false;
		try {
			if (mBelroniaOpenHelper != null) {
				SQLiteDatabase db = mBelroniaOpenHelper.getWritableDatabase();

				if (db.isOpen()) {
					TripEventBean tempTripEventBean = queryTripEventBeanByTripIdAndTimestam(tripEvent.getTripid(), tripEvent.getSyn_uuid());
					if (tempTripEventBean != null) {
						tripEvent.setUid(tempTripEventBean.getUid());
						result = updateTripEventBeanByTripId(tripEvent);
					} else {
						long tripEventLong = db.insert("t_trip_event", null, BelroNiaDBORBeanSwitchUtil.tripEventBeanSwitchToContentValues(tripEvent));
						if (tripEventLong > 0) {
							result = true;
						}
					}
				} else {
					log("数据库没有打开,无法执行下面的操作");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 根据圈子id 和本地id 更新行程点数据
	 *
	 * @param tripEventBean 行程点实体
	 * @return 更新成功表示true, 否则就是失败
	 */
	public synchronized boolean updateTripEventBeanByTripId(TripEventBean tripEventBean) {
		String tripEventWherClause = "tripid = ? AND id = ?";
		String[] tripEventWhereArgs = new String[]{tripEventBean.getTripid() + "", tripEventBean.getUid() + ""};
		ContentValues tripEventValue;
		tripEventValue = BelroNiaDBORBeanSwitchUtil.tripEventBeanSwitchToContentValues(tripEventBean);
		return updateTripEventBean(tripEventValue, tripEventWherClause, tripEventWhereArgs);
	}

	/**
	 * Generic event writer: true when at least one row changed; false on a missing helper, a
	 * closed database, no match or a swallowed exception.
	 */
	public synchronized boolean updateTripEventBean(ContentValues contentValues,
			 String whereClause, String[] whereArgs) {
		boolean result = false;
		try {
			if (mBelroniaOpenHelper != null) {
				SQLiteDatabase db = mBelroniaOpenHelper.getWritableDatabase();

				if (db.isOpen()) {
					long num = db.update("t_trip_event", contentValues, whereClause, whereArgs);
					if (num > 0) {
						result = true;
					}
				} else {
					log("数据库没有打开,无法执行下面的操作");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Returns all events of a trip with no status filter, so syn_st 16 rows are included, unlike
	 * the member and bill per-trip lists.
	 */
	public synchronized List<TripEventBean> queryTripEventBeanByTripId(int tripId){
		String wherClause = "tripid = ?";
		String[] wereArgs = new String[]{tripId+""};
		return queryTripEventBean(wherClause, wereArgs, null, null, null);
	}

	/**
	 * Filters by tripid and syn_uuid and returns the first match, or null when the list is null or
	 * empty.
	 */
	public synchronized TripEventBean queryTripEventBeanByTripIdAndTimestam(int tripId,String syn_uuid){
		String wherclause = "tripid = ? AND syn_uuid = ?";
		String[] wereArgs = new String[]{tripId+"",syn_uuid};
		List<TripEventBean> tripEventBeanList= queryTripEventBean(wherclause, wereArgs, null, null, null);
		if (tripEventBeanList!=null&&!tripEventBeanList.isEmpty()){
			return tripEventBeanList.get(0);
		}
		else {
			return  null;
		}

	}



	/**
	 * Matches rec_type exactly against the literal text 住宿; events whose type is stored with any
	 * other spelling or spacing are not returned.
	 */
	public synchronized List<TripEventBean> queryHotelTypeByTripEventBeanTripId(int tripId) {
		String wherClause = "tripid = ? AND rec_type = ?";
		String[] whereArgs = new String[]{tripId+"", "住宿"};
		return queryTripEventBean(wherClause, whereArgs, null, null, null);
	}

	/**
	 * Null when there is no helper or cursor; an empty list when nothing matches.
	 */
	public synchronized List<TripEventBean> queryTripEventBean(String wherClause,
			String[] whereArgs, String groupBy, String having, String orderBy) {
		List<TripEventBean> tripEvents = null;
		if (mBelroniaOpenHelper == null) {
			return null;
		}
		SQLiteDatabase db = mBelroniaOpenHelper.getReadableDatabase();
		Cursor cur = null;
		String[] columns = new String[]{"id", "tripid", "timestam",
				"syn_uuid", "syn_st", "rec_title", "rec_type", "time_start", "time_end",
				"property","price_refer",

				"content","memo",

		};
		cur = db.query("t_trip_event", columns, wherClause, whereArgs, groupBy,
				having, orderBy);
		if (cur != null) {
			tripEvents = new ArrayList<TripEventBean>();
			while (cur.moveToNext()) {
				TripEventBean tempTripEvent = new TripEventBean();

				tempTripEvent.setUid(cur.getInt(cur.getColumnIndex("id")));
				tempTripEvent.setTripid(cur.getInt(cur.getColumnIndex("tripid")));
				tempTripEvent.setTimestam(cur.getString(cur.getColumnIndex("timestam")));
				tempTripEvent.setSyn_uuid(cur.getString(cur.getColumnIndex("syn_uuid")));

				tempTripEvent.setSyn_st(cur.getInt(cur.getColumnIndex("syn_st")));
				tempTripEvent.setRec_title(cur.getString(cur.getColumnIndex("rec_title")));
				tempTripEvent.setRec_type(cur.getString(cur.getColumnIndex("rec_type")));

				tempTripEvent.setTime_start(cur.getString(cur.getColumnIndex("time_start")));
				tempTripEvent.setTime_end(cur.getString(cur.getColumnIndex("time_end")));

				tempTripEvent.setProperty(cur.getInt(cur.getColumnIndex("property")));
				// price_refer goes through BigDecimal.valueOf like the bill amounts, so it keeps
				// the double's shortest decimal form.
				tempTripEvent.setPrice_refer(BigDecimal.valueOf(cur.getDouble(cur.getColumnIndex("price_refer"))));

				tempTripEvent.setContent(cur.getString(cur.getColumnIndex("content")));
				tempTripEvent.setMemo(cur.getString(cur.getColumnIndex("memo")));


				tripEvents.add(tempTripEvent);

			}

			cur.close();
			cur = null;
		} else {
			return null;
		}
		return tripEvents;
	}

	/**
	 * Always inserts, so a second call with the same bean creates a second row. Returns true only
	 * when insert returned a row ID.
	 */
	public synchronized boolean saveTripRoomBean(TripRoomBean tripRoom) {
		boolean result = false;
		try {
			if (mBelroniaOpenHelper != null) {
				SQLiteDatabase db = mBelroniaOpenHelper.getWritableDatabase();

				if (db.isOpen()) {
					long addCount = db.insert("t_trip_room", null, BelroNiaDBORBeanSwitchUtil.tripRoomBeanSwitchToContentValues(tripRoom));
					if (addCount > 0) {
						result = true;
					}
				} else {
					log("数据库没有打开,无法执行下面的操作");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Overwrites the room whose id equals the bean's uid; there is no try/catch here, so SQLite
	 * exceptions propagate to the caller.
	 */
	public synchronized boolean updateTripRoomBeanByUid(TripRoomBean tripRoomBean) {
		boolean result = false;
		if (mBelroniaOpenHelper != null) {
			SQLiteDatabase db = mBelroniaOpenHelper.getWritableDatabase();

			if (db.isOpen()) {
				String tripRoomWherClause = "id = ? ";
				String[] tripRoomWhereArgs = new String[]{tripRoomBean.getUid() + ""};
				ContentValues tripRoomContentValues = BelroNiaDBORBeanSwitchUtil
						.tripRoomBeanSwitchToContentValues(tripRoomBean);
				long num = db.update("t_trip_room", tripRoomContentValues,
						tripRoomWherClause, tripRoomWhereArgs);
				if (num >= 1) {
					result = true;
				}
			} else {
				log("数据库没有打开,无法执行下面的操作");
			}
		}
		return result;
	}

	/**
	 * Matches rooms by tripid and timestam, and every row sharing that pair is overwritten.
	 */
	public synchronized boolean updateTripRoomBeanByTimestam(TripRoomBean tripRoomBean) {
		boolean result = false;
		if (mBelroniaOpenHelper != null) {
			SQLiteDatabase db = mBelroniaOpenHelper.getWritableDatabase();

			if (db.isOpen()) {
				String tripRoomWherClause = "tripid = ? AND timestam = ?";
				String[] tripRoomWhereArgs = new String[]{tripRoomBean.getTripid() + "",
						tripRoomBean.getTimestam()};
				ContentValues tripRoomContentValues = BelroNiaDBORBeanSwitchUtil
						.tripRoomBeanSwitchToContentValues(tripRoomBean);
				long num = db.update("t_trip_room", tripRoomContentValues,
						tripRoomWherClause, tripRoomWhereArgs);
				if (num >= 1) {
					result = true;
				}
			} else {
				log("数据库没有打开,无法执行下面的操作");
			}
		}
		return result;
	}

	/**
	 * Returns the trip's first room in syn_st 16, the draft status according to the record-list
	 * query below.
	 */
	public synchronized TripRoomBean queryNoSaveTripRoom(int tripId) {
		return queryTripRoomByStatus(tripId, 16);
	}

	/**
	 * Returns the trip's first room in syn_st 32, the status for rooms not yet closed.
	 */
	public synchronized TripRoomBean queryNoCloseTripRoom(int tripId) {
		return queryTripRoomByStatus(tripId, 32);
	}

	/**
	 * Null when no row matches; with several matches, the first in cursor order wins.
	 */
	public synchronized TripRoomBean queryTripRoomByStatus(int tripId, int status) {
		String wherClause = "tripid = ? AND syn_st = ?";
		String[] whereArgs = new String[]{tripId + "", status + ""};
		List<TripRoomBean> datas = queryTripRoomBean(wherClause, whereArgs);
		if (datas == null || datas.isEmpty()) {
			return null;
		} else {
			return datas.get(0);
		}
	}

	/**
	 * Returns all rooms of the trip regardless of status, drafts and open rooms included.
	 */
	public synchronized List<TripRoomBean> queryTripRoomBeanByTripId(int tripId) {
		String wherClause = "tripid = ?";
		String[] whereArgs = new String[]{tripId + ""};
		return queryTripRoomBean(wherClause, whereArgs);
	}

	/**
	 * 查询已关闭的房间记录（syn_st 8 待同步、1 已同步），不含草稿 16 和未关闭的 32
	 */
	public synchronized List<TripRoomBean> queryRecordListTripRoomBeanByTripId(int tripId) {
		// The argument is bound as the text "16"; syn_st has numeric affinity in the table, so the
		// comparison is numeric.
		String wherClause = "tripid = ? AND syn_st < ?";
		String[] whereArgs = new String[]{tripId + "", 16 + ""};
		return queryTripRoomBean(wherClause, whereArgs);
	}

	/**
	 * Returns rooms in syn_st 8 from all trips.
	 */
	public synchronized List<TripRoomBean> queryNoSyncTripRoomBean() {
		String wherClause = "syn_st = ?";
		String[] whereArgs = new String[]{"8"};
		return queryTripRoomBean(wherClause, whereArgs);
	}

	public synchronized List<TripRoomBean> queryTripRoomBean(
			String wherClause, String[] whereArgs) {
		return queryTripRoomBean(wherClause, whereArgs, null);
	}

	public synchronized List<TripRoomBean> queryTripRoomBean(
			String wherClause, String[] whereArgs, String groupBy) {
		return queryTripRoomBean(wherClause, whereArgs, groupBy, null);
	}

	public synchronized List<TripRoomBean> queryTripRoomBean(
			String wherClause, String[] whereArgs, String groupBy, String having) {
		return queryTripRoomBean(wherClause, whereArgs, groupBy, having, null);
	}

	/**
	 * Null with no helper or cursor; an empty list when nothing matches.
	 */
	public synchronized List<TripRoomBean> queryTripRoomBean(String wherClause,
			String[] whereArgs, String groupBy, String having, String orderBy) {
		List<TripRoomBean> tripRooms = null;
		if (mBelroniaOpenHelper == null) {
			return null;
		}
		SQLiteDatabase db = mBelroniaOpenHelper.getReadableDatabase();
		Cursor cur = null;
		String[] columns = new String[]{"id", "tripid", "timestam",
				"syn_uuid", "syn_st", "rec_date", "rec_title",
				"rec_type", "rec_members"};
		cur = db.query("t_trip_room", columns, wherClause,
				whereArgs, groupBy, having, orderBy);
		if (cur != null) {
			tripRooms = new ArrayList<TripRoomBean>();
			while (cur.moveToNext()) {
				TripRoomBean tempTripRoom = new TripRoomBean();

				tempTripRoom.setUid(cur.getInt(cur.getColumnIndex("id")));
				tempTripRoom.setTripid(cur.getInt(cur.getColumnIndex("tripid")));
				tempTripRoom.setTimestam(cur.getString(cur.getColumnIndex("timestam")));
				tempTripRoom.setSyn_uuid(cur.getString(cur
						.getColumnIndex("syn_uuid")));

				tempTripRoom.setSyn_st(cur.getInt(cur.getColumnIndex("syn_st")));
				tempTripRoom.setRec_date(cur.getString(cur.getColumnIndex("rec_date")));
				tempTripRoom.setRec_title(cur.getString(cur.getColumnIndex("rec_title")));
				tempTripRoom.setRec_type(cur.getString(cur.getColumnIndex("rec_type")));
				tempTripRoom.setRec_members(cur.getString(cur.getColumnIndex("rec_members")));

				tripRooms.add(tempTripRoom);

			}

			cur.close();
			cur = null;
		} else {
			return null;
		}
		return tripRooms;
	}

	/**
	 * Inserts a new row holding only timestam, so each call adds a row instead of replacing one,
	 * while queryTimestam later returns only the first row its query yields. Returns true when
	 * insert returned a row ID.
	 */
	public synchronized boolean saveSynTimeByTimestam(UserSynTimeBean userSynTimeBean) {
		ContentValues mUpdateValues;
		boolean result = false;
		try {
			if (mBelroniaOpenHelper == null) {
				log("保存同步时间戳   数据库对象为空,无法执行下面的操作");
			} else {
				SQLiteDatabase db = mBelroniaOpenHelper.getWritableDatabase();

				if (db.isOpen()) {
					mUpdateValues = new ContentValues();
					mUpdateValues.put("timestam", userSynTimeBean.getTimestam());
					long row = db.insert("user_syn_time", null, mUpdateValues);
					if (row <= 0) {
						log("保存同步时间戳失败");
					} else {
						log("保存同步时间戳成功");
						result = true;
					}

				} else {
					log("数据库没有打开,无法执行下面的操作");
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Updates the row whose id equals the bean's uid, using the converted bean values. Returns
	 * false when no row has that id, for example when uid was never filled from queryTimestam.
	 */
	public synchronized boolean updateTimestamByTimestam(UserSynTimeBean userSynTimeBean) {
		ContentValues mUpdateValues;
		boolean result = false;
		if (mBelroniaOpenHelper == null) {
			log("修改同步时间戳   数据库对象为空,无法执行下面的操作");
		}else {
			SQLiteDatabase db = mBelroniaOpenHelper.getWritableDatabase();

			if (db.isOpen()) {
				String mWherClause = "id = ? ";
				String[] mWhereArgs = new String[]{userSynTimeBean.getUid() + ""};
				mUpdateValues = BelroNiaDBORBeanSwitchUtil.userSynTimeBeanSwitchToContentValues(userSynTimeBean);
				long num = db.update("user_syn_time", mUpdateValues, mWherClause, mWhereArgs);
				if (num < 1) {
					log("修改同步时间戳失败");
				} else {
					log("修改同步时间戳成功");
					result = true;
				}
			}else {
				log("数据库没有打开,无法执行下面的操作");
			}
		}
		return result;
	}

	/**
	 * Returns only the first row of the result, or null when there are none. With no orderBy,
	 * SQLite decides which row comes first, so an orderBy is needed to pick a specific one when
	 * several rows exist.
	 */
	public synchronized UserSynTimeBean queryTimestam(String wherClause, String[] whereArgs, String groupBy,
			String having, String orderBy) {

		List<UserSynTimeBean> userSynTimes = null;
		if (mBelroniaOpenHelper == null) {
			return null;
		}
		SQLiteDatabase db = mBelroniaOpenHelper.getReadableDatabase();
		Cursor cur = null;
		String[] columns = new String[]{"id", "timestam"};

		cur = db.query("user_syn_time", columns, wherClause, whereArgs, groupBy, having, orderBy);
		if (cur != null) {
			userSynTimes = new ArrayList<UserSynTimeBean>();
			while (cur.moveToNext()) {
				UserSynTimeBean tempSynTime = new UserSynTimeBean();
				tempSynTime.setUid(cur.getInt(cur.getColumnIndex("id")));
				tempSynTime.setTimestam(cur.getString(cur.getColumnIndex("timestam")));

				userSynTimes.add(tempSynTime);
			}

			cur.close();
			cur = null;
		} else {
			return null;
		}

		// userSynTimes is non-null here because the null-cursor branch has already returned.
		return userSynTimes.isEmpty() ? null : userSynTimes.get(0);
	}


	/**
	 * Inserts without checking for an existing row; returns true when a row ID comes back.
	 */
	public synchronized boolean saveCatIndiaBean(CatIndiaDBBean catIndia) {
		boolean result = false;
		try {
			if (mBelroniaOpenHelper != null) {
				SQLiteDatabase db = mBelroniaOpenHelper.getWritableDatabase();

				if (db.isOpen()) {
					long addCount = db.insert("t_cat_india", null, BelroNiaDBORBeanSwitchUtil.catIndiaDBBeanSwitchToContentValues(catIndia));
					if (addCount > 0) {
						result = true;
					}
				} else {
					log("数据库没有打开,无法执行下面的操作");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Deletes by id; returns false when no row had that id, the helper is missing, the database is
	 * closed or an exception was swallowed.
	 */
	public synchronized boolean deleteCatIndiaBeanById(int id) {
		boolean result = false;
		try {
			if (mBelroniaOpenHelper != null) {
				SQLiteDatabase db = mBelroniaOpenHelper.getWritableDatabase();

				if (db.isOpen()) {
					long deleteCount = db.delete("t_cat_india", "id = ?", new String[]{id + ""});
					if (deleteCount > 0) {
						result = true;
					}
				} else {
					log("数据库没有打开,无法执行下面的操作");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns every t_cat_india row, unfiltered and in the order the database yields them.
	 */
	public synchronized List<CatIndiaDBBean> queryAllCatIndia() {

		List<CatIndiaDBBean> list = queryCatIndiaList(null, null, null, null, null);

		return list;
	}


	/**
	 * Unlike the other queries, a missing helper falls through to the final return, which yields
	 * the still-null list. A null cursor also returns null, and no matches give an empty list.
	 */
	public synchronized List<CatIndiaDBBean> queryCatIndiaList(String wherClause, String[] whereArgs, String groupBy, String having, String orderBy) {
		List<CatIndiaDBBean> catIndiaDBBeans = null;
		if (mBelroniaOpenHelper != null) {
			SQLiteDatabase db = mBelroniaOpenHelper.getReadableDatabase();
			Cursor cur;
			String[] columns = new String[]{
					"id", "files",
					"type", "pos_add", "content",

					"aim_add", "aim_la", "aim_lo",
					"time_active", "property"
			};

			cur = db.query("t_cat_india", columns, wherClause, whereArgs, groupBy, having, orderBy);
			if (cur != null) {

				catIndiaDBBeans = new ArrayList<CatIndiaDBBean>();
				while (cur.moveToNext()) {
					CatIndiaDBBean tempCatIndiaDBBean = new CatIndiaDBBean();
					// Fills the bean through setId, not setUid as the trip tables do.
					tempCatIndiaDBBean.setId(cur.getInt(cur.getColumnIndex("id")));
					tempCatIndiaDBBean.setFiles(cur.getString(cur.getColumnIndex("files")));
					tempCatIndiaDBBean.setType(cur.getString(cur.getColumnIndex("type")));
					tempCatIndiaDBBean.setPos_add(cur.getString(cur.getColumnIndex("pos_add")));
					tempCatIndiaDBBean.setContent(cur.getString(cur.getColumnIndex("content")));

					tempCatIndiaDBBean.setAim_add(cur.getString(cur.getColumnIndex("aim_add")));
					tempCatIndiaDBBean.setAim_la(cur.getString(cur.getColumnIndex("aim_la")));
					tempCatIndiaDBBean.setAim_lo(cur.getString(cur.getColumnIndex("aim_lo")));
					tempCatIndiaDBBean.setTime_active(cur.getString(cur.getColumnIndex("time_active")));
					tempCatIndiaDBBean.setProperty(cur.getString(cur.getColumnIndex("property")));

					catIndiaDBBeans.add(tempCatIndiaDBBean);
				}
				cur.close();

			} else {
				return null;
			}
		}

		return catIndiaDBBeans;
	}

}
