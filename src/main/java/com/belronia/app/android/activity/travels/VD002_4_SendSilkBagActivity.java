/*
 * Publishes a post of type "5" that holds a text, up to six photos, a location and a comma-joined
 * label list. initViewFromXML binds the views. initData sizes the header image and loads its
 * background off the UI thread. It also seeds the photo grid with an add-button placeholder and
 * takes coordinates from cached UserInfo or from a fresh location fix. Photos, a picked location
 * and labels come back from child screens in onActivityResult. Each change to the shared mData
 * list is redrawn through mHandler. Publishing gathers the photo files and a JSON payload, uploads
 * them, and on success returns RESULT_OK and closes.
 */
package com.belronia.app.android.activity.travels;

import android.app.Activity;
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
import com.pami.widget.MenuGridView;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.SelectPictureActivity;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.activity.my.VC004_2AddSilkBagLabelActivity;
import com.belronia.app.android.adapter.VD002SendTravelsFragmentGridAdapter;
import com.belronia.app.android.beans.AppSettingBean;
import com.belronia.app.android.beans.ImageItem;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.beans.VD002SendTravelsFragmentGridItemBean;
import com.belronia.app.android.db.BelroniaAppDBManager;
import com.belronia.app.android.http.ImageUpLoader;
import com.belronia.app.android.utils.CurrentLocationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 发布锦囊
 *
 */
public class VD002_4_SendSilkBagActivity extends BelroNiaBaseActivity implements VD002SendTravelsFragmentGridAdapter.OnClickDeleteListener {

	private TextView text_right = null;
	private ImageView mImg = null;
	private EditText mSilkBagDesc = null;
	private MenuGridView mMenuGridView = null;//照片的 gridView
	private VD002SendTravelsFragmentGridAdapter mAdapter = null;
	/**
	 * Holds the chosen photos followed by one trailing item whose path is "-1", which is the
	 * grid's add button. Photos are inserted at index 0, so the placeholder stays last. The grid
	 * adapter wraps this same list.
	 */
	private List<VD002SendTravelsFragmentGridItemBean> mData = new ArrayList<>();


	private TextView selectLocationTV = null;//选择的位置
	private ImageView selectLocationIV = null;//选择的位置的图片
	/**
	 * Starts at 0 and stays 0 until cached data, a location fix or the map picker sets it. It is
	 * sent as aim_la and handed to the map picker.
	 */
	private double latitude = 0;//选择的位置的纬度数据
	private double longitude = 0;//选择的位置的经度度数据


	private TextView mLabelNames = null;//选择的标签,多个标签名字用,隔开


	/**
	 * Created in initData. Its completion arrives in handleActionSuccess under the action name
	 * "uploadImage".
	 */
	private ImageUpLoader imageUpLoader = null;//图片上传实例

	/**
	 * Counts real photos only, not the add placeholder.
	 */
	private static final int MAX_IMAGE_NUM = 6;

	private static final int REQUEST_SELECT_GRID_IMG = 1;
	private static final int SELECT_LOCATION_RESULR = 2;
	private static final int SELECT_SILK_BAG_LABEL_RESULR = 3;

