/*
 * Lists travel entries cached in the local database that are not yet published, and lets the user
 * publish them all, publish one, or delete one. initData loads the rows on a background thread and
 * posts UPDATE_LIST so the adapter is built on the UI thread. Tapping a row stores its index in
 * optionPosition and shows a popup, and the popup choice starts a single upload or a delete.
 * Uploads go through ImageUpLoader and report back through handleActionSuccess, handleActionError
 * and handleActionFinish. Successes are collected in deleteData and are only removed from the list
 * and the database in synOver, so indices stay stable while a batch walks mData.
 */
package com.belronia.app.android.activity.travels;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pami.utils.MLog;
import com.pami.utils.NetUtils;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.UNReleaseTravelsAdapter;
import com.belronia.app.android.beans.CatIndiaDBBean;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.belronia.app.android.http.ImageUpLoader;
import com.belronia.app.android.widget.CatIndiaUnreleasePopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功能：未发布的足迹
 */
public class UNReleaseTravelsActivity extends BelroNiaBaseActivity implements UNReleaseTravelsAdapter.OnClickItemListener{
	private TextView text_right = null;
	private ListView mListView = null;
	private List<CatIndiaDBBean> mData = new ArrayList<CatIndiaDBBean>();
	private UNReleaseTravelsAdapter mAdapter = null;
	private ImageUpLoader imageUpLoader = null;
	/**
	 * In mode 1 the batch walks every row from index 0; in mode 2 only the row at optionPosition
	 * is sent, and the finish callback ends the run at once.
	 */
	private int uploadMode = 1; //上传模式 1 全部同步  2 同步  单个；
	/**
	 * Index into mData of the row being acted on; row taps set it, and the start of a batch resets
	 * it to 0.
	 */
	private int optionPosition = -1; //当前操作数据下标
	/**
	 * Rows whose upload succeeded or that were chosen for deletion; cleared at the start of each
	 * operation and drained by deleteData.
	 */
	private List<CatIndiaDBBean> deleteData = new ArrayList<CatIndiaDBBean>();
	
	private CatIndiaUnreleasePopupWindow catIndiaUnreleasePopupWindow = null;
	private static final int UPDATE_LIST = 0;
	private static final int UPDATE_POPUP_WINDOW = 1;
	
