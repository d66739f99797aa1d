/*
 * Lets the user assign a trip's members to hotel rooms: the left list holds rooms with their
 * occupants, and the right list holds the members still to be placed. initData loads a room record
 * passed in the intent or, failing that, an unsaved draft from the database. It decodes the
 * record's JSON member list into leftData and alreadyAddData, and loads every trip member into
 * totalRightData. Selecting a room on the left and then tapping a member on the right moves that
 * member into the room, and onOrOffChange rebuilds the right list from totalRightData minus
 * alreadyAddData. Saving writes the record with sync status 32, and leaving without saving stores
 * a draft from onDestroy.
 */
package com.belronia.app.android.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.widget.ChooseButton;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.VM006_2EditTripRoomLeftAdapter;
import com.belronia.app.android.adapter.VM006_2EditTripRoomRightAdapter;
import com.belronia.app.android.beans.TripMember;
import com.belronia.app.android.beans.TripRoomBaseBean;
import com.belronia.app.android.beans.TripRoomBean;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.belronia.app.android.widget.AddHotelFragmentDialog;
import com.belronia.app.android.widget.SelectDateTimeDialog;
import com.belronia.app.android.widget.SelectHotelDialog;
import com.belronia.app.android.widget.VM006_2EditTripRoomPopupWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 
 * Describe     : 旅行房间页面
 */
public class VM006_2EditTripRoomActivity extends BelroNiaBaseActivity implements VM006_2EditTripRoomLeftAdapter.OnDeleteUserFromRoomListener,VM006_2EditTripRoomPopupWindow.OnClickWindowItemListener{
	private String tripName=null;
	/**
	 * Read from the "tripId" intent extra, or -1 when it is absent; used for the database queries
	 * and passed to the screens this activity starts.
	 */
	private int tripId=0;
	
	private ListView mLeftListView=null;//左
	/**
	 * Record being edited; null means a new one, which the save path and onDestroy then create
	 * with the current time and a fresh UUID.
	 */
	private TripRoomBean resultBean=null;
	/**
	 * Only the value 1 makes back navigation write changes straight back, and it also skips
	 * starting VM006_1EditTripRoomActivity after a save.
	 */
	private int resultBeanFrom=0;//0代表新建，1代表传入修改，2代表读取临时保存
	/**
	 * Serialized whole with Gson into rec_members on each save, so its order and contents are
	 * exactly what gets stored.
	 */
	private List<TripRoomBaseBean> leftData=new ArrayList<TripRoomBaseBean>();//左边的数据
	private VM006_2EditTripRoomLeftAdapter leftAdapter=null;
	
	/**
	 * Sent to the add-room screen, and the room numbers it returns are appended here.
	 */
	private ArrayList<String> currentRooms=new ArrayList<String>();//让添加房间页面去取值
	
	private ListView mRightListView=null;//右
	/**
	 * Backing list of the right adapter; onOrOffChange clears and refills it in place so the
	 * adapter keeps the same list instance.
	 */
	private List<TripMember> rightData=new ArrayList<TripMember>();//右边的数据
	private List<TripMember> totalRightData=new ArrayList<TripMember>();//所有队员
	/**
	 * Members are matched against this list by tripid, timestamp and name rather than by identity,
	 * because members decoded from JSON are separate objects from those loaded from the database.
	 */
	private List<TripMember> alreadyAddData=new ArrayList<TripMember>();//所有已添加进房间的队员
	private VM006_2EditTripRoomRightAdapter rightAdapter=null;
	
	private TextView selectDateTime=null;
	/**
	 * One-based month (Calendar.MONTH plus one), which is what setDateTime prints and
	 * SelectDateTimeDialog receives.
	 */
	private int currentMonth=1;
	private int currentDay=1;
	
	private TextView hotelEt=null;
	
	private ChooseButton onOrOff=null;
	/**
	 * True hides members already placed in a room; it starts true to match the ChooseButton
	 * checked in initViewFromXML.
	 */
	private boolean onOrOffValue=true;//不显示已入住队员
	
