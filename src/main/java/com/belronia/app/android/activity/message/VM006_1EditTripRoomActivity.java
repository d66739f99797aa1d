/*
 * Shows and edits the latest open room-assignment record of one trip. On resume, a worker thread
 * loads that record from the local user database. The UI thread then shows its date and title,
 * parses its member JSON into totalData, and builds the displayed mData from it through the
 * exit-room switch filter. Both lists hold the same bean objects, so flag changes made in the list
 * also reach totalData, which is what gets serialized back. The footer button saves totalData
 * locally and syncs it to the server; if no request was sent, onDestroy stores the edits locally
 * instead.
 */
package com.belronia.app.android.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.utils.JsonUtils;
import com.pami.utils.ScreenManager;
import com.pami.widget.ChooseButton;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.VM006_1EditTripRoomAdapter;
import com.belronia.app.android.beans.SyncDataBean;
import com.belronia.app.android.beans.TripRoomBaseBean;
import com.belronia.app.android.beans.TripRoomBean;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.belronia.app.android.requestporvider.SyncDataPorvider;
import com.belronia.app.android.utils.SyncDataUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑分房信息
 */
public class VM006_1EditTripRoomActivity extends BelroNiaBaseActivity implements
		VM006_1EditTripRoomAdapter.OnExitRoomStatusChangeListener {
	/**
	 * Message code that mHandler turns into creating or refreshing the list adapter.
	 */
	private static final int UPDATE_LIST = 0;

	// 活动名称
	private String tripName = null;
	// 活动id
	private int tripId = 0;
	private ListView mListView = null;
	private View footView = null;
	private VM006_1EditTripRoomAdapter adapter = null;
	/**
	 * Rows the adapter displays: either all of totalData or only the members whose isExitRoom() is
	 * true, depending on isExitRoomNoShow.
	 */
	private List<TripRoomBaseBean> mData = new ArrayList<TripRoomBaseBean>();
	// 用于记录所有数据
	private List<TripRoomBaseBean> totalData = new ArrayList<TripRoomBaseBean>();
	// 更新分房信息控件
	private TextView buttonName = null;
	private TextView selectTime = null;
	private TextView hotelName = null;
	/**
	 * Record loaded in onResume; stays null when the query finds none, and then saving and
	 * onDestroy write nothing.
	 */
	private TripRoomBean result = null;
	// 是否显示退房房员的开关
	private ChooseButton onOrOff = null;
	// 显示退房人员的开关标示
	private boolean isExitRoomNoShow = true;
	// 请求数据的类
	private SyncDataPorvider porvider = null;
	// 是否向服务器发送请求
	private boolean isSendRequest = false;

	@Override
	public void initData() throws Exception {
		// The activity is passed both as context and as the second argument, and the t_trip_room
		// results come back to handleActionSuccess and handleActionFinish.
		porvider = new SyncDataPorvider(this, this);
	}

	/**
	 * The adapter and footer are created lazily on the first UPDATE_LIST, so the footer with the
	 * save button appears only after the first load.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case UPDATE_LIST:
					if (adapter == null) {
						adapter = new VM006_1EditTripRoomAdapter(
								VM006_1EditTripRoomActivity.this, mData,
								R.layout.vm006_1_edit_trip_room_activity_list_item);
						adapter.setOnExitRoomStatusChangeListener(VM006_1EditTripRoomActivity.this);
						mListView.setAdapter(adapter);
						mListView.addFooterView(footView);
					}
					adapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * Reached through runOnUiThread from the loader thread. When result is null the lists are not
	 * re-parsed, but mData is still rebuilt from totalData and the list is refreshed.
	 */
	private void updateUIByResult() {
		if (result != null) {
			// This method runs on the main thread, posted from the worker thread started in
			// onResume; the text views are set through runOnUiThread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					selectTime.setText(result.getRec_date());
					hotelName.setText(result.getRec_title());
				}
			});
			mData.clear();
			totalData.clear();
			Gson gson = new Gson();
			// A TypeToken keeps the element type of the list, which a plain List.class would lose
			// to erasure.
			Type type = new TypeToken<List<TripRoomBaseBean>>() {
			}.getType();
			List<TripRoomBaseBean> tmp = gson.fromJson(
					result.getRec_members(), type);
			// Null or empty member JSON leaves both lists empty after the clears above.
			if (tmp != null && !tmp.isEmpty()) {
				mData.addAll(tmp);
				totalData.addAll(tmp);
			}
		}
		// Must follow the fill, because the filter copies from totalData into mData.
		exitRoomNoShow();
		mHandler.sendEmptyMessage(UPDATE_LIST);
	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		buttonName.setOnClickListener(this);
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.relative_right).setOnClickListener(this);
		findViewById(R.id.adjustTripRoom).setOnClickListener(this);
		onOrOff.SetOnChangedListener(new ChooseButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean checkState) {
				// The switch state becomes the filter flag; mData is rebuilt, and the adapter may
				// still be null before the first load.
				isExitRoomNoShow = checkState;
				exitRoomNoShow();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Rebuilds mData from totalData. For example, with three members of whom one has isExitRoom()
	 * true, the flag on gives one row and off gives three.
	 */
	private void exitRoomNoShow() {
		mData.clear();
		if (isExitRoomNoShow) {
			for (TripRoomBaseBean bean : totalData) {
				if (bean.isExitRoom()) {
					mData.add(bean);
				}
			}
		} else {
			mData.addAll(totalData);
		}
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.vm006_1_edit_trip_room_activity);
		tripName = getIntent().getStringExtra("tripName");
		tripId = getIntent().getIntExtra("tripId", -1);
		setTitleName("编辑分房信息");
		ImageView right_btn_img = (ImageView) findViewById(R.id.right);
		right_btn_img.setVisibility(View.VISIBLE);
		right_btn_img.setImageResource(R.drawable.history_record_icon);
		mListView = (ListView) findViewById(R.id.mListView);
		footView = LayoutInflater.from(this).inflate(
				R.layout.vm006_1_edit_trip_room_activity_list_foot, null);
		buttonName = (TextView) footView.findViewById(R.id.buttonName);
		onOrOff = (ChooseButton) findViewById(R.id.onOrOff);
		// Starts checked to match the initial isExitRoomNoShow value of true.
		onOrOff.setCheckStaus(true);
		selectTime = (TextView) findViewById(R.id.selectTime);
		hotelName = (TextView) findViewById(R.id.hotelName);
	}

	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);
		switch (v.getId()) {
		case R.id.left_img:
			finishActivity();
			break;
		case R.id.relative_right:
			// If the record list activity is already in the screen stack, this one just closes;
			// otherwise a new one opens with the intent's trip extras, and tripId falls back to
			// -1.
			if (ScreenManager.getScreenManager().isExist(
					VM006_3TripRoomRecordListActivity.class)) {
				finishActivity();
			} else {
				Intent intent = new Intent(this,
						VM006_3TripRoomRecordListActivity.class);
				intent.putExtra("tripName", getIntent()
						.getStringExtra("tripName"));
				intent.putExtra("tripId",
						getIntent().getIntExtra("tripId", -1));
				startActivity(intent);
			}
			break;
		case R.id.buttonName:
			// 保存当前分房结果
			if (result != null) {
				// 保存到本地数据库
				Gson gson = new Gson();
				// Serializes totalData, not mData, so members hidden by the filter are saved as
				// well.
				result.setRec_members(gson.toJson(totalData));
				result.setSyn_st(8);
				if (BelroniaUserDBManager.getInstance()
						.updateTripRoomBeanByUid(result)) {
					// 向服务器发送请求
					isSendRequest = true;
					showLoadingDialog("t_trip_room");
					ArrayMap<String, Object> params = new ArrayMap<String, Object>();
					List<Object> paramsList = new ArrayList<Object>();
					paramsList.add(result);
					SyncDataBean syncDataBean = new SyncDataBean();
					syncDataBean.setTb("t_trip_room");
					syncDataBean.setTd(paramsList);
					List<SyncDataBean> dataList = new ArrayList<SyncDataBean>();
					dataList.add(syncDataBean);
					// Request body shape: data holds one SyncDataBean for table t_trip_room whose
					// td list contains just this record.
					params.put("data", dataList);
					porvider.syncData("t_trip_room", params);
				} else {
					showToast("操作失败");
				}
			}
			break;
		case R.id.adjustTripRoom:
			// 编辑分房信息
			Intent intent = new Intent(this, VM006_2EditTripRoomActivity.class);
			intent.putExtra("tripName", tripName);
			intent.putExtra("tripId", tripId);
			intent.putExtra("tripRoomBean", result);
			// Makes the next onResume reload the record from the database, picking up whatever the
			// editing screen changed.
			isLoadingData = true;
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	// 是否加载数据
	private boolean isLoadingData = true;

	@Override
	protected void onResume() {
		super.onResume();
		if (isLoadingData) {
			// 读取当前活动最后一次分房结果
			new Thread(new Runnable() {

				@Override
				public void run() {
					result = BelroniaUserDBManager.getInstance()
							.queryNoCloseTripRoom(tripId);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							updateUIByResult();
						}
					});
					// Cleared once loading is posted, so later resumes skip reloading unless the
					// adjust button sets it again.
					isLoadingData = false;
				}
			}).start();

		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			// The response text is split into its res and data fields, and each field is applied
			// to the local database.
			if ("t_trip_room".equals(actionName)) {
				String res = JsonUtils.getFiledData(object.toString(),
						"res");
				String data = JsonUtils.getFiledData(object.toString(),
						"data");
				// 跟新本地数据
				SyncDataUtils.updateLocationDataBaseByResSource(res);
				SyncDataUtils.updateLocationDataBaseByDataSource(data);
			}
		} catch (Exception e) {
			// Parse or update errors are reported instead of thrown, so the finish callback still
			// decides whether the screen closes.
			uploadException(e);
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// Shows the success toast and closes the screen whenever the base class reports the
		// t_trip_room action as finished.
		if ("t_trip_room".equals(actionName)) {
			showToast("操作成功");
			finishActivity();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This branch also runs when the local save in the button handler failed, since
		// isSendRequest stays false in that case.
		if (!isSendRequest) {
			// 如果没有发送请求, 将修改后的数据保存到本地
			if (result != null) {
				Gson gson = new Gson();
				result.setRec_members(gson.toJson(totalData));
				result.setSyn_st(32);
				BelroniaUserDBManager.getInstance().updateTripRoomBeanByUid(result);
			}
		}
	}

	@Override
	public void onExitRoomStatusChange(int position, boolean tagStatus) {
		// Position indexes mData, the displayed list. Because the bean is shared with totalData,
		// the new flag is also what gets saved.
		TripRoomBaseBean trbb = mData.get(position);
		trbb.setExitRoom(tagStatus);
		// With the filter on, a member whose flag is cleared no longer qualifies, so its row is
		// removed at once. For example, three rows become two after clearing position 1.
		if (isExitRoomNoShow && !tagStatus) {
			mData.remove(position);
		}
		adapter.notifyDataSetChanged();
	}

}