	/**
	 * Does view work on the main thread. UPDATE_LIST creates the adapter once and afterwards only
	 * refreshes it. UPDATE_POPUP_WINDOW with arg1 == 1 restores window brightness; any other arg1
	 * dims the window and shows the popup at the bottom of rootView.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			
			try {
				switch (msg.what) {
				case UPDATE_LIST:
					if(mAdapter == null){
						mAdapter = new UNReleaseTravelsAdapter(UNReleaseTravelsActivity.this, mData, R.layout.ud001_question_and_answer_list_item);
						mAdapter.setOnClickItemListener(UNReleaseTravelsActivity.this);
						mListView.setAdapter(mAdapter);
					}
					mAdapter.notifyDataSetChanged();
					
					break;
					
				case UPDATE_POPUP_WINDOW:
					// arg1 1 comes from the popup's dismiss listener; row taps send 2.
					if(msg.arg1 == 1){
						lightOn();
						return;
					}
					
					
					//光线变暗
					lightOff();
					catIndiaUnreleasePopupWindow.showAtLocation((View) findViewById(R.id.rootView), Gravity.BOTTOM, 0, 0);
					break;

				default:
					break;
				}
			} catch (Exception e) {
				uploadException(e);
			}

		};
	};
	public void fillView() throws Exception {

	}

	public void initData() throws Exception {
		catIndiaUnreleasePopupWindow = new CatIndiaUnreleasePopupWindow(this);
		catIndiaUnreleasePopupWindow.setOnSelectItemListener(new CatIndiaUnreleasePopupWindow.OnSelectItemListener() {
			
			@Override
			public void onSelectIten(int itemIndex) {
				// Item 0 deletes the tapped row straight away and item 1 uploads it alone. The
				// delete path reaches synOver directly and needs no network.
				try {
					deleteData.clear();
					showLoadingDialog("uploadCatIndia");
					
					if(itemIndex == 0){
						//删除
						deleteData.add(mData.get(optionPosition));
						synOver();
					}else if(itemIndex == 1){
						//同步
						if (!NetUtils.isNetworkConnected(UNReleaseTravelsActivity.this)) {
							dismissDialog();
							showToast("请先确保网络连接正常。");
							return;
						}
						MLog.e("yyggss", "开始同步单个");
						uploadMode = 2;
						uploadCatIndia(mData.get(optionPosition));
					}
				} catch (Exception e) {
					uploadException(e);
				}
				
			}
		});
		
		catIndiaUnreleasePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Message what 1 is UPDATE_POPUP_WINDOW; arg1 1 tells the handler to undo the
				// dimming.
				Message msg = mHandler.obtainMessage(1);
				msg.arg1 = 1;
				mHandler.sendMessage(msg);
			}
		});
		
		imageUpLoader = new ImageUpLoader(UNReleaseTravelsActivity.this, this);
		showLoadingDialog("");
		
		// The database query runs off the main thread, and the rows reach the adapter only through
		// the handler message. The loading dialog is then closed on the UI thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
             List<CatIndiaDBBean> tmp = BelroniaUserDBManager.getInstance().queryAllCatIndia();
				
				if(tmp != null && !tmp.isEmpty()){
					mData.addAll(tmp);
				}
				mHandler.sendEmptyMessage(UPDATE_LIST);
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							dismissDialog();
						} catch (Exception e) {
							uploadException(e);
						}
					}
				});
			}
		}).start();;
	}

	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		text_right.setOnClickListener(this);;

	}

	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.unrelease_travels_activity);
		setTitleName("游记缓存");
		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setTextColor(getResources().getColor(R.color.color_FF9900));
		text_right.setText("发布所有");
		text_right.setVisibility(View.VISIBLE);
		mListView = (ListView) findViewById(R.id.mListView);
	}

	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);
		switch (v.getId()) {
		case R.id.left_img:
			finishActivity();
			break;
			
		case R.id.text_right:
			//同步
			if (!NetUtils.isNetworkConnected(UNReleaseTravelsActivity.this)) {
				showToast("请先确保网络连接正常。");
				return;
			}
			deleteData.clear();
			uploadMode = 1;
			// A batch always starts at the first row. With an empty list, synOver runs at once so
			// the dialog still closes.
			optionPosition = 0;
			showLoadingDialog("");
			if(optionPosition >= mData.size()){
				synOver();
			}else{
				uploadCatIndia(mData.get(optionPosition));
			}

		default:
			break;
		}
	}
	
	/**
	 * Builds one upload. The bean's files field is a comma-separated list of paths, and only paths
	 * that exist on disk are attached: "a.jpg,b.jpg" with only a.jpg present sends one file. The
	 * text fields go into a JSON object under "ad", and the callbacks match on the key
	 * "uploadCatIndia".
	 */
	private void uploadCatIndia(CatIndiaDBBean uploadBean) throws Exception{
		String methodKey = "uploadCatIndia";
		List<File> files = new ArrayList<File>(); 
			String filesValue = uploadBean.getFiles();
			if(filesValue != null && !TextUtils.isEmpty(filesValue.trim())){
				String[] filess = filesValue.split(",");
				for(String s:filess){
					File ff = new File(s);
					if(ff.exists())
						files.add(ff);
				}
			}
		JSONObject jo = new JSONObject();
		jo.put("type", uploadBean.getType());
		jo.put("pos_add", uploadBean.getPos_add());
		jo.put("content", uploadBean.getContent());
		jo.put("aim_add", uploadBean.getAim_add());
		jo.put("aim_la", uploadBean.getAim_la());
		jo.put("aim_lo", uploadBean.getAim_lo());
		jo.put("property", uploadBean.getProperty());
		jo.put("time_active", uploadBean.getTime_active());
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		params.put("ad", jo);
		
		imageUpLoader.uploadTravelsImage(methodKey, files, params, true);
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		MLog.e("yyggss", "【handleActionSuccess】   "+actionName+"   ,  模式："+uploadMode);
		try {
			if("uploadCatIndia".equals(actionName)){
				deleteData.add(mData.get(optionPosition));
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}
	
	@Override
	public void handleActionError(String actionName, Object object) {
		try {
			MLog.e("yyggss", "【handleActionError】   "+actionName+"   ,  模式："+uploadMode);
			if("uploadCatIndia".equals(actionName)){
				// In single mode the base class reports the error. In batch mode a toast names the
				// failed entry by its content, and the batch goes on.
				if(uploadMode == 2){
					super.handleActionError(actionName, object);
				}else{
					showToast("游记【"+mData.get(optionPosition).getContent()+"】发布失败");
				}
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}
	
	@Override
	public void handleActionFinish(String actionName, Object object) {
		try {
			MLog.e("yyggss", "【handleActionFinish】   "+actionName+"   ,  模式："+uploadMode);
			if("uploadCatIndia".equals(actionName)){
				if(uploadMode == 2){
					synOver();
				}else{
					optionPosition += 1;
					if(optionPosition >= mData.size()){
						synOver(); //看是否还有下一条，没有了，直接就结束
					}else{
						uploadCatIndia(mData.get(optionPosition));
					}
				}
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}
	
	/**
	 * Ends every operation: it removes the collected rows, closes the dialog and tells the user
	 * the run is over.
	 */
	private void synOver() throws Exception{
		deleteData();
		dismissDialog();
		showToast("操作结束。");
	}
	
	/**
	 * Removes each row from the in-memory list by object and from the database by id, then
	 * refreshes the adapter once. Does nothing when no row was collected.
	 */
	private void deleteData(){
		if(!deleteData.isEmpty()){
			for (CatIndiaDBBean bean : deleteData) {
				mData.remove(bean);
				BelroniaUserDBManager.getInstance().deleteCatIndiaBeanById(bean.getId());
			}
			mAdapter.notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Restores full window opacity when the popup closes.
	 */
	private void lightOn(){
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;  
		getWindow().setAttributes(lp);
	}
	
	/**
	 * Sets window alpha to 0.7 while the popup is open.
	 */
	private void lightOff(){
		//光线变暗
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;  
		getWindow().setAttributes(lp);  
	}

	@Override
	public void onCliclItem(int position) {
		optionPosition = position;
		Message msg = mHandler.obtainMessage(1);
		msg.arg1 = 2;
		mHandler.sendMessage(msg);
		
		
	}
	
}