	/**
	 * Set only after a successful save, so that onDestroy does not also write a draft.
	 */
	private boolean isAlreadySave=false;//是否已经保存
	
	
	/**
	 * The first two are Handler message codes and the last two are activity request codes; the
	 * pairs share values but are never read by the same switch.
	 */
	private static final int UPDATE_LEFT_LIST=0x0000;//更新左侧列表消息
	private static final int UPDATE_RIGHT_LIST=0x0001;//更新右侧列表消息
	private static final int ADD_TRIP_ROOM=0x0002;//添加房间返回
	private static final int ADD_TRIP_MEMBER_REQUEST=0x0003;//添加队友返回
	
	private ImageView right_btn_img=null;
	private VM006_2EditTripRoomPopupWindow popupWindow=null;
	
	/**
	 * Refreshes the lists on the main thread and creates each adapter on its first message, so the
	 * background loader in initData can post here before any adapter exists.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UPDATE_LEFT_LIST://更新左侧
					if(leftAdapter==null){
						leftAdapter=new VM006_2EditTripRoomLeftAdapter(VM006_2EditTripRoomActivity.this, leftData, R.layout.vm006_2_edit_trip_room_activity_left_list_item);
						leftAdapter.setOnDeleteUserFromRoomListener(VM006_2EditTripRoomActivity.this);
						mLeftListView.setAdapter(leftAdapter);
					}
					leftAdapter.notifyDataSetChanged();
					break;
				case UPDATE_RIGHT_LIST://更新右侧
					if(rightAdapter==null){
						rightAdapter=new VM006_2EditTripRoomRightAdapter(VM006_2EditTripRoomActivity.this, rightData, R.layout.vm006_2_edit_trip_room_activity_right_list_item);
						mRightListView.setAdapter(rightAdapter);
					}
					rightAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				uploadException(e);
			}
		};
	};
	
	/**
	 * @see com.belronia.app.android.activity.BelroNiaBaseActivity#initData()
	 */
	@Override
	public void initData() throws Exception {
		//设置时间
		Calendar cc=Calendar.getInstance();
		// Calendar.MONTH is zero-based, so January becomes 1.
		currentMonth=cc.get(Calendar.MONTH)+1;
		currentDay=cc.get(Calendar.DAY_OF_MONTH);
		
		setDateTime();
		// A record passed in by the caller takes precedence over any stored draft.
		resultBean=(TripRoomBean) getIntent().getSerializableExtra("tripRoomBean");
		
		// Database reads run off the main thread; view updates go back through mHandler and
		// runOnUiThread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if(resultBean==null){
					// Falls back to the unsaved draft for this trip, if there is one.
					resultBean=BelroniaUserDBManager.getInstance().queryNoSaveTripRoom(tripId);
				}else{
					resultBeanFrom=1;
				}
				
				if(resultBean!=null){
					// Keeps 1 for a passed-in record and marks a loaded draft as 2; the value
					// stays 0 when neither exists.
					resultBeanFrom=resultBeanFrom==1?resultBeanFrom:2;
					Gson gson=new Gson();
					Type type = new TypeToken<List<TripRoomBaseBean>>() {}.getType();
					// rec_members is the JSON list of rooms with their members, as written by
					// gson.toJson(leftData) when the screen saves.
					List<TripRoomBaseBean> membersTmp=gson.fromJson(resultBean.getRec_members(), type);
					
					if(membersTmp!=null&&!membersTmp.isEmpty()){
						leftData.addAll(membersTmp);
						
						for (TripRoomBaseBean trbb : membersTmp) {
							// Collects the room numbers and occupants already taken, for the
							// add-room screen and the right-list filter.
							currentRooms.add(trbb.getRoomNum());
							List<TripMember> listTmp=trbb.getTripMembers();
							if(listTmp!=null&&!listTmp.isEmpty()){
								alreadyAddData.addAll(listTmp);
							}
						}
					}
					
					mHandler.sendEmptyMessage(UPDATE_LEFT_LIST);
				}
				