	private static final int UPDATE_LIST = 0;



	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {

		//用于上传图片
		imageUpLoader = new ImageUpLoader(this, this);

		//图片高度 = 屏幕宽度 * 75 / 374
		android.widget.LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mImg.getLayoutParams();
		// Height is derived from the display width. For example, a width of 1080 gives 1080 * 75 /
		// 374 = 216 after integer division.
		lp.height = MyApplication.getInstance().getDiaplayWidth() * 75 / 374;
		mImg.setLayoutParams(lp);

		//改变背景图片
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The database query runs on a worker thread, and the image load is posted back to
				// the UI thread because views must be touched there. If no setting is found, mImg
				// keeps its layout default.
				final AppSettingBean bean = BelroniaAppDBManager.getInstance()
						.queryVD002_H4();
				if (bean != null) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ImageLoaderUtils
									.getinstance(VD002_4_SendSilkBagActivity.this).getImage(mImg,
											bean.getAppvalue());
						}
					});
				}

			}
		}).start();

		//照片的选择
		VD002SendTravelsFragmentGridItemBean addBean = new VD002SendTravelsFragmentGridItemBean();
		// The "-1" path marks the add placeholder. Both the grid click handler and sendSilkBag
		// rely on it.
		addBean.setImgPath("-1");
		mData.add(addBean);
		// The adapter is created on the first UPDATE_LIST, so the grid is populated through the
		// handler rather than directly here.
		mHandler.sendEmptyMessage(UPDATE_LIST);

		//先查看缓存中是否已经获取的 经纬度数据
		if (!TextUtils.isEmpty(UserInfo.getInstance().getLo()) && !TextUtils.isEmpty(UserInfo.getInstance().getLa())) {
			double latitude = Double.valueOf(UserInfo.getInstance().getLa());//纬度
			double longitude = Double.valueOf(UserInfo.getInstance().getLo());//经度

			log("从UserInfo里面获取的经纬度数据：" + latitude + "  ,  " + longitude);

			//更新经纬度数据
			updateLoAndLa(longitude, latitude);
		} else {//开始定位
			CurrentLocationUtil currentLocationUtil = new CurrentLocationUtil(this);
			currentLocationUtil.startLocation(new CurrentLocationUtil.OnCurrentLocationListener() {

				@Override
				public void onError(String errorCode, String msg) {

				}

				@Override
				public void onCurrentLocation(AMapLocation amapLocation) {
					double latitude = amapLocation.getLatitude();//纬度
					double longitude = amapLocation.getLongitude();//经度

					log("定位当前位置 获取的经纬度数据：" + latitude + "  ,  " + longitude);

					updateLoAndLa(longitude, latitude);
				}
			});
		}


	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.addressLayout).setOnClickListener(this);//选择位置
		findViewById(R.id.mLabelLayout).setOnClickListener(this);//选择标签
		text_right.setOnClickListener(this);

		//照片的选择
		mMenuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
									long arg3) {
				// Only the last position, the add placeholder, reacts to a tap. Photos are removed
				// through the adapter's delete callback instead.
				if (arg2 == mData.size() - 1) {
					// mData.size() - 1 is the photo count, so six photos already chosen shows the
					// limit toast.
					if (MAX_IMAGE_NUM <= mData.size() - 1) {
						showToast("最多只能选择" + MAX_IMAGE_NUM + "张图片");

					} else {
						Intent intent = new Intent(
								VD002_4_SendSilkBagActivity.this,
								SelectPictureActivity.class);
						// Passes the slots left. For example, 2 photos make size 3, giving 6 + 1 -
						// 3 = 4.
						intent.putExtra("maxSelectPictureNum", MAX_IMAGE_NUM
								+ 1 - mData.size());
						startActivityForResult(intent,
								REQUEST_SELECT_GRID_IMG);
					}
				}
			}
		});
	}

	@Override
	public void initViewFromXML(Bundle arg0) throws Exception {
		setTitleBar(R.layout.title_three);
		setContent(R.layout.vd002_4_send_silk_bag_activity);

		((TextView) findViewById(R.id.title_one)).setText("我的");
		((TextView) findViewById(R.id.title_two)).setText("锦囊");
		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setText("发布");
		text_right.setTextColor(getResources().getColor(R.color.color_FF9900));
		text_right.setVisibility(View.VISIBLE);

		mImg = (ImageView) findViewById(R.id.mImg);
		mSilkBagDesc = (EditText) findViewById(R.id.mSilkBagDesc);
		mMenuGridView = (MenuGridView) findViewById(R.id.mMenuGridView);
		selectLocationTV = (TextView) findViewById(R.id.selectLocationTV);
		selectLocationIV = (ImageView) findViewById(R.id.selectLocationIV);
		mLabelNames = (TextView) findViewById(R.id.mLabelNames);

	}

	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);
		switch (v.getId()) {
			case R.id.left_img://finish
				finishActivity();
				break;

			case R.id.text_right:
				sendSilkBag();
				break;


			case R.id.addressLayout:

				Intent intent = new Intent(VD002_4_SendSilkBagActivity.this, VD002GEOMapActivity.class);
				// The current coordinates let the picker open at the present position.
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				startActivityForResult(intent, SELECT_LOCATION_RESULR);

				break;

			case R.id.mLabelLayout:
				Intent mIntent = new Intent(VD002_4_SendSilkBagActivity.this, VC004_2AddSilkBagLabelActivity.class);
				startActivityForResult(mIntent, SELECT_SILK_BAG_LABEL_RESULR);
				break;
			default:
				break;
		}
	}


	/**
	 * 上传图片
	 *
	 */
	private void sendSilkBag() throws Exception {


		// Placeholders are skipped. Files follow grid order, which puts the most recently added
		// photos first.
		List<File> files = new ArrayList();

		for (VD002SendTravelsFragmentGridItemBean fileBean : mData) {
			if (!fileBean.getImgPath().equals("-1")) {
				File file = new File(fileBean.getImgPath());
				files.add(file);
			}
		}

		JSONObject jo = new JSONObject();
		jo.put("type", "5");
		// Each text field becomes "" when empty and is trimmed otherwise.
		jo.put("content", mSilkBagDesc.getText() == null || TextUtils.isEmpty(mSilkBagDesc.getText().toString()) ? "" : mSilkBagDesc.getText().toString().trim());
		jo.put("pos_add", selectLocationTV.getText() == null || TextUtils.isEmpty(selectLocationTV.getText().toString()) ? "" : selectLocationTV.getText().toString().trim());
		// Both pos_add and aim_add take the same location text.
		jo.put("aim_add", selectLocationTV.getText() == null || TextUtils.isEmpty(selectLocationTV.getText().toString()) ? "" : selectLocationTV.getText().toString().trim());
		// String concatenation sends the doubles as decimal text, so an unset value becomes "0.0".
		jo.put("aim_la", latitude + "");//纬度
		jo.put("aim_lo", longitude + "");//经度


		//标签
		jo.put("claim_tags", mLabelNames.getText() == null || TextUtils.isEmpty(mLabelNames.getText().toString()) ? "" : mLabelNames.getText().toString().trim());


		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		// The whole JSON payload travels under the single key "ad".
		params.put("ad", jo);

		// The dialog tag matches the action name that handleActionSuccess checks.
		showLoadingDialog("uploadImage");
		imageUpLoader.uploadTravelsImage("uploadImage", files, params, true);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if ("uploadImage".equals(actionName)) {
			// RESULT_OK tells the calling screen that a post was published.
			setResult(Activity.RESULT_OK);
			showToast("发送成功。");
			finishActivity();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results are ignored. An exception in any branch is passed to uploadException
		// instead of crashing.
		if (resultCode == Activity.RESULT_OK) {
			try {

				switch (requestCode) {

					case REQUEST_SELECT_GRID_IMG:// 选择照片返回
						List<ImageItem> imageList = (List<ImageItem>) data
								.getSerializableExtra("images");
						if (imageList != null && !imageList.isEmpty()) {

							for (ImageItem ii : imageList) {
								VD002SendTravelsFragmentGridItemBean addImg = new VD002SendTravelsFragmentGridItemBean();
								addImg.setImgPath(ii.imagePath.toString());
								// Each photo is inserted at index 0, so the placeholder stays last
								// and the order reverses. For example, selecting A then B gives
								// [B, A, -1].
								mData.add(0, addImg);
							}

						}
						// The grid refreshes even when no images came back.
						mHandler.sendEmptyMessage(UPDATE_LIST);
						break;


					case SELECT_LOCATION_RESULR://位置选择

						// Missing extras yield -1 for both coordinates.
						latitude = data.getDoubleExtra("latitude", -1);
						longitude = data.getDoubleExtra("longitude", -1);
						updateContentLocationImage();
						// Province and city are joined with no separator.
						selectLocationTV.setText(data.getStringExtra("province") + data.getStringExtra("city"));

						break;


					case SELECT_SILK_BAG_LABEL_RESULR://添加标签选择返回

						ArrayList<String> labelList = data.getStringArrayListExtra("labelList");
						if (labelList != null && !labelList.isEmpty()) {
							StringBuffer sb = new StringBuffer();
							int index = 0;
							// Joins the labels with commas, so ["a","b","c"] becomes "a,b,c". A
							// null or empty list leaves the previous labels in place.
							for (String s : labelList) {//将标签显示为：标签名1,标签名2,标签名3
								if (index > 0) {
									sb.append(",");
								}
								sb.append(s);
								index++;
							}
							mLabelNames.setText(sb.toString());
							break;
						}

				}
			} catch (Exception e) {
				uploadException(e);
			}
		}
	}


	@Override
	public void onClickDelete(VD002SendTravelsFragmentGridItemBean bean) {
		// Removing the item from the shared list and then notifying the adapter is enough, because
		// the adapter reads mData directly.
		mData.remove(bean);
		mHandler.sendEmptyMessage(UPDATE_LIST);
	}


	/**
	 * Created without a Looper argument during construction, so it runs on the main thread.
	 * Adapter creation and refreshes therefore happen on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			try {
				switch (msg.what) {
					case UPDATE_LIST:
						// The adapter is built lazily on the first message and wraps mData itself.
						// Later messages only call notifyDataSetChanged.
						if (mAdapter == null) {
							mAdapter = new VD002SendTravelsFragmentGridAdapter(
									VD002_4_SendSilkBagActivity.this, mData,
									R.layout.vd002_send_travels_fragment_grid_item);
							mAdapter.setOnClickDeleteListener(VD002_4_SendSilkBagActivity.this);
							mMenuGridView.setAdapter(mAdapter);
						}
						mAdapter.notifyDataSetChanged();
						break;
				}

			} catch (Exception e) {
				uploadException(e);
			}
		}

		;
	};

	/**
	 * Used by both the cached and the located paths in initData. The coordinates update the map
	 * image, but the text comes from UserInfo's province and city, not from these values.
	 */
	public void updateLoAndLa(double lo, double la) {


		this.latitude = la;
		this.longitude = lo;

		updateContentLocationAndAddress();

	}

	private void updateContentLocationAndAddress() {

		//地理位置
		updateContentLocationImage();

		// A missing province or city is treated as an empty string.
		selectLocationTV.setText((TextUtils.isEmpty(UserInfo.getInstance().getProvince()) ? "" : UserInfo.getInstance().getProvince()) +
				(TextUtils.isEmpty(UserInfo.getInstance().getCity()) ? "" : UserInfo.getInstance().getCity()));

	}

	/**
	 * Builds a request for an AMap static map image centred on the current coordinates, longitude
	 * first. A marker sits at the same point, and scale=2 is requested. The coordinates must be
	 * set before this is called.
	 */
	private void updateContentLocationImage(){
		//根据 比例 ，大小 ，中心点 标记 ，显示大小 确定地理位置
		//在调用 接口此之前需要更新latitude和longitude
		StringBuffer sb = new StringBuffer();
		sb.append("http://restapi.amap.com/v3/staticmap?scale=2&location=");
		sb.append(longitude);
		sb.append(",");
		sb.append(latitude);
		sb.append("&zoom=17&size=");
		// The width is the display width minus 46dp, and the height is 100dp. For example, with
		// 1080 px and density 3 this gives 1080 - 138 = 942 by 300.
		sb.append(MyApplication.getInstance().getDiaplayWidth() - DensityUtils.dp2px(VD002_4_SendSilkBagActivity.this, 46));
		sb.append("*");
		sb.append(DensityUtils.dp2px(VD002_4_SendSilkBagActivity.this, 100));
		sb.append("&markers=large,,A:");
		sb.append(longitude);
		sb.append(",");
		sb.append(latitude);
		sb.append("&key=");
		sb.append("YOUR_AMAP_KEY");

		ImageLoaderUtils.getinstance(this).getImage(selectLocationIV, sb.toString());

	}

}
