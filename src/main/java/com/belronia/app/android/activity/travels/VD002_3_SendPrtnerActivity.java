/*
 * Runs the form screen for publishing a travel-companion post, which collects a date, a
 * destination chosen on a map screen, a sex preference, a head-count range, tags, up to six
 * pictures, an invitation note and optional chartered-vehicle details. initViewFromXML binds the
 * views and seeds today's date, and initListener and initData rely on those fields already being
 * set. The picture grid is backed by mData, whose last entry is always a placeholder tile with
 * path "-1" that opens the picker. mHandler serializes grid refreshes and the undimming of the
 * window after the sex popup closes. Pressing publish validates the form, builds a JSON object and
 * hands it with the picture files to ImageUpLoader under the action name "uploadImage"; the
 * matching success callback returns RESULT_OK and closes the screen.
 */
package com.belronia.app.android.activity.travels;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.pami.utils.ImageLoaderUtils;
import com.pami.utils.Util;
import com.pami.widget.ChooseButton;
import com.pami.widget.MenuGridView;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.SelectPictureActivity;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.activity.my.VC004AddLabelActivity;
import com.belronia.app.android.adapter.VD002SendTravelsFragmentGridAdapter;
import com.belronia.app.android.beans.AppSettingBean;
import com.belronia.app.android.beans.ImageItem;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.beans.VD002SendTravelsFragmentGridItemBean;
import com.belronia.app.android.db.BelroniaAppDBManager;
import com.belronia.app.android.http.ImageUpLoader;
import com.belronia.app.android.utils.CurrentLocationUtil;
import com.belronia.app.android.widget.SelectCarNumDialog;
import com.belronia.app.android.widget.SelectDateDialog;
import com.belronia.app.android.widget.SelectSexPopupWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 发布旅伴页面
 */
public class VD002_3_SendPrtnerActivity extends BelroNiaBaseActivity implements SelectSexPopupWindow.OnSelectSexListener,VD002SendTravelsFragmentGridAdapter.OnClickDeleteListener {