				// The right list starts with every trip member; onOrOffChange filters it once
				// loading is done.
				List<TripMember> tmp=BelroniaUserDBManager.getInstance().queryTripMember(tripId);
				if(tmp!=null&&!tmp.isEmpty()){
					rightData.addAll(tmp);
					totalRightData.addAll(tmp);
				}
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							if(resultBean!=null){
								// The stored date and hotel replace the current date that
								// setDateTime wrote earlier.
								selectDateTime.setText(resultBean.getRec_date());
								hotelEt.setText(resultBean.getRec_title());
							}
							// Runs only after totalRightData and alreadyAddData are filled, so the
							// filter sees the complete data.
							onOrOffChange();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * @see com.belronia.app.android.activity.BelroNiaBaseActivity#initListener()
	 */
	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.relative_right).setOnClickListener(this);
		findViewById(R.id.selectHotel).setOnClickListener(this);
		findViewById(R.id.saveTripRoom).setOnClickListener(this);
		selectDateTime.setOnClickListener(this);
		
		mRightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					// A room must be selected first; an operation position below zero means no
					// room is selected.
					if(leftAdapter==null||leftAdapter.getOperationPosition()<0){
						showToast("请先选择房间号");
					}else{
						//在此处右删加左增
						alreadyAddData.add(rightData.get(arg2));
						// Records the member as placed and adds it to the selected room, then
						// rebuilds the right list, which drops the member while placed members are
						// hidden.
						leftAdapter.setUserToCurrentOperationRoom(rightData.get(arg2));
						onOrOffChange();
					}
				} catch (Exception e) {
					uploadException(e);
				}
			}
		});
		
		mLeftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Marks the tapped room as the target for the next tap on a member.
				leftAdapter.setOperationPosition(arg2);
				leftAdapter.notifyDataSetChanged();
			}
			
		});
		
		onOrOff.SetOnChangedListener(new ChooseButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean arg0) {
				onOrOffValue=arg0;
				try {
					onOrOffChange();
				} catch (Exception e) {
					uploadException(e);
				}
			}
		});
	}
	
	/**
	 * Rebuilds rightData from totalRightData. For example, with members A, B and C and only B
	 * placed, the list becomes A, C when hiding is on and A, B, C when it is off.
	 */
	private void onOrOffChange() throws Exception{
		rightData.clear();
		if(onOrOffValue){//显示未入住
			boolean isAlreadyAddData=false;
			for (TripMember tm : totalRightData) {
				isAlreadyAddData=false;
				if(!alreadyAddData.isEmpty()){
					for (TripMember atm : alreadyAddData) {
						if(atm.getTripid()==tm.getTripid()&&atm.getTimestam().equals(tm.getTimestam())&&atm.getName().equals(tm.getName())){
							isAlreadyAddData=true;
						}
					}
				}
				
				if(!isAlreadyAddData){
					rightData.add(tm);
				}
			}
		}else{
			rightData.addAll(totalRightData);
		}
		
		// Goes through mHandler, which also creates the right adapter on first use.
		mHandler.sendEmptyMessage(UPDATE_RIGHT_LIST);
	}

	/**
	 * @see com.belronia.app.android.activity.BelroNiaBaseActivity#initViewFromXML(android.os.Bundle)
	 */
	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.vm006_2_edit_trip_room_activity);
		
		tripName=getIntent().getStringExtra("tripName");
		tripId=getIntent().getIntExtra("tripId", -1);
		
		setTitleName("编辑分房信息");
		
		right_btn_img=(ImageView) findViewById(R.id.right);
		right_btn_img.setVisibility(View.VISIBLE);
		right_btn_img.setImageResource(R.drawable.round_add_icon);
		
		mLeftListView=(ListView) findViewById(R.id.mLeftListView);
		mRightListView=(ListView) findViewById(R.id.mRightListView);
		selectDateTime=(TextView) findViewById(R.id.selectDateTime);
		hotelEt=(TextView) findViewById(R.id.hotelEt);
		onOrOff=(ChooseButton) findViewById(R.id.onOrOff);
		onOrOff.setCheckStaus(true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only a passed-in record is written back on the back key; drafts and new records are
			// left to onDestroy.
			if(resultBeanFrom==1){//更新
				Gson gson=new Gson();
				// 32 is the same status the save button writes.
				resultBean.setSyn_st(32);
				resultBean.setRec_date(selectDateTime.getText()==null||TextUtils.isEmpty(selectDateTime.getText())?"":selectDateTime.getText().toString());
				resultBean.setRec_title(hotelEt.getText().toString());
				resultBean.setRec_members(gson.toJson(leftData));
				BelroniaUserDBManager.getInstance().updateTripRoomBeanByUid(resultBean);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);
		switch (v.getId()) {
		case R.id.left_img:
			// Same write-back as in onKeyDown, for a record passed in by the caller.
			if(resultBeanFrom==1){//更新
				Gson gson=new Gson();
				resultBean.setSyn_st(32);
				resultBean.setRec_date(selectDateTime.getText()==null||TextUtils.isEmpty(selectDateTime.getText())?"":selectDateTime.getText().toString());
				resultBean.setRec_title(hotelEt.getText().toString());
				resultBean.setRec_members(gson.toJson(leftData));
				BelroniaUserDBManager.getInstance().updateTripRoomBeanByUid(resultBean);
			}
			finishActivity();
			break;
		case R.id.relative_right:
			if(popupWindow==null){
				popupWindow=new VM006_2EditTripRoomPopupWindow(this);
				popupWindow.setOnClickWindowItemListener(this);
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						lightOn();
					}
				});
			}
			// Dims the window to half opacity while the popup is showing; the dismiss listener set
			// above restores full opacity.
			lightOff();
			popupWindow.showAsDropDown(right_btn_img);
			break;
		case R.id.selectDateTime:
			SelectDateTimeDialog selectDateTimeDialog=new SelectDateTimeDialog();
			Bundle bundle=new Bundle();
			bundle.putInt("currentDay", currentDay);
			bundle.putInt("currentMonth", currentMonth);
			// The dialog opens on the month and day currently shown.
			selectDateTimeDialog.setArguments(bundle);
			selectDateTimeDialog.setOnDateTimeListener(new SelectDateTimeDialog.OnSelectDateTimeListener() {
				
				@Override
				public void onSelectBillType(int month, int day) {
					currentMonth=month;
					currentDay=day;
					setDateTime();
				}
			});
			selectDateTimeDialog.show(getSupportFragmentManager(), "SelectDateTimeDialog");
			break;
		case R.id.selectHotel:
			SelectHotelDialog hotelDialog=new SelectHotelDialog();
			Bundle hotelBundle=new Bundle();
			hotelBundle.putInt("tripId", tripId);
			hotelDialog.setArguments(hotelBundle);
			hotelDialog.setOnSelectHotelListener(new SelectHotelDialog.OnSelectHotelListener() {
				
				@Override
				public void onSelectHotel(String hotelName) {
					hotelEt.setText(hotelName.trim());
				}
			});
			hotelDialog.show(getSupportFragmentManager(), "SelectHotelDialog");
			break;
		case R.id.saveTripRoom:
			// A save needs a hotel name and at least one room; otherwise only a toast is shown and
			// nothing is stored.
			if(hotelEt.getText()!=null&&!TextUtils.isEmpty(hotelEt.getText())){
				if (leftData!=null&&!leftData.isEmpty()) {
					Gson gson=new Gson();
					if(resultBean==null){
						TripRoomBean bean=new TripRoomBean();
						bean.setTripid(tripId);
						// A new record's timestamp is the current time in milliseconds, as a
						// string.
						bean.setTimestam(System.currentTimeMillis()+"");
						bean.setSyn_uuid(getUUID());
						bean.setRec_date(selectDateTime.getText()==null||TextUtils.isEmpty(selectDateTime.getText())?"":selectDateTime.getText().toString());
						bean.setRec_title(hotelEt.getText().toString());
						bean.setRec_type("住宿");
						bean.setRec_members(gson.toJson(leftData));
						bean.setSyn_st(32);
						BelroniaUserDBManager.getInstance().saveTripRoomBean(bean);
					}else{//更新保存
						// An existing record, whether passed in or loaded as a draft, is updated
						// in place with the same status as a new save.
						resultBean.setSyn_st(32);
						resultBean.setRec_date(selectDateTime.getText()==null||TextUtils.isEmpty(selectDateTime.getText())?"":selectDateTime.getText().toString());
						resultBean.setRec_title(hotelEt.getText().toString());
						resultBean.setRec_members(gson.toJson(leftData));
						BelroniaUserDBManager.getInstance().updateTripRoomBeanByUid(resultBean);
					}
					
					isAlreadySave=true;
					
					// When the caller passed a record in, the screen simply closes; any other
					// entry continues to VM006_1EditTripRoomActivity.
					if(resultBeanFrom!=1){
						Intent intent1=new Intent(this,VM006_1EditTripRoomActivity.class);
						intent1.putExtra("tripName", tripName);
						intent1.putExtra("tripId", tripId);
						startActivity(intent1);
					}
					
					finishActivity();
				}else{
					showToast("请先添加房间号，并且安排游客入住。");
				}
			}else{
				showToast("请先输入宾馆名称。");
			}
			break;
		default:
			break;
		}
	}
	
	private void lightOff(){
		WindowManager.LayoutParams lp = getWindow().getAttributes();  
        lp.alpha = 0.5f;  
        getWindow().setAttributes(lp);  
	}
	
	private void lightOn(){
		WindowManager.LayoutParams lp = getWindow().getAttributes();  
        lp.alpha = 1f;  
        getWindow().setAttributes(lp);  
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//不保存就保存一下临时保存表
		if(!isAlreadySave){
			// Runs whenever the screen is destroyed without a save, including after back
			// navigation, so a passed-in record is written here a second time with the same
			// values.
			Gson gson=new Gson();
			if(resultBean==null){
				TripRoomBean bean=new TripRoomBean();
				bean.setTripid(tripId);
				bean.setTimestam(System.currentTimeMillis()+"");
				bean.setSyn_uuid(getUUID());
				bean.setRec_date(selectDateTime.getText()==null||TextUtils.isEmpty(selectDateTime.getText())?"":selectDateTime.getText().toString());
				bean.setRec_title(hotelEt.getText().toString());
				bean.setRec_type("住宿");
				bean.setRec_members(gson.toJson(leftData));
				// A new draft gets status 16 rather than the 32 that the save button writes.
				bean.setSyn_st(16);
				BelroniaUserDBManager.getInstance().saveTripRoomBean(bean);
			}else{//更新保存
				// The status is left unchanged here, so an existing record keeps whatever status
				// it had.
				resultBean.setRec_date(selectDateTime.getText()==null||TextUtils.isEmpty(selectDateTime.getText())?"":selectDateTime.getText().toString());
				resultBean.setRec_title(hotelEt.getText().toString());
				resultBean.setRec_members(gson.toJson(leftData));
				BelroniaUserDBManager.getInstance().updateTripRoomBeanByUid(resultBean);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled child screen changes nothing.
		if(resultCode==Activity.RESULT_OK){
			switch (requestCode) {
			case ADD_TRIP_ROOM:
				try {
					List<String> tmp=data.getStringArrayListExtra("addRooms");
					if(tmp!=null&&!tmp.isEmpty()){
						// Each returned room joins currentRooms and gets an empty entry in
						// leftData, in the order returned.
						currentRooms.addAll(tmp);
						
						for (String room : tmp) {
							TripRoomBaseBean tripMember=new TripRoomBaseBean();
							tripMember.setRoomNum(room);
							leftData.add(tripMember);
						}
					}
					
					mHandler.sendEmptyMessage(UPDATE_LEFT_LIST);
				} catch (Exception e) {
					uploadException(e);
				}
				
				break;
			case ADD_TRIP_MEMBER_REQUEST://更新右侧列表
				try {
					TripMember bean=(TripMember) data.getSerializableExtra("tripMember");
					if(bean!=null){
						// A newly added member goes to the front of both lists, so it appears at
						// the top without calling onOrOffChange.
						totalRightData.add(0,bean);
						rightData.add(0, bean);
					}
					
					mHandler.sendEmptyMessage(UPDATE_RIGHT_LIST);
				} catch (Exception e) {
					uploadException(e);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Formats the date as MM-DD with zero padding: month 3, day 7 gives 03-07, and month 11, day
	 * 25 gives 11-25.
	 */
	private void setDateTime(){
		String ss=currentMonth+"";
		if(currentMonth<10){
			ss="0"+currentMonth;
		}
		if(currentDay<10){
			ss+="-0"+currentDay;
		}else{
			ss+="-"+currentDay;
		}
		selectDateTime.setText(ss);
	}

	@Override
	public void onDeleteUserFromRoom(int roomPosition, int userPosition) {
		try {
			// Removes the member from the room and keeps the removed object so it can be found in
			// alreadyAddData.
			TripMember tm=leftData.get(roomPosition).getTripMembers().remove(userPosition);
			mHandler.sendEmptyMessage(UPDATE_LEFT_LIST);
			
			TripMember deleteBean=null;
			// Only the first match is removed, so one deletion frees exactly one placement.
			for (TripMember atm : alreadyAddData) {
				if(atm.getTripid()==tm.getTripid()&&atm.getTimestam().equals(tm.getTimestam())&&atm.getName().equals(tm.getName())){
					deleteBean=atm;
					break;
				}
			}
			if(deleteBean!=null){
				alreadyAddData.remove(deleteBean);
			}
			// Rebuilding the list lets the freed member reappear on the right while placed members
			// are hidden.
			onOrOffChange();
		} catch (Exception e) {
			uploadException(e);
		}
	}

	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void onCliclWindowItem(int clickType) {
		switch (clickType) {
		case 1://添加房间
			// Passes the rooms in use, the date and the hotel name; the returned room numbers are
			// handled under ADD_TRIP_ROOM.
			Intent intent=new Intent(VM006_2EditTripRoomActivity.this,VM006_4AddTripRoomActivity.class);
			intent.putStringArrayListExtra("currentRooms", currentRooms);
			intent.putExtra("selectDateTime", selectDateTime.getText()==null||TextUtils.isEmpty(selectDateTime.getText().toString())?"":selectDateTime.getText().toString());
			intent.putExtra("hotelName", hotelEt.getText()==null||TextUtils.isEmpty(hotelEt.getText().toString())?"":hotelEt.getText().toString());
			intent.putExtra("tripName", tripName);
			intent.putExtra("tripId", tripId);
			startActivityForResult(intent, ADD_TRIP_ROOM);
			break;
		case 2://添加酒店
			// The dialog is created once and reused, and the confirmed name replaces the hotel
			// text.
			if(addHotelFragmentDialog==null){
				addHotelFragmentDialog=new AddHotelFragmentDialog();
				addHotelFragmentDialog.setOnClickSuerBtnListener(new AddHotelFragmentDialog.OnClickSuerBtnListener() {
					
					@Override
					public void onClickSuer(String hotelName) {
						hidInput();
						hotelEt.setText(hotelName);
					}
				});
			}
			addHotelFragmentDialog.show(getSupportFragmentManager(), "AddHotelFragmentDialog");
			break;
		case 3://添加队友
			Intent intentTeammate=new Intent(VM006_2EditTripRoomActivity.this,VT010_1AddTripMemberActivity.class);
			intentTeammate.putExtra("tripName", tripName);
			intentTeammate.putExtra("tripId", tripId);
			// The new member comes back under ADD_TRIP_MEMBER_REQUEST.
			startActivityForResult(intentTeammate,ADD_TRIP_MEMBER_REQUEST);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Created on first use in onCliclWindowItem and reused after that.
	 */
	private AddHotelFragmentDialog addHotelFragmentDialog=null;
}
