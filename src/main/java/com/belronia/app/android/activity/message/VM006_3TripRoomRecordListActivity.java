/*
 * Builds a flat list of room-assignment rows for one trip and offers a footer button that opens
 * the room editor for the same trip. Room records for tripId are read from the local database, and
 * each record's rec_members JSON array is parsed with Gson. Each parsed member is paired with its
 * parent record to form one row. tripId and tripName arrive in the launching intent and are passed
 * unchanged to the editor.
 */
package com.belronia.app.android.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.utils.ScreenManager;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.VM006_3TripRoomRecordListAdapter;
import com.belronia.app.android.beans.TripRoomBaseBean;
import com.belronia.app.android.beans.TripRoomBean;
import com.belronia.app.android.beans.TripRoomRecordBean;
import com.belronia.app.android.db.BelroniaUserDBManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 分房记录
 * 
 *
 */
public class VM006_3TripRoomRecordListActivity extends BelroNiaBaseActivity {

	private ListView mListView = null;
	/**
	 * One entry per member per room record: records holding members [A, B] and [C] give three
	 * rows, and A and B share the same TripRoomBean.
	 */
	private List<TripRoomRecordBean> mData = new ArrayList<TripRoomRecordBean>();
	private View footView = null;
	/**
	 * Stays -1 when the intent has no "tripId" extra, and -1 is then used as-is for the database
	 * query and the editor intent.
	 */
	private int tripId = -1;
	private String tripName = null;
	private TextView buttonName = null;

	@Override
	public void fillView() throws Exception {

	}

	/**
	 * Needs mListView and footView, which initViewFromXML assigns; otherwise the adapter and
	 * footer calls below fail.
	 */
	@Override
	public void initData() throws Exception {

		showLoadingDialog("");
		List<TripRoomBean> tmp = BelroniaUserDBManager.getInstance().queryRecordListTripRoomBeanByTripId(tripId);
		if ((null != tmp) && (!tmp.isEmpty())) {
			for (TripRoomBean trb : tmp) {
				String recMembersStr = trb.getRec_members();
				// A record with a null or empty member string adds no rows at all.
				if (!TextUtils.isEmpty(recMembersStr)) {
					Gson gson = new Gson();
					Type type = new TypeToken<List<TripRoomBaseBean>>() {
					}.getType();
					// The JSON must be an array of member objects; a JSON literal null yields
					// null, which the next check skips.
					List<TripRoomBaseBean> recMembers = gson.fromJson(recMembersStr, type);

					if ((null != recMembers) && (!recMembers.isEmpty())) {
						for (TripRoomBaseBean trbb : recMembers) {
							TripRoomRecordBean bean = new TripRoomRecordBean();
							bean.setTripRoomBean(trb);
							bean.setTripRoomBaseBean(trbb);
							mData.add(bean);
						}
					}

				}

			}

		}

		// The adapter receives mData itself, filled before this call, so every row is present when
		// the list first draws.
		mListView.setAdapter(new VM006_3TripRoomRecordListAdapter(VM006_3TripRoomRecordListActivity.this, mData,
				R.layout.vm006_3_trip_room_record_list_activity_list_item));
		// The footer holds the "add room assignment" button, so the button shows even when no rows
		// were found.
		mListView.addFooterView(footView);

		dismissDialog();
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.relative_right).setOnClickListener(this);
		buttonName.setOnClickListener(this);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.vm006_3_trip_room_record_list_activity);

		tripName = getIntent().getStringExtra("tripName");
		tripId = getIntent().getIntExtra("tripId", -1);
		ImageView right = (ImageView) findViewById(R.id.right);
		right.setVisibility(View.VISIBLE);
		right.setImageResource(R.drawable.share_icon);
		setTitleName("分房记录");
		mListView = (ListView) findViewById(R.id.mListView);
		// Inflated with no parent because the ListView attaches it as a footer afterwards.
		footView = LayoutInflater.from(this).inflate(R.layout.vm004_2_list_foot_view, null);
		buttonName = (TextView) footView.findViewById(R.id.buttonName);
		buttonName.setText("新增住宿分房");
	}

	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);

		switch (v.getId()) {
		case R.id.left_img:
			finishActivity();
			break;
		case R.id.relative_right:
			showToast("还没做");
			break;
		case R.id.buttonName:

			// A new editor is started only when ScreenManager reports none exists; this screen is
			// finished in both cases.
			if (!ScreenManager.getScreenManager().isExist(VM006_1EditTripRoomActivity.class)) {
				Intent intent = new Intent(VM006_3TripRoomRecordListActivity.this, VM006_1EditTripRoomActivity.class);
				intent.putExtra("tripName", tripName);
				intent.putExtra("tripId", tripId);
				startActivity(intent);
			}
			finishActivity();

			break;
		}
	}
}
