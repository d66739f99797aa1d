/*
 * Lets the user compose a post of text plus up to six pictures, optionally tagged with a location,
 * and publish it. Picked image paths live in mData, which the grid adapter renders; a trailing
 * bean whose path is "-1" acts as the add-picture cell. Coordinates come from UserInfo, a one-shot
 * location fix, or the map picker, and each update refreshes a static map preview and the address
 * text. Publishing builds a JSON payload and a CatIndiaDBBean from the same inputs. With no
 * network it stores the bean locally; otherwise it uploads the images, and the upload callbacks
 * either finish the screen or store the bean on error.
 */
package com.belronia.app.android.activity.travels;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.pami.utils.DensityUtils;
import com.pami.utils.ImageLoaderUtils;
import com.pami.utils.NetUtils;
import com.pami.widget.ChooseButton;
import com.pami.widget.MenuGridView;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.SelectPictureActivity;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.VD002SendTravelsFragmentGridAdapter;
import com.belronia.app.android.beans.AppSettingBean;
import com.belronia.app.android.beans.CatIndiaDBBean;
import com.belronia.app.android.beans.ImageItem;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.beans.VD002SendTravelsFragmentGridItemBean;
import com.belronia.app.android.db.BelroniaAppDBManager;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.belronia.app.android.http.ImageUpLoader;
import com.belronia.app.android.utils.CurrentLocationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VD002_1_SendCatIndiaActivity extends BelroNiaBaseActivity implements
		VD002SendTravelsFragmentGridAdapter.OnClickDeleteListener {
	/**
	 * Limit on real pictures; the "-1" placeholder in mData is not counted.
	 */
	private static final int MAX_IMAGE_NUM = 6;
	/**
	 * Request code for the map picker; request code 0 is used for the picture picker.
	 */
	private static final int SELECT_LOCATION_RESULR = 1;
	private static final int UPDATE_LIST = 0;
	private ImageView mImg = null;
	private TextView text_right = null;
	private EditText travelsEt = null;
	private MenuGridView mMenuGridView = null;
	private VD002SendTravelsFragmentGridAdapter mAdapter = null;
	/**
	 * Picked pictures are inserted at index 0, so the "-1" placeholder added in initData stays
	 * last.
	 */
	private List<VD002SendTravelsFragmentGridItemBean> mData = new ArrayList<VD002SendTravelsFragmentGridItemBean>();
	private ImageUpLoader imageUpLoader = null;
	private ChooseButton isShowLocation = null;
	private ChooseButton isOpen = null;
	private boolean isShowLocationResult = true;
	private boolean isOpenResult = true;
	private View addressLayout = null;
	private TextView selectLocationTV = null;
	private ImageView selectLocationIV = null;
	/**
	 * Stays 0.0 until a location source reports, so the map preview and payload use 0.0,0.0 if
	 * none ever does.
	 */
	private double latitude = 0.0;
	private double longitude = 0.0;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UPDATE_LIST:
					// The adapter is created lazily on the first UPDATE_LIST, and later messages
					// only refresh it.
					if (mAdapter == null) {
						mAdapter = new VD002SendTravelsFragmentGridAdapter(
								VD002_1_SendCatIndiaActivity.this, mData,
								R.layout.vd002_send_travels_fragment_grid_item);
						mAdapter.setOnClickDeleteListener(VD002_1_SendCatIndiaActivity.this);
						mMenuGridView.setAdapter(mAdapter);
					}
					mAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				uploadException(e);
			}
		}
	};

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initData() throws Exception {
		// Sets the banner height in proportion to screen width; with a width of 1080 px, 1080 * 75
		// / 374 uses integer division and gives 216.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mImg.getLayoutParams();
		lp.height = MyApplication.getInstance().getDiaplayWidth() * 75 / 374;
		mImg.setLayoutParams(lp);
		// The settings query runs off the UI thread, and the image load is posted back with
		// runOnUiThread because it touches a view.
		new Thread(new Runnable() {

			@Override
			public void run() {
				final AppSettingBean bean = BelroniaAppDBManager.getInstance()
						.queryVD002_H1();
				if (bean != null) {
					runOnUiThread(new Runnable() {
						public void run() {
							ImageLoaderUtils.getinstance(
									VD002_1_SendCatIndiaActivity.this)
									.getImage(mImg, bean.getAppvalue());
						}
					});
				}
			}
		}).start();
		imageUpLoader = new ImageUpLoader(this, this);
		VD002SendTravelsFragmentGridItemBean addBean = new VD002SendTravelsFragmentGridItemBean();
		// The "-1" path marks the add-picture cell, which sendTravelsData skips when collecting
		// files.
		addBean.setImgPath("-1");
		mData.add(addBean);
		mHandler.sendEmptyMessage(UPDATE_LIST);
		// A location fix is requested only when either stored coordinate is empty; otherwise the
		// stored strings are parsed, and Double.valueOf throws if they are not numeric.
		if (TextUtils.isEmpty(UserInfo.getInstance().getLo())
				|| TextUtils.isEmpty(UserInfo.getInstance().getLa())) {
			CurrentLocationUtil currentLocationUtil = new CurrentLocationUtil(
					this);
			currentLocationUtil
					.startLocation(new CurrentLocationUtil.OnCurrentLocationListener() {

						// Errors are ignored, so the coordinates and address keep whatever they
						// held before.
						@Override
						public void onError(String code, String errorMsg) {
						}

						@Override
						public void onCurrentLocation(AMapLocation amapLocation) {
							double la = amapLocation.getLatitude();
							double lo = amapLocation.getLongitude();
							log("定位当前位置 获取的经纬度数据：" + la + "  ,  " + lo);
							// updateLoAndLa takes longitude first, then latitude.
							updateLoAndLa(lo, la);
						}
					});
		} else {
			double la = Double.valueOf(UserInfo.getInstance().getLa());
			double lo = Double.valueOf(UserInfo.getInstance().getLo());
			log("从UserInfo里面获取的经纬度数据：" + la + "  ,  " + lo);
			updateLoAndLa(lo, la);
		}
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.selectLocationLayout).setOnClickListener(this);
		text_right.setOnClickListener(this);
		mMenuGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Only a tap on the last cell, the placeholder, does anything; taps on
						// picture cells are ignored here.
						if (arg2 == (mData.size() - 1)) {
							// 最后一条
							int showNum = MAX_IMAGE_NUM;
							// mData.size() - 1 is the number of real pictures, so at six the
							// picker is refused.
							if (showNum <= (mData.size() - 1)) {
								// 不能再增加了
								showToast("最多只能选择六张图片");
							} else {
								Intent intent = new Intent(
										VD002_1_SendCatIndiaActivity.this,
										SelectPictureActivity.class);
								// Asks for the remaining slots, 7 - size = 6 - pictures; with two
								// pictures mData holds three beans and the picker may return four.
								intent.putExtra("maxSelectPictureNum", 7
										- mData.size());
								startActivityForResult(intent, 0);
							}
						}
					}
				});
		isShowLocation.SetOnChangedListener(new ChooseButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean arg0) {
				// Only the address section's visibility follows this toggle; the coordinates are
				// kept, but sendTravelsData omits the aim fields while it is off.
				isShowLocationResult = arg0;
				updateLocationUi();
			}

		});
		isOpen.SetOnChangedListener(new ChooseButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean arg0) {
				// Read at send time, where true maps to property "0" and false to "1".
				isOpenResult = arg0;
			}

		});
	}

	protected void updateLocationUi() {
		if (isShowLocationResult) {
			addressLayout.setVisibility(View.VISIBLE);
		} else {
			addressLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_three);
		setContent(R.layout.vd002_send_travels_fragment);
		mImg = (ImageView) findViewById(R.id.mImg);
		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setText("发布");
		text_right
				.setTextColor(getResources().getColor(R.color.color_FF9900));
		text_right.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title_one)).setText("我的");
		((TextView) findViewById(R.id.title_two)).setText("猫印");
		travelsEt = (EditText) findViewById(R.id.travelsEt);
		mMenuGridView = (MenuGridView) findViewById(R.id.mMenuGridView);
		isShowLocation = (ChooseButton) findViewById(R.id.isShowLocation);
		// The toggles start from the field defaults, which are both true.
		isShowLocation.setCheckStaus(isShowLocationResult);
		isOpen = (ChooseButton) findViewById(R.id.isOpen);
		isOpen.setCheckStaus(isOpenResult);
		addressLayout = findViewById(R.id.addressLayout);
		selectLocationTV = (TextView) findViewById(R.id.selectLocationTV);
		selectLocationIV = (ImageView) findViewById(R.id.selectLocationIV);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// Each returned image is pushed to the front, so the images end up in reverse of
				// the returned order, ahead of the placeholder.
				List<ImageItem> imageList = (List<ImageItem>) data
						.getSerializableExtra("images");
				if (imageList != null && !imageList.isEmpty()) {
					for (ImageItem ii : imageList) {
						VD002SendTravelsFragmentGridItemBean addImg = new VD002SendTravelsFragmentGridItemBean();
						addImg.setImgPath(ii.imagePath.toString());
						mData.add(0, addImg);
					}
				}
				// The list is refreshed even when no images come back.
				mHandler.sendEmptyMessage(UPDATE_LIST);
				break;
			case SELECT_LOCATION_RESULR:
				// Falls back to -1 if the picker leaves out a coordinate.
				latitude = data.getDoubleExtra("latitude", -1);
				longitude = data.getDoubleExtra("longitude", -1);
				updateContentLocationImage();
				selectLocationTV.setText(data.getStringExtra("province")
						+ data.getStringExtra("city"));
				break;
			}
		}
	}

	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);
		switch (v.getId()) {
		case R.id.left_img:
			finishActivity();
			break;
		case R.id.text_right:
			sendTravelsData();
			break;
		case R.id.selectLocationLayout:
			// The current coordinates are passed so the map can open at the last known position.
			Intent intent = new Intent(this, VD002GEOMapActivity.class);
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			startActivityForResult(intent, SELECT_LOCATION_RESULR);
			break;
		}
	}

	/**
	 * Filled by sendTravelsData and read again in handleActionError, so it must be built before
	 * any upload callback arrives.
	 */
	private CatIndiaDBBean catIndiaDBBean = null;

	private void sendTravelsData() throws Exception {
		// The dialog tag matches the action name used for the upload and checked in both upload
		// callbacks.
		showLoadingDialog("uploadImage");
		List<File> files = new ArrayList<File>();
		StringBuffer sb = new StringBuffer();
		int index = 0;
		for (VD002SendTravelsFragmentGridItemBean fileBean : mData) {
			// Skips the placeholder; for paths a and b the joined string is "a,b", with no leading
			// comma because index counts the paths already appended.
			if (!fileBean.getImgPath().equals("-1")) {
				files.add(new File(fileBean.getImgPath()));
				if (index > 0)
					sb.append(",");
				sb.append(fileBean.getImgPath());
				index++;
			}
		}
		catIndiaDBBean = new CatIndiaDBBean();
		catIndiaDBBean.setFiles(sb.toString());
		JSONObject jo = new JSONObject();
		jo.put("type", "1");
		catIndiaDBBean.setType("1");
		// The JSON payload and the local bean get the same trimmed values, with empty fields
		// stored as "".
		jo.put("pos_add",
				selectLocationTV.getText() != null
						&& !TextUtils.isEmpty(selectLocationTV.getText()
								.toString()) ? selectLocationTV.getText()
						.toString().trim() : "");
		catIndiaDBBean.setPos_add(selectLocationTV.getText() != null
				&& !TextUtils.isEmpty(selectLocationTV.getText().toString()) ? selectLocationTV
				.getText().toString().trim() : "");
		jo.put("content",
				travelsEt.getText() != null
						&& !TextUtils.isEmpty(travelsEt.getText().toString()) ? travelsEt
						.getText().toString().trim() : "");
		catIndiaDBBean.setContent(travelsEt.getText() != null
				&& !TextUtils.isEmpty(travelsEt.getText().toString()) ? travelsEt
				.getText().toString().trim() : "");
		// aim_add, aim_la and aim_lo are set only while location display is on; latitude and
		// longitude are written as strings such as "0.0".
		if (isShowLocationResult) {
			jo.put("aim_add",
					selectLocationTV.getText() != null
							&& !TextUtils.isEmpty(selectLocationTV.getText()
									.toString()) ? selectLocationTV.getText()
							.toString().trim() : "");
			catIndiaDBBean.setAim_add(selectLocationTV.getText() != null
					&& !TextUtils.isEmpty(selectLocationTV.getText().toString()) ? selectLocationTV
					.getText().toString().trim() : "");
			// Without a location fix these are the default 0.0, or -1 if the map picker left a
			// coordinate out.
			jo.put("aim_la", latitude + "");
			jo.put("aim_lo", longitude + "");
			catIndiaDBBean.setAim_la(latitude + "");
			catIndiaDBBean.setAim_lo(longitude + "");
		}
		// property is "0" when the post is public and "1" when it is not.
		jo.put("property", isOpenResult ? "0" : "1");
		jo.put("time_active", System.currentTimeMillis() + "");
		catIndiaDBBean.setProperty(isOpenResult ? "0" : "1");
		catIndiaDBBean.setTime_active(System.currentTimeMillis() + "");
		// Offline, the post is stored locally and reported as sent, without any upload attempt.
		if (!NetUtils.isNetworkAvailable(this)) {
			BelroniaUserDBManager.getInstance().saveCatIndiaBean(catIndiaDBBean);
			setResult(RESULT_OK);
			showToast("发送成功。");
			finishActivity();
		} else {
			ArrayMap<String, Object> params = new ArrayMap<String, Object>();
			params.put("ad", jo);
			// The upload's outcome arrives through handleActionError or handleActionFinish under
			// the action name "uploadImage".
			imageUpLoader.uploadTravelsImage("uploadImage", files, params, true);
		}
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		// A failed upload keeps the post by storing it locally; this callback does not show a
		// toast or close the screen.
		if ("uploadImage".equals(actionName)) {
			BelroniaUserDBManager.getInstance().saveCatIndiaBean(catIndiaDBBean);
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		if ("uploadImage".equals(actionName)) {
			// Success sets RESULT_OK so the calling screen can tell that a post was published.
			setResult(RESULT_OK);
			showToast("发送成功。");
			finishActivity();
		}
	}

	@Override
	public void onClickDelete(VD002SendTravelsFragmentGridItemBean bean) {
		// Removes by object identity and refreshes the grid through the handler, which frees a
		// slot below the six-picture limit.
		mData.remove(bean);
		mHandler.sendEmptyMessage(UPDATE_LIST);
	}

	/**
	 * Only the coordinates come from the arguments; the address text is always rebuilt from
	 * UserInfo.
	 */
	public void updateLoAndLa(double lo, double la) {
		latitude = la;
		longitude = lo;
		updateContentLocationAndAddress();
	}

	private void updateContentLocationAndAddress() {
		updateContentLocationImage();
		// Joins province and city with no separator, and a missing part becomes empty so that
		// "null" is never shown.
		selectLocationTV
				.setText((TextUtils.isEmpty(UserInfo.getInstance().getProvince()) ? ""
						: UserInfo.getInstance().getProvince())
						+ (TextUtils.isEmpty(UserInfo.getInstance().getCity()) ? ""
								: UserInfo.getInstance().getCity()));
	}

	/**
	 * 三方静态地图API 更新 contentLocationImage UI
	 */
	private void updateContentLocationImage() {
		// Builds an AMap static-map request whose location and marker both take longitude before
		// latitude.
		StringBuffer sb = new StringBuffer();
		sb.append("http://restapi.amap.com/v3/staticmap?scale=2&location=");
		sb.append(longitude);
		sb.append(",");
		sb.append(latitude);
		sb.append("&zoom=17&size=");
		// The image is the screen width less 46 dp wide and 100 dp high, written as width*height,
		// and scale=2 asks for double resolution.
		sb.append(MyApplication.getInstance().getDiaplayWidth()
				- DensityUtils.dp2px(this, 46));
		sb.append("*");
		sb.append(DensityUtils.dp2px(this, 100));
		sb.append("&markers=large,,A:");
		sb.append(longitude);
		sb.append(",");
		sb.append(latitude);
		sb.append("&key=YOUR_AMAP_KEY");
		ImageLoaderUtils.getinstance(this).getImage(selectLocationIV,
				sb.toString());
	}
}
