/*
 * Lets the user mark each member of one trip as arrived, not arrived or on leave, filter the list
 * by those states, and commit the result. initData loads a draft record (status 16) or else the
 * trip's members, off the UI thread. selectTab then rebuilds mAdapterData from mTotalData,
 * refreshes the counters and posts UPDATE_LIST so mHandler creates or refreshes the adapter. The
 * adapter reports each mark through onUpdateTripMemberStatus, which edits mTotalData and calls
 * selectTab again. Committing saves the record with status 8 and sends it to syncData as
 * t_trip_rollcall; otherwise onDestroy stores it as a status 16 draft.
 */
package com.belronia.app.android.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.utils.JsonUtils;
import com.pami.widget.ChooseButton;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.VM005_2RollCallAdapter;
import com.belronia.app.android.beans.SyncDataBean;
import com.belronia.app.android.beans.TripMember;
import com.belronia.app.android.beans.TripRollCallBean;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.belronia.app.android.requestporvider.SyncDataPorvider;
import com.belronia.app.android.utils.SyncDataUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VM005_2RollCallActivity extends BelroNiaBaseActivity implements VM005_2RollCallAdapter.OnTripMemberStatusUpdateListener{

	/**
	 * Message code that mHandler answers by creating or refreshing the list adapter.
	 */
	private static final int UPDATE_LIST = 0x000;
	/**
	 * Request code that onActivityResult matches to take in a member returned by the add-member
	 * screen.
	 */
	private static final int ADD_TRIP_MEMBER_REQUEST = 0X001;
	
	private SyncDataPorvider porvider = null;
	private View markLine = null;
	/**
	 * Both widths are set in initTopTabView and reused by selectTab to size and place markLine
	 * under the chosen tab.
	 */
	private int totalLayoutWidth = 0;
	private int topTabWidth = 0;
	
	private TextView absentNum = null;
	private TextView haveToNum = null;
	private TextView notToNum = null;
	private TextView totalNum = null;
	private TextView waitForNum = null;
	private ChooseButton waitForNChooseButton = null;
	private ListView mListView = null;
	
	/**
	 * mTotalData holds every member and is the only source for the counts and the saved detail
	 * JSON.
	 */
	private List<TripMember> mTotalData = new ArrayList<TripMember>();
	/**
	 * mAdapterData is the filtered list handed to the adapter by reference, so selectTab clears
	 * and refills it in place instead of assigning a new list.
	 */
	private List<TripMember> mAdapterData = new ArrayList<TripMember>();
	private VM005_2RollCallAdapter mAdapter = null;
	private String tripName = null;
	private int tripId = -1;
	/**
	 * Stored record of this trip with status 16, read in initData; when present, both commit and
	 * draft save reuse this row instead of creating a new one.
	 */
	private TripRollCallBean cacheBean = null;
	/**
	 * Set once the commit path reaches the database, so that saveDataToCache in onDestroy does not
	 * write a draft.
	 */
	private boolean isClickRollCall = false;
	
	/**
	 * getUserStatus() = 0 默认值
	 * getUserStatus() = 1 已到
	 * getUserStatus() = 2 未到
	 * getUserStatus() = 3 请假
	 */
	private int selectTabPosition = 0;
	/**
	 * When true and tab 0 is chosen, the list shows only members whose status is still 0.
	 */
	private boolean isShowWaitFor = false;
	
	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		porvider = new SyncDataPorvider(this, this);
		tripName = getIntent().getStringExtra("tripName");
		tripId = getIntent().getIntExtra("tripId", -1);
		// The database reads run on a worker thread; the count text and tab rendering are posted
		// back with runOnUiThread because views may only be touched on the UI thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// 16：临时缓存数据
				cacheBean = BelroniaUserDBManager.getInstance().queryTripRollCallBean(tripId, 16);
				// A draft's detail JSON takes the place of the member query, so marks made before
				// the screen was last left come back.
				if(cacheBean != null){
					Gson gson = new Gson();
					// The anonymous TypeToken subclass keeps the generic type, so Gson builds
					// TripMember elements rather than maps.
					Type type = new TypeToken<List<TripMember>>(){}.getType();
					List<TripMember> tmp = gson.fromJson(cacheBean.getDetail(), type);
					if(tmp != null && !tmp.isEmpty()){
						mTotalData.addAll(tmp);
						mAdapterData.addAll(mTotalData);
					}
				}else{
					List<TripMember> tmp = BelroniaUserDBManager.getInstance().queryTripMember(tripId);
					if(tmp != null && !tmp.isEmpty()){
						mTotalData.addAll(tmp);
						mAdapterData.addAll(mTotalData);
					}
				}
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						totalNum.setText("("+mTotalData.size()+")");
						selectTab();
					}
				});
			}
		}).start();
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.resetRollCall).setOnClickListener(this);
		findViewById(R.id.commitBtn).setOnClickListener(this);
		findViewById(R.id.relative_right).setOnClickListener(this);
		findViewById(R.id.left_img).setOnClickListener(this);
		// Only tab 0 reads isShowWaitFor, so the list is filtered again immediately only while
		// that tab is chosen.
		waitForNChooseButton.SetOnChangedListener(new ChooseButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean isChecked) {
				isShowWaitFor = isChecked;
				if(mAdapter != null){
					mAdapter.setWaitFor(isChecked);
				}
				if(selectTabPosition == 0){
					selectTab();
				}
			}
		});
	}

	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);
		switch (v.getId()) {
		case R.id.commitBtn:
			saveRollCallData();
			break;
		case R.id.left_img:
			finishActivity();
			break;
		case R.id.relative_right:
			// The add-member screen gets the trip's name and id; the member it returns is handled
			// in onActivityResult under ADD_TRIP_MEMBER_REQUEST.
			Intent intent = new Intent(this, VT010_1AddTripMemberActivity.class);
			intent.putExtra("tripName", tripName);
			intent.putExtra("tripId", tripId);
			startActivityForResult(intent, ADD_TRIP_MEMBER_REQUEST);
			break;
		// Tab positions 0 to 3 match the user status values, which lets selectTab compare a
		// member's status with the position directly.
		case R.id.totalLayout:
			selectTabPosition = 0;
			selectTab();
			break;
		case R.id.haveToLayout:
			selectTabPosition = 1;
			selectTab();
			break;
		case R.id.notToLayout:
			selectTabPosition = 2;
			selectTab();
			break;
		case R.id.absentLayout:
			selectTabPosition = 3;
			selectTab();
			break;
		case R.id.resetRollCall:
			// 重置 点名结果
			if(mTotalData != null && ! mTotalData.isEmpty()){
				// Every member goes back to status 0 and is then counted as waiting; nothing is
				// stored until commit or onDestroy.
				for (TripMember tm : mTotalData) {
					tm.setUserStatus(0);
				}
				selectTab();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		hideTitleBar();
		setContent(R.layout.vm005_2_roll_call_fragment);
		initTopTabView();
		markLine = findViewById(R.id.markLine);
		totalNum = (TextView) findViewById(R.id.totalNum);
		haveToNum = (TextView) findViewById(R.id.haveToNum);
		notToNum = (TextView) findViewById(R.id.notToNum);
		absentNum = (TextView) findViewById(R.id.absentNum);
		absentNum = (TextView) findViewById(R.id.absentNum);
		waitForNum = (TextView) findViewById(R.id.waitForNum);
		waitForNChooseButton = (ChooseButton) findViewById(R.id.waitForNChooseButton);
		mListView = (ListView) findViewById(R.id.mListView);
		((TextView)findViewById(R.id.left)).setText("点名");
		ImageView right = (ImageView) findViewById(R.id.right);
		right.setVisibility(View.VISIBLE);
		right.setImageResource(R.drawable.round_add_icon);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {
		if(responseCode == RESULT_OK){
			switch (requestCode) {
			case ADD_TRIP_MEMBER_REQUEST:
				TripMember bean = (TripMember) data.getSerializableExtra("tripMember");
				if(bean != null){
					// The new member is put first in both lists so it shows at the top without
					// refiltering; the counters and the total text are not updated here.
					mAdapterData.add(0, bean);
					mTotalData.add(0, bean);
				}
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * With a draft, the same row gets fresh counts and status 8 and is updated by its timestamp;
	 * without one, a new record is built and inserted. Either way the saved bean becomes the only
	 * entry of a SyncDataBean for table t_trip_rollcall, put in a list under key data and passed
	 * to syncData. Each failure branch dismisses the loading dialog; on success it is left to the
	 * request callbacks.
	 */
	private void saveRollCallData() {
		try {
			showLoadingDialog("sync_data_to_server");
			//保存点名记录（8：需要同步）
			if(cacheBean != null){
				setRollCallNum(cacheBean, 8);
				cacheBean.setSyn_st(8);
				boolean result = BelroniaUserDBManager.getInstance().updateTripRollCallBeanByTimestam(cacheBean);
				if(result){
					isClickRollCall = true;
					ArrayMap<String, Object> params = new ArrayMap<String, Object>();
					List<Object> paramsList = new ArrayList<Object>();
					paramsList.add(cacheBean);
					SyncDataBean syncDataBean = new SyncDataBean();
					syncDataBean.setTb("t_trip_rollcall");
					syncDataBean.setTd(paramsList);
					List<SyncDataBean> dataList = new ArrayList<SyncDataBean>();
					dataList.add(syncDataBean);
					params.put("data", dataList);
					porvider.syncData("t_trip_rollcall", params);
				}else{
					showToast("操作失败。请稍后再试。");
					dismissDialog();
				}
			}else{
				TripRollCallBean bean = createTripRollCallBeanByStatus(8);
				if(bean == null){
					showToast("操作失败。请稍后再试。");
					dismissDialog();
				}else{
					// The flag is set before the insert result is checked, so onDestroy writes no
					// draft even if saveTripRollCallBean returns null.
					isClickRollCall = true;
					TripRollCallBean result = BelroniaUserDBManager.getInstance().saveTripRollCallBean(bean);
					if( result == null){
						showToast("操作失败。请稍后再试。");
						dismissDialog();
					}else{
						ArrayMap<String, Object> params = new ArrayMap<String, Object>();
						List<Object> paramsList = new ArrayList<Object>();
						paramsList.add(result);
						SyncDataBean syncDataBean = new SyncDataBean();
						syncDataBean.setTb("t_trip_rollcall");
						syncDataBean.setTd(paramsList);
						List<SyncDataBean> dataList = new ArrayList<SyncDataBean>();
						dataList.add(syncDataBean);
						params.put("data", dataList);
						porvider.syncData("t_trip_rollcall", params);
					}
				}
			}
		} catch (Exception e) {
			uploadException(e);
			try {
				dismissDialog();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Counts statuses 1, 2 and 3 over mTotalData and ignores any other value. Example: five
	 * members with statuses 1, 1, 2, 0, 3 give count1 = 2, count2 = 1, count3 = 1, while detail
	 * holds all five members as JSON.
	 */
	private TripRollCallBean setRollCallNum(TripRollCallBean bean, int syn_st) throws Exception{
		int haveToIndex = 0;
		int notToIndex = 0;
		int absentIndex = 0;
		for (TripMember tm : mTotalData) {
			switch (tm.getUserStatus()) {
			case 1://已到
				haveToIndex++;
				break;
			case 2://未到
				notToIndex++;
				break;
			case 3://请假
				absentIndex++;
				break;
			default:
				break;
			}
		}
		bean.setCount1(haveToIndex);
		bean.setCount2(notToIndex);
		bean.setCount3(absentIndex);
		Gson gson = new Gson();
		Type type = new TypeToken<List<TripMember>>(){}.getType();
		bean.setDetail(gson.toJson(mTotalData,type));
		// Counts and detail are already written to the bean before this check. Returns null only
		// for a draft (syn_st 16) with nothing marked, so a commit (8) always gets the bean back.
		if(syn_st == 16 && haveToIndex <=0 && notToIndex <= 0 && absentIndex <=0){
			return null;
		}
		return bean;
	}
	
	/**
	 * Description : 根据点名情况创建点名实体类
	 * @param syn_st
	 * @return
	 */
	private TripRollCallBean createTripRollCallBeanByStatus(int syn_st) throws Exception{
		TripRollCallBean bean = new TripRollCallBean();
		bean.setTripid(tripId);
		// One millisecond string serves as both timestam and rec_date, so the two fields always
		// agree for a new record.
		String time = System.currentTimeMillis() + "";
		bean.setTimestam(time);
		bean.setSyn_uuid(getUUID());
		bean.setSyn_st(syn_st);
		bean.setRec_date(time);
		bean.setRec_title(tripName);
		bean.setRec_type("2");
		// count0 is the whole member count, unmarked members included.
		bean.setCount0(mTotalData.size());
		return setRollCallNum(bean, syn_st);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//保存临时数据
		try {
			saveDataToCache();
		} catch (Exception e) {
			uploadException(e);
		}
	}

	/**
	 * Called from onDestroy; a draft is stored only when the user has not committed on this
	 * screen.
	 */
	private void saveDataToCache() throws Exception{
		if(!isClickRollCall){
			if(cacheBean != null){
				// setRollCallNum fills cacheBean itself; a draft reset to nothing marked (null
				// result) is updated all the same.
				TripRollCallBean bean = setRollCallNum(cacheBean, 16);
				BelroniaUserDBManager.getInstance().updateTripRollCallBean(cacheBean);
				log("更新点名数据【临时缓存】");
			}else{
				// No draft row is created when no member has been marked (the bean is null).
				TripRollCallBean bean = createTripRollCallBeanByStatus(16);
				BelroniaUserDBManager.getInstance().saveTripRollCallBean(bean);
				log("保存点名数据【临时缓存】");
			}
		}
	}
	
	/**
	 * Description : 初始化已到 未到 和 请假 这个tab容器的宽度
	 */
	private void initTopTabView() throws Exception{
		LinearLayout totalLayout = (LinearLayout) findViewById(R.id.totalLayout);
		LinearLayout haveToLayout = (LinearLayout) findViewById(R.id.haveToLayout);
		LinearLayout notToLayout = (LinearLayout) findViewById(R.id.notToLayout);
		LinearLayout absentLayout = (LinearLayout) findViewById(R.id.absentLayout);
		
		LinearLayout.LayoutParams totalLp = (LinearLayout.LayoutParams) totalLayout.getLayoutParams();
		int phoneWidth = MyApplication.getInstance().getDiaplayWidth();
		// The total tab takes 330/720 of the display width and the other three share the rest
		// equally. Example: width 1080 gives totalLayoutWidth = 1080 * 330 / 720 = 495 and
		// topTabWidth = (1080 - 495) / 3 = 195; integer division drops any remainder.
		totalLayoutWidth = phoneWidth * 330 / 720;
		totalLp.width = totalLayoutWidth;
		totalLayout.setLayoutParams(totalLp);
		
		//已到 未到 和 请假 这个tab容器的宽度
		topTabWidth = (phoneWidth - totalLayoutWidth) / 3;
		
		LinearLayout.LayoutParams haveToLp = (LinearLayout.LayoutParams) haveToLayout.getLayoutParams();
		haveToLp.width = topTabWidth;
		haveToLayout.setLayoutParams(haveToLp);
		
		LinearLayout.LayoutParams notToLp = (LinearLayout.LayoutParams) notToLayout.getLayoutParams();
		notToLp.width = topTabWidth;
		notToLayout.setLayoutParams(notToLp);
		
		LinearLayout.LayoutParams absentLp = (LinearLayout.LayoutParams) absentLayout.getLayoutParams();
		absentLp.width = topTabWidth;
		absentLayout.setLayoutParams(absentLp);
		
		totalLayout.setOnClickListener(this);
		haveToLayout.setOnClickListener(this);
		notToLayout.setOnClickListener(this);
		absentLayout.setOnClickListener(this);
	}
	
	/**
	 * For positions 1 to 3, markLine starts at totalLayoutWidth plus (position - 1) * topTabWidth;
	 * with 495 and 195, position 3 starts at 495 + 390 = 885. The list and all four counters are
	 * then rebuilt in one pass over mTotalData.
	 */
	private void selectTab(){
		switch (selectTabPosition) {
		case 0:
			FrameLayout.LayoutParams lp0 = (FrameLayout.LayoutParams) markLine.getLayoutParams();
			lp0.width = totalLayoutWidth;
			lp0.leftMargin = 0;
			markLine.setLayoutParams(lp0);
			break;
		case 1:
			FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) markLine.getLayoutParams();
			lp1.width = topTabWidth;
			lp1.leftMargin = totalLayoutWidth;
			markLine.setLayoutParams(lp1);
			break;
		case 2:
			FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) markLine.getLayoutParams();
			lp2.width = topTabWidth;
			lp2.leftMargin = totalLayoutWidth + topTabWidth;
			markLine.setLayoutParams(lp2);
			break;
		case 3:
			FrameLayout.LayoutParams lp3 = (FrameLayout.LayoutParams) markLine.getLayoutParams();
			lp3.width = topTabWidth;
			lp3.leftMargin = totalLayoutWidth + topTabWidth * 2;
			markLine.setLayoutParams(lp3);
			break;

		default:
			break;
		}
		
		//每一个tab下的tab数量
		int haveToIndex = 0;
		int notToIndex = 0;
		int absentIndex = 0;
		int waitForIndex = 0;
		
		mAdapterData.clear();
		if(mTotalData != null && ! mTotalData.isEmpty()){
			for (TripMember bean : mTotalData) {
				if(selectTabPosition == 0){
					if(isShowWaitFor){//显示未操作的
						// Here selectTabPosition is 0, so only members with no mark yet are kept.
						if(bean.getUserStatus() == selectTabPosition){
							mAdapterData.add(bean);
						}
					}else{
						mAdapterData.add(bean);
					}
				}else{
					if(bean.getUserStatus() == selectTabPosition){
						mAdapterData.add(bean);
					}
				}
				
				switch (bean.getUserStatus()) {
				case 1://已到
					haveToIndex++;
					break;
				case 2://未到
					notToIndex++;
					break;
				case 3://请假
					absentIndex++;
					break;
				default:
					// Any status other than 1, 2 or 3, including 0, counts as waiting.
					waitForIndex++;
					break;
				}
			}
		}
		/**
		 * 分别计算已到 未到 和请假的人数
		 */
		haveToNum.setText("("+haveToIndex+")");
		notToNum.setText("("+notToIndex+")");
		absentNum.setText("("+absentIndex+")");
		waitForNum.setText("等待（"+waitForIndex+"）");
		
		// The list refresh goes through mHandler; the adapter is created on the first such
		// message, which comes from the selectTab call in initData.
		mHandler.sendEmptyMessage(UPDATE_LIST);
	}
	
	@Override
	public void onUpdateTripMemberStatus(TripMember bean, int tagStatus) {
		try {
			for (TripMember tm : mTotalData) {
				// Members are matched by uid with ==, and only the first match is changed before
				// the loop stops.
				if(tm.getUid() == bean.getUid()){
					tm.setUserStatus(tagStatus);
					break;
				}
			}
			selectTab();
		} catch (Exception e) {
			uploadException(e);
		}
	}
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UPDATE_LIST:
					if(mAdapter == null){
						mAdapter = new VM005_2RollCallAdapter(VM005_2RollCallActivity.this, mAdapterData, R.layout.vm005_2_roll_call_fragment_list_item);
						mAdapter.setOnTripMemberStatusUpdateListener(VM005_2RollCallActivity.this);
						mListView.setAdapter(mAdapter);
					}
					mAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		try {
			if("t_trip_rollcall".equals(actionName)){
				String res = JsonUtils.getFiledData(object.toString(), "res");
				String data = JsonUtils.getFiledData(object.toString(), "data");
				//更新同步结果集
				SyncDataUtils.updateLocationDataBaseByResSource(res);
				//更新返回结果集
				SyncDataUtils.updateLocationDataBaseByDataSource(data);				
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}
	
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// After the base handling, a finished t_trip_rollcall request shows success and closes the
		// screen; isClickRollCall is already true, so onDestroy writes no draft.
		if("t_trip_rollcall".equals(actionName)){
			showToast("操作成功。");
			finishActivity();
		}
	}
	
	@Override
	public void handleActionError(String actionName, Object object) {
		if("sync_data_to_server".equals(actionName)){
			showToast("操作成功。");
			finishActivity();
		}
	}
	
}