    private TextView text_right=null;
    private ImageView mImg=null;
    /**
     * Counts real pictures only; the trailing placeholder tile in mData is not included, which is
     * why the checks below compare against mData.size()-1.
     */
    private static final int MAX_IMAGE_NUM=6;
    /**
     * Shares the message space of mHandler with what 0, which restores window brightness.
     */
    private static final int UPDATE_LIST = 1;
    protected static final int REQUEST_SELECT_GRID_IMG = 2;
    private static final int REQUEST_ADD_LABEL = 3;
    private TextView selectTravelTime=null;
    /**
     * The date fields hold a 1-based month, set as Calendar.MONTH+1 in initViewFromXML, and are
     * passed both to SelectDateDialog and to setData.
     */
    private int mYear = 0 ;
	private int mMonth = 0 ;
	private int mDay = 0 ;
	private TextView selectTravelLocationTV=null;
	/**
	 * Request code for the map screen; its result fills the coordinates, pos_add and the
	 * destination text.
	 */
	private static final int SELECT_START_LOCATION_RESULR = 0;
	/**
	 * Province and city joined from the map result; stays null until a location is picked and is
	 * put into the JSON as is.
	 */
	private String pos_add=null;
	/**
	 * A value of 0 or below is treated as "not picked yet" by the location click handler, and 0.0
	 * is what gets sent if no location is chosen.
	 */
	private double startLatitude=0;
	private double startLongitude=0;
	private SelectSexPopupWindow selectSexPopupWindow=null;
	private TextView selectSexValue=null;
	private EditText startNum=null;
	private EditText endNum=null;
	private boolean[] mIsSelectList =new boolean[21];
	private TextView selectTravelCompanionLabelTV=null;
	private MenuGridView mMenuGridView=null;
	private VD002SendTravelsFragmentGridAdapter mAdapter=null;
	/**
	 * New pictures are inserted at index 0, so the "-1" placeholder added in initData stays the
	 * last item.
	 */
	private List<VD002SendTravelsFragmentGridItemBean> mData=new ArrayList<>();
	private EditText travelInvitation=null;
	private TextView travelInvitationNum=null;
	/**
	 * Mirrors the ChooseButton state; it decides both the visibility of the vehicle rows and
	 * whether the vehicle fields are sent.
	 */
	private boolean isChartered=true;
	private ChooseButton selectChartered=null;
	private View charteredRequirementLayout=null;
	private View charteredNumLayout=null;
	private EditText charteredRequirementET=null;
	private TextView charteredRequirementTV=null;
	private TextView charteredNum=null;
	private ImageUpLoader imageUpLoader=null;
    @Override
    public void initData() throws Exception {
        LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)mImg.getLayoutParams();
        // Keeps the header image at a 75:374 height-to-width ratio of the display width, with
        // integer division; for example, a width of 1080 gives 81000/374 = 216.
        lp.height=MyApplication.getInstance().getDiaplayWidth()*75/374;
        mImg.setLayoutParams(lp);
        // The settings row is read off the UI thread, and the image load is posted back with
        // runOnUiThread; nothing is loaded when the query returns null.
        new Thread(new Runnable() {
			
			@Override
			public void run() {
				final AppSettingBean bean=BelroniaAppDBManager.getInstance().queryVD002_H3();
				if(bean!=null){
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							ImageLoaderUtils.getinstance(VD002_3_SendPrtnerActivity.this).getImage(mImg,bean.getAppvalue());
						}
					});
				}
				
			}
		}).start();
        for(int i=0;i<mIsSelectList.length;i++){
    		mIsSelectList[i]=false;
    	}
        // The placeholder tile is marked by the path "-1", which sendPrtnerData skips when it
        // collects files.
        VD002SendTravelsFragmentGridItemBean addBean=new VD002SendTravelsFragmentGridItemBean();
		addBean.setImgPath("-1");
		mData.add(addBean);
		// The first UPDATE_LIST creates and attaches the adapter; later ones only notify it.
		mHandler.sendEmptyMessage(UPDATE_LIST);
		
		imageUpLoader=new ImageUpLoader(this,this);
    }

    @Override
    public void initListener() throws Exception {
        findViewById(R.id.left_img).setOnClickListener(this);
        text_right.setOnClickListener(this);
        findViewById(R.id.selectTravelTimeLayout).setOnClickListener(this);
        findViewById(R.id.selectTravelLocationLayout).setOnClickListener(this);
        findViewById(R.id.selectSexLayout).setOnClickListener(this);
        findViewById(R.id.selectTravelCompanionLabelLayout).setOnClickListener(this);
		findViewById(R.id.selectCharteredNumLayout).setOnClickListener(this);
		selectSexPopupWindow.setOnSelectSexListener(this);
		selectSexPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Undoes the 0.7 alpha set by lightOff, after a 700 ms delay, through message 0.
				mHandler.sendEmptyMessageDelayed(0, 700);
			}
		});
		mMenuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Only the last position, the placeholder, reacts. The picker limit is 7 minus
				// mData.size(); for example, 2 pictures plus the placeholder give size 3 and allow
				// 4 more, while size 7 shows the toast instead.
				if(arg2==mData.size()-1){
					if(MAX_IMAGE_NUM<=mData.size()-1){
						showToast("最多只能选择六张图片");
					}else{
						Intent intent=new Intent(VD002_3_SendPrtnerActivity.this,SelectPictureActivity.class);
						intent.putExtra("maxSelectPictureNum",MAX_IMAGE_NUM+1-mData.size());
						startActivityForResult(intent, REQUEST_SELECT_GRID_IMG);
					}
				}
			}
		});
		// beforeTextChanged keeps a snapshot, and afterTextChanged restores it when
		// Util.strIsBeyond returns false for 300. Calling setText inside afterTextChanged fires
		// this watcher again with the restored text.
		travelInvitation.addTextChangedListener(new TextWatcher() {
			private String oldStr=null;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				oldStr=s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!Util.strIsBeyond(s.toString(), 300)){
					travelInvitation.setText(TextUtils.isEmpty(oldStr)?"":oldStr);
				}else{
					int stringLen=Util.getStringLenght(s.toString());
					// The remaining count is halved; for example, a Util.getStringLenght value of
					// 100 shows 100.
					travelInvitationNum.setText("还能输入"+((300-stringLen)/2)+"个字");
				}
			}
		});
		// Keeps isChartered in step with the switch and shows or hides the vehicle rows to match.
		selectChartered.SetOnChangedListener(new ChooseButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean arg0) {
				isChartered=arg0;
				updateCharteredUI();
				
			}
		});
		// Uses the same snapshot-and-restore limit as the invitation watcher, with its own counter
		// view.
		charteredRequirementET.addTextChangedListener(new TextWatcher() {
			private String oldStr=null;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				oldStr=s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!Util.strIsBeyond(s.toString(), 300)){
					charteredRequirementET.setText(TextUtils.isEmpty(oldStr)?"":oldStr);
				}else{
					int stringLen=Util.getStringLenght(s.toString());
					charteredRequirementTV.setText("还能输入"+((300-stringLen)/2)+"个字");
				}
			}
		});
        
    }

    /**
     * Created at field initialization, so it is bound to the looper of the thread constructing the
     * activity. Message 0 restores brightness, and UPDATE_LIST lazily builds the grid adapter over
     * mData.
     */
    private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 0: {
					lightOn();
					break;
				}
				case UPDATE_LIST:{
					if (mAdapter == null) {
						mAdapter = new VD002SendTravelsFragmentGridAdapter(VD002_3_SendPrtnerActivity.this,mData,R.layout.vd002_send_travels_fragment_grid_item);	
						mAdapter.setOnClickDeleteListener(VD002_3_SendPrtnerActivity.this);
						mMenuGridView.setAdapter(mAdapter);			
					}
					mAdapter.notifyDataSetChanged();
					break;
				}
				default:
					break;
				}

		}
	
	};
    @Override
    public void initViewFromXML(Bundle arg0) throws Exception {
        setTitleBar(R.layout.title_three);
        setContent(R.layout.vd002_senda_prtner_fragment);
        Calendar mCalendar=Calendar.getInstance();
		mYear = mCalendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added once here and the field stays 1-based from
		// then on.
		mMonth = mCalendar.get(Calendar.MONTH) + 1;
		mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        ((TextView) findViewById(R.id.title_one)).setText("我的");
        ((TextView) findViewById(R.id.title_two)).setText("旅伴");
        text_right=(TextView)findViewById(R.id.text_right);
        text_right.setText("发布");
        text_right.setTextColor(getResources().getColor(R.color.color_FF9900));
        text_right.setVisibility(View.VISIBLE);
        mImg=(ImageView)findViewById(R.id.mImg);
        selectTravelTime=(TextView)findViewById(R.id.selectTravelTimeTV);
        selectTravelLocationTV=(TextView)findViewById(R.id.selectTravelLocationTV);
        selectSexPopupWindow=new SelectSexPopupWindow(this);
        selectSexValue=(TextView)findViewById(R.id.selectSexValue);
        startNum=(EditText)findViewById(R.id.startNum);
		endNum=(EditText)findViewById(R.id.endNum);
		selectTravelCompanionLabelTV=(TextView)findViewById(R.id.selectTravelCompanionLabelTV);
		mMenuGridView=(MenuGridView)findViewById(R.id.mMenuGridView);
		travelInvitation=(EditText)findViewById(R.id.travelInvitation);
		travelInvitationNum=(TextView)findViewById(R.id.travelInvitationNum);
		selectChartered=(ChooseButton)findViewById(R.id.selectChartered);
		// Only the switch is set here; the vehicle rows keep their layout-file visibility until
		// the first toggle calls updateCharteredUI.
		selectChartered.setCheckStaus(isChartered);
		charteredRequirementLayout=findViewById(R.id.charteredRequirementLayout);
		charteredNumLayout=findViewById(R.id.charteredNumLayout);
		charteredRequirementET=(EditText)findViewById(R.id.charteredRequirementET);
		charteredRequirementTV=(TextView)findViewById(R.id.charteredRequirementTV);
		charteredNum=(TextView)findViewById(R.id.charteredNum);
    }
    
    @Override
    protected void onButtonClick(View v) throws Exception {
        super.onButtonClick(v);
        switch (v.getId()) {
		case R.id.left_img:
		{
			finishActivity();
			break;
		}
		case R.id.text_right:
		{
			sendPrtnerData();
			break;
		}
		case R.id.selectTravelTimeLayout:
		{
			// The dialog opens on the current field values, and a selection overwrites them and
			// rewrites the time text that sendPrtnerData later parses.
			SelectDateDialog dateDialog = new SelectDateDialog();
			Bundle bundle = new Bundle();
			bundle.putInt("year", mYear);
			bundle.putInt("month", mMonth);
			bundle.putInt("day", mDay);
			dateDialog.setArguments(bundle);
			dateDialog.setOnSelectDateListener(new SelectDateDialog.OnSelectDateListener() {
				
				@Override
				public void onSelectDate(int year, int month, int day) {
                    mYear = year ;
					mMonth = month ;
					mDay = day ;
					VD002_3_SendPrtnerActivity.this.setData();	
				}
			});
			dateDialog.show(getSupportFragmentManager(), "SelectDateDialog");
			break;
		}
		case R.id.selectTravelLocationLayout:
		{
			final Intent intent=new Intent(this,VD002GEOMapActivity.class);
			// There are three ways to get the start point for the map: reuse an earlier pick, take
			// the profile's la/lo strings, or request a one-shot location fix. If the fix fails,
			// onError does nothing and the map is not opened.
			if((startLatitude<=0)||(startLongitude<=0)){
				if((UserInfo.getInstance()!=null)&&(!TextUtils.isEmpty(UserInfo.getInstance().getLa()))){
					intent.putExtra("latitude",Double.valueOf(UserInfo.getInstance().getLa()));
					intent.putExtra("longitude",Double.valueOf(UserInfo.getInstance().getLo()));
					startActivityForResult(intent, SELECT_START_LOCATION_RESULR);
				}else{
					CurrentLocationUtil currentLocationUtil=new CurrentLocationUtil(this);
					currentLocationUtil.startLocation(new CurrentLocationUtil.OnCurrentLocationListener() {
						
						@Override
						public void onError(String errorCode, String errorMsg) {
							
						}
						
						@Override
						public void onCurrentLocation(AMapLocation location) {
							double latitude=location.getLatitude();
							double longitude=location.getLongitude();
							intent.putExtra("latitude",latitude);
							intent.putExtra("longitude",longitude);
							startActivityForResult(intent, SELECT_START_LOCATION_RESULR);
						}
					});
				}
			}else{
				intent.putExtra("latitude",startLatitude);
				intent.putExtra("longitude",startLongitude);
				startActivityForResult(intent, SELECT_START_LOCATION_RESULR);
			}
			break;
		}
		case R.id.selectSexLayout:
		{
			// The window is dimmed before the popup opens; the dismiss listener set in
			// initListener brings it back.
			lightOff();
			selectSexPopupWindow.showAtLocation((View) findViewById(R.id.mRootView), Gravity.BOTTOM, 0, 0);
			break;
		}
		case R.id.selectTravelCompanionLabelLayout:
		{
			Intent intent=new Intent(this,VC004AddLabelActivity.class);
			startActivityForResult(intent,REQUEST_ADD_LABEL);
			break;
		}
		case R.id.selectCharteredNumLayout:
		{
			// The chosen vehicle count goes straight into charteredNum and is read only when
			// publishing with the chartered switch on.
			SelectCarNumDialog dialog=new SelectCarNumDialog();
			dialog.setOnSelectCarNumListener(new SelectCarNumDialog.OnSelectCarNumListener() {
				
				@Override
				public void onSelectCarNum(String num) {
					charteredNum.setText(num);
				}
			});
			dialog.show(getSupportFragmentManager(), "SelectCarNumDialog");
			break;
		}
		default:
			break;
		}
    }
    /**
     * Writes the date without zero padding, for example Y-3-5. SimpleDateFormat parsing with
     * "yyyy-MM-dd" still accepts this, because the pattern letter count does not fix digit width
     * when parsing numbers.
     */
    private void setData(){
    	selectTravelTime.setText(new StringBuilder().append(mYear).append("-").append(mMonth)
				.append("-").append(mDay));
    }
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Cancelled or failed results are ignored, so earlier selections stay as they were.
    	if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_START_LOCATION_RESULR: {
				// A default of -1 reaches the "not picked" check, which treats 0 or below as
				// unset.
				startLatitude=data.getDoubleExtra("latitude", -1);
				startLongitude=data.getDoubleExtra("longitude", -1);
				pos_add=new StringBuilder().append(data.getStringExtra("province")).append(data.getStringExtra("city")).toString();
				selectTravelLocationTV.setText(data.getStringExtra("address")); 
				break;
			}
			case REQUEST_SELECT_GRID_IMG : {
				// Each picture is inserted at index 0, so the selection order is reversed in the
				// grid; for example, picks A then B show as B, A, placeholder.
				List<ImageItem> imageList = (List<ImageItem>) data.getSerializableExtra("images");
				if(imageList !=null && !imageList.isEmpty()){
					for(ImageItem ii : imageList){
						VD002SendTravelsFragmentGridItemBean addImg = new VD002SendTravelsFragmentGridItemBean();
						addImg.setImgPath(ii.imagePath.toString());
						mData.add(0, addImg);
					}
				}
				mHandler.sendEmptyMessage(UPDATE_LIST);
				break;
			}
			case REQUEST_ADD_LABEL:{
				// Labels are joined with commas, for example "a,b,c"; an empty or missing list
				// leaves the previous tag text unchanged.
				ArrayList<String> labelList=data.getStringArrayListExtra("labelList");
				if((labelList!=null)&&!labelList.isEmpty()){
					StringBuffer sb=new StringBuffer();
					int index=0;
					for(String s:labelList){
						if(index>0){
							sb.append(",");
						}
						sb.append(s);
						index++;
					}
					selectTravelCompanionLabelTV.setText(sb.toString());
				}
				break;
			}
			}
		}
    }
    /**
     * Paired with lightOff; full opacity is restored through handler message 0.
     */
    private void lightOn(){
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		lp.alpha=1.0f;
		getWindow().setAttributes(lp);
	}
	private void lightOff(){
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		lp.alpha=0.7f;
		getWindow().setAttributes(lp);
	}
	@Override
	public void onSelectSex(String selectValue) {
		selectSexValue.setText(selectValue);
	}
	@Override
	public void onClickDelete(VD002SendTravelsFragmentGridItemBean bean) {
		// Removes the tile by object identity and refreshes the grid through the handler.
		mData.remove(bean);
		mHandler.sendEmptyMessage(UPDATE_LIST);
	}
	private void updateCharteredUI(){
		if(isChartered){
			charteredRequirementLayout.setVisibility(View.VISIBLE);
			charteredNumLayout.setVisibility(View.VISIBLE);
		}else{
			charteredRequirementLayout.setVisibility(View.GONE);
			charteredNumLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * The checks run in order (time, then both head counts, then tags), and the first one that
	 * fails shows its toast and stops. Location, sex and note are optional.
	 */
	private void sendPrtnerData()throws Exception{
		if((selectTravelTime.getText()!=null)&&(!TextUtils.isEmpty(selectTravelTime.getText().toString()))){
			if((startNum.getText()!=null)&&(!TextUtils.isEmpty(startNum.getText().toString()))&&(endNum.getText()!=null)&&(!TextUtils.isEmpty(endNum.getText().toString()))){
				if((selectTravelCompanionLabelTV.getText()!=null)&&(!TextUtils.isEmpty(selectTravelCompanionLabelTV.getText().toString()))){
					showLoadingDialog("uploadImage");
					// The placeholder's "-1" path is skipped, so only real picture paths become
					// files.
					List<File> files=new ArrayList<>();
					for(VD002SendTravelsFragmentGridItemBean fileBean:mData){
						if(!fileBean.getImgPath().equals("-1")){
							files.add(new File(fileBean.getImgPath()));
						}
					}
					JSONObject jo= new JSONObject();
					jo.put("type", "3");
					SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd");
					// time_active is the parsed date at local midnight, in epoch milliseconds,
					// sent as a string.
					jo.put("time_active",new StringBuilder().append(sf.parse(selectTravelTime.getText().toString()).getTime()).toString());
					// "0" is sent when the sex text is neither of the two values checked.
					String sex="0";
					if(selectSexValue.getText().toString().equals("男")){
						sex="1";
					}else if(selectSexValue.getText().toString().equals("女")){
						sex="2";
					}
					jo.put("claim_sex",sex);
					jo.put("claim_people_min",startNum.getText().toString());
					jo.put("claim_people_max",endNum.getText().toString());
					jo.put("claim_tags",selectTravelCompanionLabelTV.getText().toString());
					jo.put("pos_add",pos_add);
					jo.put("aim_add",selectTravelLocationTV.getText().toString());
					// Coordinates are sent as decimal strings, giving 0.0 when no location was
					// picked.
					jo.put("aim_la",new StringBuilder().append(startLatitude).toString());
					jo.put("aim_lo", new StringBuilder().append(startLongitude).toString());
					jo.put("claim_note",((travelInvitation.getText()!=null)&&(!TextUtils.isEmpty(travelInvitation.getText().toString())))?travelInvitation.getText().toString():"");
					// The vehicle fields are sent only while chartered is on, with the count
					// defaulting to "0" and the requirement to an empty string.
					if(isChartered){
						jo.put("vehicle_count", ((charteredNum.getText()!=null)&&(!TextUtils.isEmpty(charteredNum.getText().toString())))?charteredNum.getText().toString():"0");
						jo.put("vehicle",((charteredRequirementET.getText()!=null)&&(!TextUtils.isEmpty(charteredRequirementET.getText().toString())))?charteredRequirementET.getText().toString():"");
					}
					// The whole form travels as one JSON value under "ad". The action name
					// "uploadImage" matches both the loading dialog and the check in
					// handleActionSuccess.
					ArrayMap<String, Object> params=new ArrayMap<>();
					params.put("ad", jo);
					imageUpLoader.uploadTravelsImage("uploadImage", files, params,true);
				}else{
					showToast("请先选择旅伴标签。");
				}
			}else{
				showToast("请先输入伴侣人数。");
			}
		}else{
			showToast("请先选择出游时间。");
		}
	}
    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        try{
	        if ("uploadImage".equals(actionName)) {
				setResult(Activity.RESULT_OK);
				showToast("操作成功");
				finishActivity();
	        }
        }catch(Exception ex){
        	uploadException(ex);
        }
    }

    @Override
    public void fillView() throws Exception {

    }


}
