/*
 * Builds and publishes a question post made of text, up to six photos, an optional place, a money
 * reward, an expiry date and an optional reach radius. The views are bound in initViewFromXML and
 * filled in initData, which also picks starting coordinates from the stored user profile or from a
 * one-shot location fix. Clicks open pickers and dialogs whose results are written back into
 * fields and text views. On publish, sendTravelsData reads those fields and views into a JSON
 * object and sends it with the image files under the action name "uploadImage".
 * handleActionSuccess then closes the screen with RESULT_OK.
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
import com.pami.widget.ChooseButton;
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
import com.belronia.app.android.widget.SelectDistanceDialog;
import com.belronia.app.android.widget.SelectMoneyRewardDialog;
import com.belronia.app.android.widget.SelectTermOfValidityDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class VD002_2_SendQuestionAndAnswerActivity extends BelroNiaBaseActivity
        implements VD002SendTravelsFragmentGridAdapter.OnClickDeleteListener {
    /**
     * 上传图片最大数量
     */
    private static final int MAX_IMAGE_NUM = 6;

    private TextView text_right = null;

    private ImageView mImg = null;
    private EditText questionAndAnswerEt = null;

    private MenuGridView mMenuGridView = null;
    protected static final int REQUEST_SELECT_GRID_IMG = 2;

    private VD002SendTravelsFragmentGridAdapter mAdapter = null;
    /**
     * Grid model, always ending with the "-1" add-button item; chosen photos are inserted in front
     * of it, so the photo count is mData.size() - 1.
     */
    private List<VD002SendTravelsFragmentGridItemBean> mData = new ArrayList<VD002SendTravelsFragmentGridItemBean>();

    private ChooseButton isShowLocation = null;
    /**
     * Whether the address block is shown and whether address and coordinates go into the published
     * JSON; it starts true and follows the isShowLocation switch.
     */
    private boolean isShowLocationResult = true;

    private View addressLayout = null;
    private ImageView selectLocationIV = null;
    private TextView selectLocationTV = null;

    /**
     * Zero until a stored position, a location fix or the map picker sets them; sent as aim_la and
     * aim_lo.
     */
    private double latitude = 0;
    private double longitude = 0;

    private static final int SELECT_LOCATION_RESULR = 1;

    private TextView totalMoneyRewardTV = null;

    private TextView selectTermOfValidityTV = null;

    /**
     * Expiry date, with the month kept 1-based; it is seeded with today in initViewFromXML and
     * passed to the date dialog as its starting value.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;

    private ChooseButton selectIsOpen = null;
    /**
     * When true, the distance row is visible and pos_radius is added on publish.
     */
    private boolean isOpen = true;
    private View mEffectiveDistanceLayout = null;
    private TextView effectiveDistanceTV = null;

    private ImageUpLoader imageUpLoader = null;

    private static final int UPDATE_LIST = 0;
    /**
     * Every change to mData is followed by an UPDATE_LIST message, so the grid is refreshed on the
     * main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case UPDATE_LIST:
                        // The adapter is created lazily on the first refresh, which initData
                        // triggers after adding the add-button item.
                        if (mAdapter == null) {
                            mAdapter = new VD002SendTravelsFragmentGridAdapter(VD002_2_SendQuestionAndAnswerActivity.this, mData, R.layout.vd002_send_travels_fragment_grid_item);
                            mAdapter.setOnClickDeleteListener(VD002_2_SendQuestionAndAnswerActivity.this);
                            mMenuGridView.setAdapter(mAdapter);
                        }
                        mAdapter.notifyDataSetChanged();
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
        // mImg must already be bound by initViewFromXML, because its layout params are read right
        // below.
        imageUpLoader = new ImageUpLoader(this, this);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mImg.getLayoutParams();
        // Keeps a 374:75 width-to-height ratio, e.g. a width of 1080 gives 1080 * 75 / 374 = 216
        // after integer division.
        lp.height = MyApplication.getInstance().getDiaplayWidth() * 75 / 374;
        mImg.setLayoutParams(lp);

        new Thread(new Runnable() {

            @Override
            public void run() {
                // The settings query runs on a worker thread, and the image load is posted back to
                // the UI thread; nothing is loaded if no row is found.
                final AppSettingBean bean = BelroniaAppDBManager.getInstance().queryVD002_H2();
                if (bean != null) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ImageLoaderUtils.getinstance(VD002_2_SendQuestionAndAnswerActivity.this).getImage(mImg,
                                    bean.getAppvalue());
                        }
                    });
                }
            }
        }).start();


        // 图片路径为 "-1" 的条目是末尾的“添加图片”按钮
        VD002SendTravelsFragmentGridItemBean addBean = new VD002SendTravelsFragmentGridItemBean();
        addBean.setImgPath("-1");
        mData.add(addBean);
        mHandler.sendEmptyMessage(UPDATE_LIST);

        // Both stored strings must be non-empty for the stored position to be used; otherwise a
        // single location request is started instead.
        if (!TextUtils.isEmpty(UserInfo.getInstance().getLo()) && !TextUtils.isEmpty(UserInfo.getInstance().getLa())) {
            double latitude = Double.valueOf(UserInfo.getInstance().getLa());
            double longitude = Double.valueOf(UserInfo.getInstance().getLo());
            log("从UserInfo里面获取的经纬度数据：" + latitude + "  ,  " + longitude);
            // The argument order is longitude first, then latitude.
            updateLoAndLa(longitude, latitude);
        } else {
            CurrentLocationUtil currentLocationUtil = new CurrentLocationUtil(this);
            currentLocationUtil.startLocation(new CurrentLocationUtil.OnCurrentLocationListener() {

                @Override
                public void onError(String errorCode, String errorInfo) {
                }

                @Override
                public void onCurrentLocation(AMapLocation amapLocation) {
                    final double latitude = amapLocation.getLatitude();
                    final double longitude = amapLocation.getLongitude();
                    log("定位当前位置 获取的经纬度数据：" + latitude + "  ,  " + longitude);
                    updateLoAndLa(longitude, latitude);
                }
            });
        }
    }

    @Override
    public void initListener() throws Exception {
        findViewById(R.id.left_img).setOnClickListener(this);
        text_right.setOnClickListener(this);
        findViewById(R.id.selectLocationLayout).setOnClickListener(this);
        findViewById(R.id.totalMoneyRewardLayout).setOnClickListener(this);
        findViewById(R.id.selectTermOfValidityLayout).setOnClickListener(this);
        findViewById(R.id.effectiveDistanceLayout).setOnClickListener(this);

        mMenuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Only the last cell, which is the add-button item, reacts to a tap; taps on photo
                // cells do nothing here.
                if (arg2 == mData.size() - 1) {
                    // The photo count is the list size minus the add-button item, so a tap with
                    // six photos already chosen is refused.
                    if (MAX_IMAGE_NUM <= mData.size() - 1) {
                        showToast("最多只能选择" + MAX_IMAGE_NUM + "张图片");
                        return;
                    }
                    Intent intent = new Intent(VD002_2_SendQuestionAndAnswerActivity.this, SelectPictureActivity.class);
                    // Asks for at most the remaining slots: with 2 photos the list size is 3, so 7
                    // - 3 = 4 more may be picked.
                    intent.putExtra("maxSelectPictureNum", 7 - mData.size());
                    startActivityForResult(intent, REQUEST_SELECT_GRID_IMG);
                }
            }
        });

        isShowLocation.SetOnChangedListener(new ChooseButton.OnChangedListener() {

            @Override
            public void OnChanged(boolean arg0) {
                // Turning this off hides the address block, and the address and coordinates are
                // then left out on publish.
                isShowLocationResult = arg0;
                updateLocationUi();
            }
        });

        selectIsOpen.SetOnChangedListener(new ChooseButton.OnChangedListener() {

            @Override
            public void OnChanged(boolean arg0) {
                // Only the visibility of the distance row changes here; the chosen distance text
                // stays, and it is simply not sent while the switch is off.
                isOpen = arg0;
                if (isOpen) {
                    mEffectiveDistanceLayout.setVisibility(View.VISIBLE);
                } else {
                    mEffectiveDistanceLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initViewFromXML(Bundle arg0) throws Exception {
        setTitleBar(R.layout.title_three);
        setContent(R.layout.vd002_send_question_and_answer_fragment);

        Calendar mCalendar = Calendar.getInstance();
        mYear = mCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to keep mMonth as a month number from 1 to
        // 12.
        mMonth = mCalendar.get(Calendar.MONTH) + 1;
        mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        ((TextView) findViewById(R.id.title_one)).setText("我的");
        ((TextView) findViewById(R.id.title_two)).setText("问答");
        text_right = (TextView) findViewById(R.id.text_right);
        text_right.setText("发布");
        text_right.setTextColor(getResources().getColor(R.color.color_FF9900));
        text_right.setVisibility(View.VISIBLE);

        mImg = (ImageView) findViewById(R.id.mImg);
        questionAndAnswerEt = (EditText) findViewById(R.id.questionAndAnswerEt);

        mMenuGridView = (MenuGridView) findViewById(R.id.mMenuGridView);
        isShowLocation = (ChooseButton) findViewById(R.id.isShowLocation);
        // The switches are set from the field defaults so that the UI and the published values
        // agree from the start.
        isShowLocation.setCheckStaus(isShowLocationResult);
        addressLayout = findViewById(R.id.addressLayout);
        selectLocationTV = (TextView) findViewById(R.id.selectLocationTV);
        selectLocationIV = (ImageView) findViewById(R.id.selectLocationIV);

        totalMoneyRewardTV = (TextView) findViewById(R.id.totalMoneyRewardTV);

        selectTermOfValidityTV = (TextView) findViewById(R.id.selectTermOfValidityTV);

        selectIsOpen = (ChooseButton) findViewById(R.id.selectIsOpen);
        selectIsOpen.setCheckStaus(isOpen);
        mEffectiveDistanceLayout = findViewById(R.id.mEffectiveDistanceLayout);
        effectiveDistanceTV = (TextView) findViewById(R.id.effectiveDistanceTV);
    }

    /**
     * Only visibility changes here; the address text and coordinates stay, and sendTravelsData
     * checks the same flag to leave them out.
     */
    private void updateLocationUi() {
        if (isShowLocationResult) {
            addressLayout.setVisibility(View.VISIBLE);
        } else {
            addressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the coordinates and then redraws the map image and the address text.
     */
    public void updateLoAndLa(double lo, double la) {
        latitude = la;
        longitude = lo;
        updateContentLocationAndAddress();
    }

    private void updateContentLocationAndAddress() {
        updateContentLocationImage();
        // The address text always comes from the profile's province and city, joined with no
        // separator, and a missing part becomes empty text; it does not come from the coordinates
        // just set.
        selectLocationTV.setText(new StringBuilder(
                TextUtils.isEmpty(UserInfo.getInstance().getProvince()) ? "" : UserInfo.getInstance().getProvince())
                .append(TextUtils.isEmpty(UserInfo.getInstance().getCity()) ? "" : UserInfo.getInstance().getCity())
                .toString());
    }

    /**
     * Builds a static map request with the marker on the current coordinates, given as longitude
     * before latitude.
     */
    private void updateContentLocationImage() {
        StringBuffer sb = new StringBuffer();
        sb.append("http://restapi.amap.com/v3/staticmap?scale=2&location=");
        sb.append(longitude);
        sb.append(",");
        sb.append(latitude);
        sb.append("&zoom=17&size=");
        // The image is the screen width minus 46dp wide and 100dp tall, requested at double scale.
        sb.append(MyApplication.getInstance().getDiaplayWidth() - DensityUtils.dp2px(this, 46));
        sb.append("*");
        sb.append(DensityUtils.dp2px(this, 100));
        sb.append("&markers=large,,A:");
        sb.append(longitude);
        sb.append(",");
        sb.append(latitude);
        sb.append("&key=YOUR_AMAP_KEY");
        ImageLoaderUtils.getinstance(this).getImage(selectLocationIV, sb.toString());
    }

    @Override
    protected void onButtonClick(View v) throws Exception {
        super.onButtonClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                finishActivity();
                break;
            case R.id.text_right:
                // The loading dialog is shown before the upload starts; on success the screen
                // closes.
                showLoadingDialog();
                sendTravelsData();
                break;
            case R.id.selectLocationLayout:
                // The map picker opens at the current coordinates, and its result comes back in
                // onActivityResult under SELECT_LOCATION_RESULR.
                Intent intent = new Intent(this, VD002GEOMapActivity.class);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                startActivityForResult(intent, SELECT_LOCATION_RESULR);
                break;
            case R.id.totalMoneyRewardLayout:
                SelectMoneyRewardDialog dialog = new SelectMoneyRewardDialog();
                dialog.setOnSelectMoneyRewardListener(new SelectMoneyRewardDialog.OnSelectMoneyRewardListener() {

                    @Override
                    public void onSelectMoneyReward(String moneyReward) {
                        // The chosen label is stored only as view text, and sendTravelsData reads
                        // it back from there.
                        totalMoneyRewardTV.setText(moneyReward);
                    }
                });
                dialog.show(getSupportFragmentManager(), "SelectMoneyRewardDialog");
                break;
            case R.id.selectTermOfValidityLayout:
                SelectTermOfValidityDialog dialog2 = new SelectTermOfValidityDialog();
                Bundle bundle = new Bundle();
                // The current selection is handed to the dialog as its starting date, with a
                // 1-based month.
                bundle.putInt("year", mYear);
                bundle.putInt("month", mMonth);
                bundle.putInt("day", mDay);
                dialog2.setArguments(bundle);
                dialog2.setOnSelectTermOfValidityListener(new SelectTermOfValidityDialog.OnSelectTermOfValidityListener() {

                    @Override
                    public void onSelectTermOfValidity(int year, int month, int day) {
                        mYear = year;
                        mMonth = month;
                        mDay = day;

                        // Only the label is rewritten here; sendTravelsData parses that label to
                        // get time_close.
                        setData();
                    }
                });
                dialog2.show(getSupportFragmentManager(), "SelectTermOfValidityDialog");
                break;
            case R.id.effectiveDistanceLayout:
                SelectDistanceDialog dialog3 = new SelectDistanceDialog();
                dialog3.setOnSelectDistanceListener(new SelectDistanceDialog.OnSelectDistanceListener() {

                    @Override
                    public void onSelectDistance(String distance) {
                        // The label text is matched against fixed strings on publish, so it must
                        // be one of the known distance labels to give a non-zero radius.
                        effectiveDistanceTV.setText(distance);
                    }
                });
                dialog3.show(getSupportFragmentManager(), "SelectDistanceDialog");
                break;
        }
    }

    private void sendTravelsData() throws Exception {
        List<File> files = new ArrayList<File>();
        // The add-button item is skipped by its "-1" path, so only real photos are uploaded; with
        // no photos the list is empty.
        for (VD002SendTravelsFragmentGridItemBean fileBean : mData) {
            if (!fileBean.getImgPath().equals("-1")) {
                files.add(new File(fileBean.getImgPath()));
            }
        }
        JSONObject jo = new JSONObject();
        // The JSON keeps the field values as strings, including the numbers.
        jo.put("type", "4");

        jo.put("content",
                questionAndAnswerEt.getText() == null || TextUtils.isEmpty(questionAndAnswerEt.getText().toString()) ? "" : questionAndAnswerEt.getText()
                        .toString().trim());

        if (isShowLocationResult) {
            // aim_add and pos_add both carry the same address text, and with the coordinates they
            // are added only while the location switch is on.
            jo.put("aim_add",
                    selectLocationTV.getText() == null || TextUtils.isEmpty(selectLocationTV.getText().toString()) ? "" : selectLocationTV.getText()
                            .toString().trim());

            jo.put("pos_add",
                    selectLocationTV.getText() == null || TextUtils.isEmpty(selectLocationTV.getText().toString()) ? "" : selectLocationTV.getText()
                            .toString().trim());
            jo.put("aim_la", latitude + "");
            jo.put("aim_lo", longitude + "");
        }
        // An empty reward label is sent as "0".
        jo.put("money_reward", (totalMoneyRewardTV.getText() == null || TextUtils.isEmpty(totalMoneyRewardTV.getText().toString())) ? "0" : totalMoneyRewardTV.getText()
                .toString());

        String timeClose = "0";
        if (selectTermOfValidityTV.getText() != null && !TextUtils.isEmpty(selectTermOfValidityTV.getText().toString())) {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            // The yyyy-MM-dd pattern also parses the unpadded label written by setData; the result
            // is milliseconds for local midnight of that day, and "0" is sent when no date was
            // chosen.
            timeClose = sf.parse(selectTermOfValidityTV.getText().toString()).getTime() + "";
        }

        jo.put("time_close", timeClose);
        if (isOpen) {
            // Labels are mapped to meters, e.g. "2KM" gives "2000"; any other text, including an
            // empty label, gives "0".
            String radius = "0";
            if ("500M".equals(effectiveDistanceTV.getText().toString())) {
                radius = "500";
            } else if ("2KM".equals(effectiveDistanceTV.getText().toString())) {
                radius = "2000";
            } else if ("5KM".equals(effectiveDistanceTV.getText().toString())) {
                radius = "5000";
            } else if ("10KM".equals(effectiveDistanceTV.getText().toString())) {
                radius = "10000";
            } else if ("50KM".equals(effectiveDistanceTV.getText().toString())) {
                radius = "50000";
            }
            jo.put("pos_radius", radius);
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        // The JSON is wrapped under the key "ad" and sent with the files; the action name must
        // match the one checked in handleActionSuccess.
        params.put("ad", jo);
        imageUpLoader.uploadTravelsImage("uploadImage", files, params, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or map returns nothing, and the current state is kept.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_GRID_IMG:
                    @SuppressWarnings("unchecked")
                    List<ImageItem> imageList = (List<ImageItem>) data.getSerializableExtra("images");
                    if (imageList != null && !imageList.isEmpty()) {
                        for (ImageItem ii : imageList) {
                            VD002SendTravelsFragmentGridItemBean addImg = new VD002SendTravelsFragmentGridItemBean();
                            addImg.setImgPath(ii.imagePath.toString());
                            // Each photo is inserted at index 0, so the add-button item stays last
                            // and the picked photos end up in reverse order; for example, picking
                            // a then b gives b, a, add.
                            mData.add(0, addImg);
                        }
                    }
                    mHandler.sendEmptyMessage(UPDATE_LIST);
                    break;
                case SELECT_LOCATION_RESULR:
                    // A missing extra falls back to -1, and the map image is redrawn from the
                    // returned coordinates.
                    latitude = data.getDoubleExtra("latitude", -1);
                    longitude = data.getDoubleExtra("longitude", -1);
                    updateContentLocationImage();
                    // The address here comes from the map picker's province and city, not from the
                    // profile.
                    selectLocationTV.setText(new StringBuilder(String.valueOf(data.getStringExtra("province"))).append(data.getStringExtra("city")).toString());
                    break;
            }
        }
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        try {
            // Other action names fall through to the base class only, so this screen closes only
            // after the upload succeeds.
            if ("uploadImage".equals(actionName)) {
                setResult(Activity.RESULT_OK);
                showToast("操作成功");
                finishActivity();
            }
        } catch (Exception e) {
            uploadException(e);
        }
    }

    private void setData() {
        // Writes the date without zero padding, so month 3 and day 5 appear as -3-5 after the
        // year.
        selectTermOfValidityTV.setText(new StringBuilder(String.valueOf(mYear)).append("-")
                .append(mMonth).append("-").append(mDay).toString());
    }

    @Override
    public void onClickDelete(VD002SendTravelsFragmentGridItemBean bean) {
        // Removal goes through the list's equals check, and the refresh shown next lets the
        // add-button cell accept taps again once under the limit.
        mData.remove(bean);
        mHandler.sendEmptyMessage(UPDATE_LIST);
    }
}
