/*
 * Collects the details of a new route in a form, lets the user attach up to four pictures, pick
 * three dates, pick a destination on a map and choose a set of labels, then submits everything in
 * one upload. The picture grid is backed by mData. Its entry with path "-1" is a placeholder that
 * acts as the add button. It is added last in initData, and picked pictures are inserted in front
 * of it. The date dialogs, the map screen and the label screen write their results into fields and
 * text views, which sendRouteData reads back to validate the required entries and build a JSON
 * object. The upload runs through ImageUpLoader under the action name "sendRouteData", and
 * handleActionSuccess closes the screen when that action succeeds.
 */
package com.belronia.app.android.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.pami.widget.MenuGridView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.SelectPictureActivity;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.activity.my.VC004_1AddRouteLabelActivity;
import com.belronia.app.android.activity.travels.VD002GEOMapActivity;
import com.belronia.app.android.adapter.VD002SendTravelsFragmentGridAdapter;
import com.belronia.app.android.beans.ImageItem;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.beans.VD002SendTravelsFragmentGridItemBean;
import com.belronia.app.android.http.ImageUpLoader;
import com.belronia.app.android.widget.SelectDateDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 创建路线
 */
public class VB011_1_SendRouteActivity extends BelroNiaBaseActivity implements
        VD002SendTravelsFragmentGridAdapter.OnClickDeleteListener {

    /**
     * Created in initData, and sendRouteData relies on it being set by then.
     */
    private ImageUpLoader imageUpLoader = null;
    //图片
    private MenuGridView mMenuGridView = null;
    /**
     * Built lazily by the first UPDATE_LIST message and reused afterwards, so it is null until the
     * handler has run once.
     */
    private VD002SendTravelsFragmentGridAdapter mAdapter = null;
    /**
     * Holds the chosen picture paths followed by the "-1" placeholder, so the picture count is the
     * size minus one.
     */
    private List<VD002SendTravelsFragmentGridItemBean> mData = new ArrayList<>();
    /**
     * Limit on attached pictures, not counting the placeholder.
     */
    private static final int MAX_IMAGE_NUM = 4;
    /**
     * The only message code mHandler acts on; it refreshes the grid.
     */
    private static final int UPDATE_LIST = 0;
    /**
     * Shares the value 0 with UPDATE_LIST without conflict, because one is a request code and the
     * other is a message code. Request codes 0, 1 and 2 must stay distinct for onActivityResult.
     */
    private static final int REQUEST_SELECT_GRID_VIEW_IMG = 0;

    //路线名称
    private EditText routeName = null;
    //起始时间
    private TextView routeStartTime = null;
    /**
     * These date parts use a one-based month. They are seeded with today's date in initData and
     * passed to SelectDateDialog as its starting date.
     */
    private int mStartYear = 0;
    private int mStartMonth = 0;
    private int mStartDay = 0;
    //结束时间
    private TextView routeEndTime = null;
    private int mEndYear = 0;
    private int mEndMonth = 0;
    private int mEndDay = 0;
    //报名截至时间
    private TextView routeSinUpEndTime = null;
    private int mSinUpEndYear = 0;
    private int mSinUpEndMonth = 0;
    private int mSinUpEndDay = 0;
    //目的地
    private TextView locationTV = null;
    private static final int SELECT_LOCATION_RESULR = 1;
    /**
     * Starts from the user's stored position or a fallback, and is replaced by the map screen's
     * result.
     */
    private double latitude = 0;
    private double longitude = 0;
    //老会员费用
    private EditText oldPrice = null;
    //vip会员费用
    private EditText vipPrice = null;
    //赠送部落
    private EditText launchTribe = null;
    //参与的原游人数
    private EditText launchPeople = null;
    //车程天数
    private EditText dayNum = null;
    //集合位置精度范围
    private EditText kmNum = null;
    //游览描述
    private EditText routeDesc = null;
    //景点描述
    private EditText spotsDesc = null;
    //预定说明
    private EditText reserveDesc = null;
    //装备说明
    private EditText equipDesc = null;
    //标签
    private TextView routeLabelTV = null;
    private static final int REQUEST_SELECT_ROUTE_LABEL = 2;
    /**
     * Replaced as a whole each time the label screen returns a result.
     */
    private ArrayList<String> routeLabelList = new ArrayList<>();

    /**
     * Title-bar action that submits the form.
     */
    private TextView text_right = null;

    @Override
    public void initViewFromXML(Bundle savedInstanceState) throws Exception {

        // The layouts are set first so that the findViewById calls below can find their views.
        setTitleBar(R.layout.title_one);
        setContent(R.layout.vb011_1_send_route_activity);
        setTitleName("发布路线");
        text_right = ((TextView) findViewById(R.id.text_right));
        text_right.setTextColor(getResources().getColor(R.color.color_FF9900));
        text_right.setText("发布");
        text_right.setVisibility(View.VISIBLE);


        mMenuGridView = ((MenuGridView) findViewById(R.id.mMenuGridView));
        routeName = ((EditText) findViewById(R.id.routeName));
        routeStartTime = ((TextView) findViewById(R.id.routeStartTime));
        routeEndTime = ((TextView) findViewById(R.id.routeEndTime));
        routeSinUpEndTime = ((TextView) findViewById(R.id.routeSinUpEndTime));
        locationTV = ((TextView) findViewById(R.id.locationTV));
        oldPrice = ((EditText) findViewById(R.id.oldPrice));
        vipPrice = ((EditText) findViewById(R.id.vipPrice));
        launchTribe = ((EditText) findViewById(R.id.launchTribe));
        launchPeople = ((EditText) findViewById(R.id.launchPeople));
        dayNum = ((EditText) findViewById(R.id.dayNum));
        kmNum = ((EditText) findViewById(R.id.kmNum));
        routeDesc = ((EditText) findViewById(R.id.routeDesc));
        spotsDesc = ((EditText) findViewById(R.id.spotsDesc));
        reserveDesc = ((EditText) findViewById(R.id.reserveDesc));
        equipDesc = ((EditText) findViewById(R.id.equipDesc));
        routeLabelTV = ((TextView) findViewById(R.id.routeLabelTV));
    }

    @Override
    public void initData() throws Exception {

        // The stored coordinates are strings. Double.valueOf throws on a non-numeric value, and
        // that exception leaves initData.
        if (UserInfo.getInstance() != null && !TextUtils.isEmpty(UserInfo.getInstance().getLa())) {
            latitude = Double.valueOf(UserInfo.getInstance().getLa());
        } else {
            // Fixed fallback latitude, used when no stored value exists.
            latitude = 39.90960456049752;
        }

        if (UserInfo.getInstance() != null && !TextUtils.isEmpty(UserInfo.getInstance().getLo())) {
            longitude = Double.valueOf(UserInfo.getInstance().getLo());
        } else {
            longitude = 116.3972282409668;
        }

        // The "-1" path marks this bean as the add-picture cell rather than a real file.
        VD002SendTravelsFragmentGridItemBean addBean = new VD002SendTravelsFragmentGridItemBean();
        addBean.setImgPath("-1");
        mData.add(addBean);
        // The first UPDATE_LIST message creates the adapter and attaches it to the grid.
        mHandler.sendEmptyMessage(UPDATE_LIST);


        Calendar mCalendar = Calendar.getInstance();
        mEndYear = mSinUpEndYear = mStartYear = mCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March (2) becomes 3, matching the one-based month shown
        // in the text and given to the dialogs.
        mEndMonth = mSinUpEndMonth = mStartMonth = mCalendar.get(Calendar.MONTH) + 1;
        mEndDay = mSinUpEndDay = mStartDay = mCalendar.get(Calendar.DATE);

        imageUpLoader = new ImageUpLoader(this,this);
    }

    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void initListener() throws Exception {

        findViewById(R.id.selectRouteStartTimeBtn).setOnClickListener(this);

        findViewById(R.id.selectRouteEndTimeBtn).setOnClickListener(this);

        findViewById(R.id.selectSinUpEndTimeBtn).setOnClickListener(this);

        findViewById(R.id.selectLocationBtn).setOnClickListener(this);

        findViewById(R.id.left_img).setOnClickListener(this);

        findViewById(R.id.selectRouteLabelBtn).setOnClickListener(this);

        text_right.setOnClickListener(this);


        mMenuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {

                // Only the last cell reacts. Because pictures are inserted at index 0, the last
                // cell is the placeholder.
                if (position == mData.size() - 1) {
                    // The picture count is the size minus one. With four pictures the size is 5,
                    // so 4 <= 4 and the picker is blocked.
                    if (MAX_IMAGE_NUM <= (mData.size() - 1)) {
                        showToast("最多只能选择" + MAX_IMAGE_NUM + "张图片");
                    } else {
                        Intent intent = new Intent(VB011_1_SendRouteActivity.this, SelectPictureActivity.class);
                        // 5 - size equals the remaining slots. With only the placeholder, size 1
                        // gives 4; with two pictures, size 3 gives 2.
                        intent.putExtra("maxSelectPictureNum", 5 - mData.size());
                        startActivityForResult(intent, REQUEST_SELECT_GRID_VIEW_IMG);
                    }
                }
            }
        });

    }

    @Override
    protected void onButtonClick(View v) throws Exception {
        super.onButtonClick(v);

        // Handles the ids registered in initListener, after the base class has handled the click.
        switch (v.getId()) {
            case R.id.left_img:
                finishActivity();
                break;

            case R.id.text_right:
                sendRouteData();
                break;

            case R.id.selectRouteStartTimeBtn:
                // The dialog opens on the currently stored start date, and its callback stores the
                // choice and rewrites the text. The two cases below differ only in the fields they
                // update and the fragment tag.
                SelectDateDialog selectRouteStartTimeDialog = new SelectDateDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("year", mStartYear);
                bundle.putInt("month", mStartMonth);
                bundle.putInt("day", mStartDay);
                selectRouteStartTimeDialog.setArguments(bundle);
                selectRouteStartTimeDialog.setOnSelectDateListener(new SelectDateDialog.OnSelectDateListener() {

                    @Override
                    public void onSelectDate(int startYear, int startMonth, int startDay) {
                        mStartYear = startYear;
                        mStartMonth = startMonth;
                        mStartDay = startDay;
                        setStartTime();
                    }
                });
                selectRouteStartTimeDialog.show(getSupportFragmentManager(), "selectRouteStartTimeDialog");
                break;


            case R.id.selectRouteEndTimeBtn:
                SelectDateDialog selectRouteStartTimeDialog1 = new SelectDateDialog();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("year", mEndYear);
                bundle1.putInt("month", mEndMonth);
                bundle1.putInt("day", mEndDay);
                selectRouteStartTimeDialog1.setArguments(bundle1);
                selectRouteStartTimeDialog1.setOnSelectDateListener(new SelectDateDialog.OnSelectDateListener() {

                    @Override
                    public void onSelectDate(int startYear, int startMonth, int startDay) {
                        mEndYear = startYear;
                        mEndMonth = startMonth;
                        mEndDay = startDay;
                        setEndTime();
                    }
                });
                selectRouteStartTimeDialog1.show(getSupportFragmentManager(), "selectRouteEndTimeDialog");
                break;


            case R.id.selectSinUpEndTimeBtn:
                SelectDateDialog selectRouteStartTimeDialog2 = new SelectDateDialog();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("year", mSinUpEndYear);
                bundle2.putInt("month", mSinUpEndMonth);
                bundle2.putInt("day", mSinUpEndDay);
                selectRouteStartTimeDialog2.setArguments(bundle2);
                selectRouteStartTimeDialog2.setOnSelectDateListener(new SelectDateDialog.OnSelectDateListener() {

                    @Override
                    public void onSelectDate(int startYear, int startMonth, int startDay) {
                        mSinUpEndYear = startYear;
                        mSinUpEndMonth = startMonth;
                        mSinUpEndDay = startDay;
                        setSinUpEndTime();
                    }
                });
                selectRouteStartTimeDialog2.show(getSupportFragmentManager(), "selectRouteSinUpEndTimeDialog");
                break;

            case R.id.selectLocationBtn:
                // The map screen receives the current coordinates, and its result comes back under
                // SELECT_LOCATION_RESULR.
                Intent intent = new Intent(VB011_1_SendRouteActivity.this, VD002GEOMapActivity.class);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                startActivityForResult(intent, SELECT_LOCATION_RESULR);
                break;


            case R.id.selectRouteLabelBtn:
                Intent intent1 = new Intent(VB011_1_SendRouteActivity.this, VC004_1AddRouteLabelActivity.class);
                startActivityForResult(intent1, REQUEST_SELECT_ROUTE_LABEL);
                break;

            default:
                break;
        }
    }

    private void setSinUpEndTime() {
        // Writes year-month-day without zero padding, for example 2024-3-5. sendRouteData parses
        // this back with "yyyy-MM-dd", which SimpleDateFormat accepts because the digit count of
        // numeric fields is ignored when parsing.
        routeSinUpEndTime.setText(new StringBuilder().append(mSinUpEndYear).append("-").append(mSinUpEndMonth).append
                ("-").append(mSinUpEndDay));
    }

    private void setEndTime() {
        routeEndTime.setText(new StringBuilder().append(mEndYear).append("-").append(mEndMonth).append("-").append
                (mEndDay));
    }

    private void setStartTime() {
        routeStartTime.setText(new StringBuilder().append(mStartYear).append("-").append(mStartMonth).append("-").append
                (mStartDay));
    }

    /**
     * A Handler created without a Looper binds to the creating thread's looper, so grid refreshes
     * run on the UI thread. Any exception goes to uploadException instead of propagating.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case UPDATE_LIST:
                        if (mAdapter == null) {
                            mAdapter = new VD002SendTravelsFragmentGridAdapter(VB011_1_SendRouteActivity.this, mData, R
                                    .layout.vd002_send_travels_fragment_grid_item);
                            mAdapter.setOnClickDeleteListener(VB011_1_SendRouteActivity.this);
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
    public void onClickDelete(VD002SendTravelsFragmentGridItemBean bean) {
        // Removes by equality, then posts a refresh so the grid matches mData.
        mData.remove(bean);
        mHandler.sendEmptyMessage(UPDATE_LIST);
    }

    private void sendRouteData() throws Exception {

        // Each required field is checked in turn, and the first missing one stops submission with
        // a toast.
        if (routeName.getText() == null || TextUtils.isEmpty(routeName.getText().toString().trim())) {
            showToast("请先输入路线名称");
            return;
        }


        // In this code the date texts are set only by the dialog callbacks, so each date must be
        // picked explicitly, even if it is today.
        if (routeStartTime.getText() == null || TextUtils.isEmpty(routeStartTime.getText().toString().trim())) {
            showToast("请先选择起始时间");
            return;
        }


        if (routeEndTime.getText() == null || TextUtils.isEmpty(routeEndTime.getText().toString().trim())) {
            showToast("请先选择结束时间");
            return;
        }

        if (routeSinUpEndTime.getText() == null || TextUtils.isEmpty(routeSinUpEndTime.getText().toString().trim())) {
            showToast("请先选择报名截止时间");
            return;
        }

        if (locationTV.getText() == null || TextUtils.isEmpty(locationTV.getText().toString().trim())) {
            showToast("请先选择目的地");
            return;
        }


        //上传图片
        List<File> files = new ArrayList<File>();
        // Skips the placeholder by its "-1" path and turns every other path into a File to upload.
        for (VD002SendTravelsFragmentGridItemBean fileBean : mData) {
            if (!fileBean.getImgPath().equals("-1")) {
                files.add(new File(fileBean.getImgPath()));
            }
        }
        // The loading dialog uses the same action name as the upload below.
        showLoadingDialog("sendRouteData");
        //时间转换
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

        JSONObject jo = new JSONObject();
        jo.put("type", "-1");
        jo.put("title", routeName.getText().toString().trim());
        // Parsing gives midnight of that day in the device's default time zone, and getTime
        // converts it to milliseconds since the epoch.
        jo.put("time_active", sf.parse(routeStartTime.getText().toString().trim()).getTime());
        jo.put("time_close", sf.parse(routeEndTime.getText().toString().trim()).getTime());
        jo.put("time_valid", sf.parse(routeSinUpEndTime.getText().toString().trim()).getTime());
        jo.put("aim_add", locationTV.getText().toString().trim());
        jo.put("aim_la", (latitude));
        jo.put("aim_lo", (longitude));
        // Labels are optional, and an empty string is sent when none were chosen.
        jo.put("claim_tags", (routeLabelTV.getText() != null && !TextUtils.isEmpty(routeLabelTV.getText().toString()
                .trim())) ? routeLabelTV.getText().toString().trim() : "");

        // Optional numeric fields are sent as trimmed strings, for example "120", and default to
        // the string "0" when left blank.
        jo.put("money_reward", (oldPrice.getText() != null && !TextUtils.isEmpty(oldPrice.getText().toString()
                .trim())) ? oldPrice.getText().toString().trim() : "0");

        jo.put("money_pay", (vipPrice.getText() != null && !TextUtils.isEmpty(vipPrice.getText().toString()
                .trim())) ? vipPrice.getText().toString().trim() : "0");

        jo.put("vehicle_count", (dayNum.getText() != null && !TextUtils.isEmpty(dayNum.getText().toString()
                .trim())) ? dayNum.getText().toString().trim() : "0");

        jo.put("aim_radius", (kmNum.getText() != null && !TextUtils.isEmpty(kmNum.getText().toString().trim()))
                ? kmNum.getText().toString().trim() : "0");

        // These text fields test emptiness before trimming, so whitespace-only input passes the
        // check and is sent as an empty string after the trim.
        jo.put("content", (routeDesc.getText() != null && !TextUtils.isEmpty(routeDesc.getText().toString())) ?
                routeDesc.getText().toString().trim() : "");


        jo.put("claim_note", (spotsDesc.getText() != null && !TextUtils.isEmpty(spotsDesc.getText().toString())) ? spotsDesc.getText().toString().trim() :
                "");

        jo.put("claim_versatile", (reserveDesc.getText() != null && !TextUtils.isEmpty(reserveDesc.getText()
                .toString())) ?
                reserveDesc.getText().toString().trim() : "");
        jo.put("vehicle", (equipDesc.getText() != null && !TextUtils.isEmpty(equipDesc.getText().toString()))
                ? equipDesc.getText
                ().toString().trim() : "");

        ArrayMap<String,Object> params = new ArrayMap<>();
        // The JSON object travels under the key "ad" alongside the picture files.
        params.put("ad", jo);
        // The outcome comes back to handleActionSuccess under this action name.
        imageUpLoader.uploadTravelsImage("sendRouteData", files, params, true);
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        // Only this form's action closes the screen; other actions are left to the base class.
        if ("sendRouteData".equals(actionName)) {
            showToast("发送成功。");
            finishActivity();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. On RESULT_OK, data is used without a null check, so each
        // started screen must return an Intent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_GRID_VIEW_IMG:
                    // An unchecked cast of the serialized extra to a list of ImageItem.
                    List<ImageItem> imageList = (List<ImageItem>) data.getSerializableExtra("images");
                    if (imageList != null && !imageList.isEmpty()) {
                        VD002SendTravelsFragmentGridItemBean addImg;
                        for (ImageItem ii : imageList) {
                            addImg = new VD002SendTravelsFragmentGridItemBean();
                            addImg.setImgPath(ii.imagePath.toString());
                            // Inserting at index 0 keeps the placeholder last but reverses the
                            // picked order: [a, b] ends up as b, a, placeholder.
                            mData.add(0, addImg);
                        }
                    }
                    // Refreshes the grid even when no picture came back.
                    mHandler.sendEmptyMessage(UPDATE_LIST);
                    break;
                case SELECT_LOCATION_RESULR:
                    // A missing extra yields -1 for that coordinate.
                    latitude = data.getDoubleExtra("latitude", -1);
                    longitude = data.getDoubleExtra("longitude", -1);
                    locationTV.setText(data.getStringExtra("address"));
                    break;
                case REQUEST_SELECT_ROUTE_LABEL:

                    ArrayList<String> tmp = data.getStringArrayListExtra("labelList");
                    // Cleared before refilling so that deselected labels disappear. A null or
                    // empty result leaves the text blank.
                    routeLabelList.clear();
                    StringBuffer sb = new StringBuffer();
                    if (tmp != null && !tmp.isEmpty()) {
                        routeLabelList.addAll(tmp);
                        int index = 0;
                        // Joins the labels with commas and no spaces, so ["a", "b", "c"] becomes
                        // "a,b,c".
                        for (String s : routeLabelList) {
                            if (index > 0) {
                                sb.append(",");
                            }
                            sb.append(s);
                            index++;
                        }
                    }
                    routeLabelTV.setText(sb.toString());
                    break;
                default:
                    break;
            }
        }

    }


}
