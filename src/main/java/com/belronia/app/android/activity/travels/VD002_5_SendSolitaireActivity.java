/*
 * Lets the user compose and publish an entry of up to six photos plus a slogan, tagged with the
 * current location. The photos live in mData: initData appends a placeholder item with path "-1",
 * and picked images are inserted at index 0, so the placeholder stays last and the grid shows it
 * as the add tile. Every change to mData is followed by an UPDATE_LIST message to mHandler, which
 * redraws the grid. Publishing first asks CurrentLocationUtil for a fix, then builds the request
 * from mData and the slogan field and passes it to ImageUpLoader under the action name
 * "uploadImage". Success of that action closes the screen with RESULT_OK.
 */
package com.belronia.app.android.activity.travels;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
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
import com.pami.widget.MenuGridView;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.SelectPictureActivity;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.VD002SendTravelsFragmentGridAdapter;
import com.belronia.app.android.beans.AppSettingBean;
import com.belronia.app.android.beans.ImageItem;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.beans.VD002SendTravelsFragmentGridItemBean;
import com.belronia.app.android.db.BelroniaAppDBManager;
import com.belronia.app.android.http.ImageUpLoader;
import com.belronia.app.android.utils.CurrentLocationUtil;
import com.belronia.app.android.widget.SelectSolitaireSloganPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VD002_5_SendSolitaireActivity extends BelroNiaBaseActivity implements VD002SendTravelsFragmentGridAdapter.OnClickDeleteListener{

	/**
	 * Message that restores full window brightness after the slogan popup closes.
	 */
	private static final int DISSMIS_POPUP_WINDOW = 3;
	private TextView text_right = null;
	private ImageView mImg = null;
	private MenuGridView mMenuGridView = null;
	private VD002SendTravelsFragmentGridAdapter mAdapter = null;
	/**
	 * Shared with the grid adapter created in mHandler, so edits here appear after
	 * notifyDataSetChanged; the trailing "-1" item is not an image and is skipped when uploading.
	 */
	private List<VD002SendTravelsFragmentGridItemBean> mData = new ArrayList<>();

	private EditText mSolitaireSlogan = null;
	private View mRootView = null;
	
	private SelectSolitaireSloganPopupWindow selectSolitaireSloganPopupWindow = null;
	
	private ImageUpLoader imageUpLoader = null;
	
	/**
	 * Cap on real photos; the placeholder is not counted.
	 */
	private static final int MAX_IMAGE_NUM = 6;
	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mImg.getLayoutParams();
		// Sets the banner height to 75/374 of the display width; integer math multiplies first, so
		// a 1080 px width gives 81000 / 374 = 216 px.
		lp.height = MyApplication.getInstance().getDiaplayWidth() * 75/374;
		mImg.setLayoutParams(lp);
		
		// The settings lookup runs off the main thread, and only the image load is posted back
		// with runOnUiThread because it touches the view; when the lookup returns null the banner
		// is left unchanged.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				final AppSettingBean bean = BelroniaAppDBManager.getInstance().queryVD002_H5();
				if(null != bean){
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							ImageLoaderUtils.getinstance(VD002_5_SendSolitaireActivity.this).getImage(mImg, bean.getAppvalue());
						}
					});
				} 
			}
		}).start();

		// Placeholder for the add tile; sendSolitaireRequest skips it by its "-1" path, while the
		// click handler finds it by its last position.
		VD002SendTravelsFragmentGridItemBean addBean = new VD002SendTravelsFragmentGridItemBean();
		addBean.setImgPath("-1");
		mData.add(addBean);
		mHandler.sendEmptyMessage(UPDATE_LIST);
		
		// Created once here and reused by every publish attempt.
		imageUpLoader = new ImageUpLoader(this, this);
	}

	@Override
	public void initListener() throws Exception {
		
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.selectSolitaireSloganBtn).setOnClickListener(this);
		text_right.setOnClickListener(this);
		
		mMenuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the last tile, the placeholder, reacts; taps on photos do nothing here.
				if(position == mData.size()-1){
					
					// mData.size() - 1 is the photo count, so with six photos the picker is
					// refused.
					if(MAX_IMAGE_NUM <= (mData.size() - 1)){
						showToast("最多只能选择"+MAX_IMAGE_NUM+"张图片");
					} else{
						
						Intent intent = new Intent(VD002_5_SendSolitaireActivity.this, SelectPictureActivity.class);
						// 7 - size equals MAX_IMAGE_NUM minus the current photos because size
						// includes the placeholder: two photos give size 3 and allow 4 more.
						intent.putExtra("maxSelectPictureNum", 7 - mData.size());
						startActivityForResult(intent, REQUEST_SELECT_GRID_IMG);
					}
				}
			}
		});

	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {

		setTitleBar(R.layout.title_three);
		setContent(R.layout.vd002_5_send_solitaire_activity);
		
		((TextView)findViewById(R.id.title_one)).setText("我的");
		((TextView)findViewById(R.id.title_two)).setText("接龙");

		
		text_right = (TextView)findViewById(R.id.text_right);
		text_right.setText("发布");
		text_right.setTextColor(getResources().getColor(R.color.color_FF9900));
		text_right.setVisibility(View.VISIBLE);
		
		mImg = (ImageView) findViewById(R.id.mImg);
		
		mMenuGridView = (MenuGridView) findViewById(R.id.mMenuGridView);
		mSolitaireSlogan = (EditText) findViewById(R.id.mSolitaireSlogan);
		
		mRootView = findViewById(R.id.mRootView);
	}

	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);
		switch (v.getId()) {
		case R.id.left_img:
			finishActivity();
			break;
		case R.id.text_right:
			sendSolitaire();
			break;
		case R.id.selectSolitaireSloganBtn:
			
			// The popup is built once and reused; its dismiss listener is attached only at
			// creation.
			if(null == selectSolitaireSloganPopupWindow){
				selectSolitaireSloganPopupWindow = new SelectSolitaireSloganPopupWindow(this);
				selectSolitaireSloganPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					
					@Override
					public void onDismiss() {
						// Brightness comes back 700 ms later through mHandler rather than at once;
						// an empty selection leaves the slogan text untouched.
						mHandler.sendEmptyMessageDelayed(DISSMIS_POPUP_WINDOW, 700);
						if(!TextUtils.isEmpty(selectSolitaireSloganPopupWindow.getSelectValue())){
							mSolitaireSlogan.setText(selectSolitaireSloganPopupWindow.getSelectValue());
						}
					}
				});
			}
			// Dims the window to 0.7 alpha while the popup is shown.
			lightOff();
			selectSolitaireSloganPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
			break;
		}
	}

	/**
	 * The loading dialog opens before the location request, so both callbacks close it on failure;
	 * on success it stays open through the upload.
	 */
	private void sendSolitaire() throws Exception{
		showLoadingDialog("uploadImage");
		CurrentLocationUtil currentLocationUtil = new CurrentLocationUtil(this);
		currentLocationUtil.startLocation(new CurrentLocationUtil.OnCurrentLocationListener() {
			
			@Override
			public void onCurrentLocation(AMapLocation amapLocation) {
				// Any exception while building or sending the request closes the dialog and is
				// reported through uploadException; a failure in dismissDialog itself is only
				// printed, so the report still happens.
				try {
					double latitude = amapLocation.getLatitude();// 纬度
					double longitude = amapLocation.getLongitude();// 经度
					sendSolitaireRequest(latitude, longitude);
				} catch (Exception e) {
					try {
						dismissDialog();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					uploadException(e);
				}
			}

			@Override
			public void onError(String errorCode, String errorInfo) {
				// Location errors close the dialog and show the provider's message as a toast.
				dismissDialog();
				showToast(errorInfo);
			}
		});		
	}
	
	private void sendSolitaireRequest(double latitude, double longitude) throws Exception{
		List<File> files = new ArrayList<File>();
		// Collects real photo files in grid order, skipping the placeholder; with no photos the
		// list is empty and the upload call still goes ahead.
		for (VD002SendTravelsFragmentGridItemBean fileBean : mData) {
			if(!fileBean.getImgPath().equals("-1")){
				files.add(new File(fileBean.getImgPath()));
			}
		}
		
		JSONObject jo = new JSONObject();
		jo.put("type", "2");
		// Province and city are joined without a separator, and each becomes an empty string when
		// null or empty.
		jo.put("pos_add", (TextUtils.isEmpty(UserInfo.getInstance().getProvince()) ? "" : UserInfo.getInstance().getProvince()) + (TextUtils.isEmpty(UserInfo.getInstance().getCity()) ? "" : UserInfo.getInstance().getCity()));
		// Coordinates are sent as decimal strings.
		jo.put("pos_la", latitude+"");
		jo.put("pos_lo", longitude+"");
		// Trimming happens after the emptiness check, so a slogan of only spaces is sent as an
		// empty string.
		jo.put("content", (null != mSolitaireSlogan.getText() && !TextUtils.isEmpty(mSolitaireSlogan.getText().toString()) ? mSolitaireSlogan.getText().toString().trim() : ""));
		
		ArrayMap<String, Object> params = new ArrayMap<>();
		params.put("ad", jo);
		
		// The action name matches the loading dialog key and the check in handleActionSuccess.
		imageUpLoader.uploadTravelsImage("uploadImage", files, params, true);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		// Only the upload reply closes the screen and reports RESULT_OK to the caller.
		if ("uploadImage".equals(actionName)) {
			setResult(RESULT_OK);
			showToast("发送成功。");
			finishActivity();
		} 
	}

	/**
	 * 相册/ 照相 联图
	 */
	private static final int REQUEST_SELECT_GRID_IMG = 1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled picks leave the grid unchanged.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQUEST_SELECT_GRID_IMG:
				
				try {
					List<ImageItem> imageList = (List<ImageItem>) data.getSerializableExtra("images");
					if(null != imageList && !imageList.isEmpty()){
						VD002SendTravelsFragmentGridItemBean addImg = null;
						for (ImageItem ii : imageList) {
							addImg = new VD002SendTravelsFragmentGridItemBean();
							addImg.setImgPath(ii.imagePath.toString());
							// Inserting each pick at index 0 keeps the placeholder last but
							// reverses the picked order: picks A, B end up as B, A.
							mData.add(0, addImg);
						}
					} 
					mHandler.sendEmptyMessage(UPDATE_LIST);
				} catch (Exception e) {
					uploadException(e);
				}
				break;
			}
		}
	}
	

	private static final int UPDATE_LIST = 0;
	/**
	 * Created on the main thread during construction, so its messages run on the UI thread;
	 * exceptions while handling them go to uploadException.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case UPDATE_LIST:
					// The adapter is created on the first refresh and bound to mData itself, so
					// later refreshes only need notifyDataSetChanged.
					if(mAdapter == null){
						mAdapter = new VD002SendTravelsFragmentGridAdapter(VD002_5_SendSolitaireActivity.this, mData, R.layout.vd002_send_travels_fragment_grid_item);
						mAdapter.setOnClickDeleteListener(VD002_5_SendSolitaireActivity.this);
						mMenuGridView.setAdapter(mAdapter);
					}
					mAdapter.notifyDataSetChanged();
					break;
				case DISSMIS_POPUP_WINDOW:
					lightOn();
					break;
				}
			} catch (Exception e) {
				uploadException(e);
			}
		};
	};
	
	@Override
	public void onClickDelete(VD002SendTravelsFragmentGridItemBean bean) {
		// Removes the item from mData by equality, then redraws the grid.
		mData.remove(bean);
		mHandler.sendEmptyMessage(UPDATE_LIST);
	}
	
	/**
	 * Restores full opacity, undoing lightOff.
	 */
	private void lightOn() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}

	private void lightOff() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
	}
}
