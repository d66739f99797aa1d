/*
 * Collects an expert application: real name, ID number, a home location chosen on a map screen,
 * full- or part-time job type, tags, a self-introduction, WeChat, and up to two photos for each of
 * three document grids. Child screens return their data through onActivityResult, which fills the
 * text views or prepends photos to one of three lists. mHandler then binds or refreshes the
 * matching grid adapter. All three lists keep a "-1" placeholder item at the end, added in
 * initData; the grid click handlers and the submit filter both depend on it. Submitting validates
 * the form, builds a JSON object, gathers the photo files and passes everything to ImageUpLoader
 * under the action name "uploadApplyMasterImage". A success callback with that name closes the
 * screen.
 */
package com.belronia.app.android.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.utils.ImageLoaderUtils;
import com.pami.widget.MenuGridView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.SelectPictureActivity;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.activity.VD002_1_GEOMapActivity;
import com.belronia.app.android.adapter.VD002SendTravelsFragmentGridAdapter;
import com.belronia.app.android.beans.ImageItem;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.beans.VD002SendTravelsFragmentGridItemBean;
import com.belronia.app.android.http.ImageUpLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 申请达人
 */
public class VV011_ApplyMasterActivity extends BelroNiaBaseActivity {
    // 顶部的“提交”按钮
    private TextView text_right = null;
    // 用户头像
    private ImageView iv_head = null;
    // 用户昵称
    private TextView userNickName = null;
    // 工作类型（全职）
    private TextView fullTimeJob = null;
    // 工作类型（兼职）
    private TextView partTimeJob = null;
    // 当前选择的工作类型
    private String jobType = "全职";
    // 常住地纬度
    private double la = 0;
    // 常住地经度
    private double lo = 0;
    // 常住地
    private TextView locationTV = null;
    // 是否成功选择了常住地
    private boolean isLocationMap = false;
    // 请求添加标签
    private static final int REQUEST_ADD_LABEL = 1;
    // 请求位置
    private static final int REQUEST_SELECT_LOCATION = 0;
    // 我的标签
    private TextView myLabelNames = null;
    // 请求自我介绍页面
    private static final int REQUEST_INTRODUCE_ONESELF_TO = 3;
    // 自我介绍
    private TextView mIntroduceOneselfToTV = null;

    // 身份证正反面
    private MenuGridView idCardGridView = null;
    // 身份证gridView适配器
    private VD002SendTravelsFragmentGridAdapter mCardAdapter = null;
    /**
     * Handler message codes 4, 5 and 6 each select one grid in mHandler, and they must stay
     * distinct from each other. Request codes 7, 8 and 9 must likewise stay distinct from 0, 1 and
     * 3, because onActivityResult routes on requestCode alone.
     */
    private static final int UPDATE_CARD_GRID_VIEW = 4;
    // 身份证集合
    private List<VD002SendTravelsFragmentGridItemBean> mCardData = new ArrayList<VD002SendTravelsFragmentGridItemBean>();
    /**
     * Request code for the ID card picker, matched in onActivityResult to prepend the returned
     * images to mCardData.
     */
    protected static final int REQUEST_SELECT_CARD_IMG = 7;
    /**
     * The limit counts photos only, so with the placeholder a grid's list holds at most MAX + 1 =
     * 3 items, provided the picker honours the count it is given.
     */
    protected static final int MAX_CARD_IMAGE_NUM = 2;

    // 导游证（上传时作为guide）
    private MenuGridView idCarGridView = null;
    // 导游证gridView适配器
    private VD002SendTravelsFragmentGridAdapter mCarAdapter = null;
    private static final int UPDATE_CAR_GRID_VIEW = 5;
    // 导游证集合
    private List<VD002SendTravelsFragmentGridItemBean> mCarData = new ArrayList<VD002SendTravelsFragmentGridItemBean>();
    protected static final int REQUEST_SELECT_CAR_IMG = 8;
    protected static final int MAX_CAR_IMAGE_NUM = 2;

    // 驾驶证（上传时作为driving）
    private MenuGridView idICGridView = null;
    // 驾驶证gridView适配器
    private VD002SendTravelsFragmentGridAdapter mICAdapter = null;
    private static final int UPDATE_IC_GRID_VIEW = 6;
    // 驾驶证集合
    private List<VD002SendTravelsFragmentGridItemBean> mICData = new ArrayList<VD002SendTravelsFragmentGridItemBean>();
    protected static final int REQUEST_SELECT_IC_IMG = 9;
    protected static final int MAX_IC_IMAGE_NUM = 2;

    // 姓名
    private EditText userName = null;
    // 证件号码
    private EditText idCardET = null;
    // 微信
    private EditText weiXin = null;

    // 图片上传类
    private ImageUpLoader imageUpLoader = null;

    /**
     * Only binds views and sets static text here; data is loaded later in initData and listeners
     * are attached in initListener.
     */
    @Override
    public void initViewFromXML(Bundle savedInstanceState) throws Exception {
        // 设置标题
        setTitleBar(R.layout.title_one);
        // 设置内容视图
        setContent(R.layout.vv011_apply_master_activity);
        // 设置标题文本
        setTitleName("申请达人资料");
        // 设置“提交”
        text_right = (TextView) findViewById(R.id.text_right);
        // The title bar's right-hand text is reused as the submit button; its clicks reach
        // onButtonClick as R.id.text_right.
        text_right.setText("提交");
        text_right.setTextColor(this.getResources().getColor(R.color.color_FF9900));
        text_right.setVisibility(View.VISIBLE);

        // 用户头像控件
        iv_head = (ImageView) findViewById(R.id.iv_head);
        // 用户昵称控件
        userNickName = (TextView) findViewById(R.id.userNickName);
        // 全职
        fullTimeJob = (TextView) findViewById(R.id.fullTimeJob);
        // 兼职
        partTimeJob = (TextView) findViewById(R.id.partTimeJob);
        // 选择常住地
        locationTV = (TextView) findViewById(R.id.locationTV);
        // 我的标签
        myLabelNames = (TextView) findViewById(R.id.myLabelNames);
        // 自我介绍
        mIntroduceOneselfToTV = (TextView) findViewById(R.id.mIntroduceOneselfToTV);
        // 身份证
        idCardGridView = (MenuGridView) findViewById(R.id.idCardGridView);
        // 导游证
        idCarGridView = (MenuGridView) findViewById(R.id.idCarGridView);
        // 驾驶证
        idICGridView = (MenuGridView) findViewById(R.id.idICGridView);

        // 标记条宽度与标题宽度一致
        final View markOne = findViewById(R.id.markOne);
        final View contentTitle = findViewById(R.id.contentTitle);
        // Deferred with post so it runs after layout; read any earlier, getWidth would still
        // return 0 and the marker bar would collapse. The cast requires markOne to sit in a
        // FrameLayout, otherwise a ClassCastException is thrown.
        contentTitle.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) markOne.getLayoutParams();
                lp.width = contentTitle.getWidth();
                markOne.setLayoutParams(lp);
            }
        });

        final View markTwo = findViewById(R.id.markTwo);
        final View camerTitle = findViewById(R.id.camerTitle);
        // Same width matching for the second marker bar under the photo section title, also
        // deferred until after layout.
        camerTitle.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) markTwo.getLayoutParams();
                lp.width = camerTitle.getWidth();
                markTwo.setLayoutParams(lp);
            }
        });

        // 姓名
        userName = (EditText) findViewById(R.id.userName);
        // 证件号码
        idCardET = (EditText) findViewById(R.id.idCardET);
        // 微信
        weiXin = (EditText) findViewById(R.id.weiXin);

    }

    /**
     * Plain clicks are routed to this activity and dispatched by id in onButtonClick; the three
     * photo grids get their own item listeners because they need the tapped position.
     */
    @Override
    public void initListener() throws Exception {
        // 返回按钮
        findViewById(R.id.left_img).setOnClickListener(this);
        // 设置我的标签
        findViewById(R.id.myLabelLayout).setOnClickListener(this);
        // 自我介绍
        findViewById(R.id.mIntroduceOneselfToLayout).setOnClickListener(this);
        // 常住地
        locationTV.setOnClickListener(this);
        // 提交按钮
        text_right.setOnClickListener(this);
        // 全职
        fullTimeJob.setOnClickListener(this);
        // 兼职
        partTimeJob.setOnClickListener(this);

        idCardGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell, which is the placeholder, opens the picker; taps on existing
                // photos do nothing here.
                if (position == mCardData.size() - 1) {
                    // size() - 1 is the photo count. With two photos the list size is 3, so 2 <= 2
                    // shows the toast and the picker is not opened.
                    if (MAX_CARD_IMAGE_NUM <= mCardData.size() - 1) {
                        showToast("最多只能选择两张图片");
                        return;
                    }
                    Intent intent = new Intent(VV011_ApplyMasterActivity.this, SelectPictureActivity.class);
                    // Passes the remaining slots: size 1 (placeholder only) gives 3 - 1 = 2 and
                    // size 2 gives 1.
                    intent.putExtra("maxSelectPictureNum", 3 - mCardData.size());
                    // The picked images come back in onActivityResult under
                    // REQUEST_SELECT_CARD_IMG.
                    startActivityForResult(intent, REQUEST_SELECT_CARD_IMG);
                }
            }
        });

        // Same rules as the ID card grid, applied to mCarData and the guide-card request code.
        idCarGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == mCarData.size() - 1) {
                    if (MAX_CAR_IMAGE_NUM <= mCarData.size() - 1) {
                        showToast("最多只能选择两张图片");
                        return;
                    }
                    Intent intent = new Intent(VV011_ApplyMasterActivity.this, SelectPictureActivity.class);
                    intent.putExtra("maxSelectPictureNum", 3 - mCarData.size());
                    startActivityForResult(intent, REQUEST_SELECT_CAR_IMG);
                }
            }
        });

        // Same rules again for mICData and the driving-licence request code.
        idICGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == mICData.size() - 1) {
                    if (MAX_IC_IMAGE_NUM <= mICData.size() - 1) {
                        showToast("最多只能选择两张图片");
                        return;
                    }
                    Intent intent = new Intent(VV011_ApplyMasterActivity.this, SelectPictureActivity.class);
                    intent.putExtra("maxSelectPictureNum", 3 - mICData.size());
                    startActivityForResult(intent, REQUEST_SELECT_IC_IMG);
                }
            }
        });
    }

    /**
     * 填充View
     *
     * @throws Exception 填充View时可能发生的异常
     */
    @Override
    public void fillView() throws Exception {
    }

    /**
     * 初始化数据
     *
     * @throws Exception 初始化数据时可能发生的异常
     */
    @Override
    public void initData() throws Exception {
        // Avatar and nickname come from the UserInfo singleton; a missing or empty nickname shows
        // as an empty string.
        ImageLoaderUtils.getinstance(this).getImage(iv_head, UserInfo.getInstance().getPhoto());
        userNickName.setText(UserInfo.getInstance() != null && !TextUtils.isEmpty(UserInfo.getInstance().getNickname()) ? UserInfo.getInstance().getNickname() : "");
        // Draws the radio-style icons for the default job type "全职" before any click.
        selectJobType();
        // 每个集合末尾放一个"-1"占位项，作为添加按钮
        VD002SendTravelsFragmentGridItemBean addBean1 = new VD002SendTravelsFragmentGridItemBean();
        // The placeholder's path is the string "-1". sendApplyMasterData compares each path
        // against the same string to drop it from the upload.
        addBean1.setImgPath(-1 + "");
        mCardData.add(addBean1);
        // The first message for each grid creates and binds its adapter; later messages only
        // refresh it.
        mHandler.sendEmptyMessage(UPDATE_CARD_GRID_VIEW);

        VD002SendTravelsFragmentGridItemBean addBean2 = new VD002SendTravelsFragmentGridItemBean();
        addBean2.setImgPath(-1 + "");
        mCarData.add(addBean2);
        mHandler.sendEmptyMessage(UPDATE_CAR_GRID_VIEW);

        VD002SendTravelsFragmentGridItemBean addBean3 = new VD002SendTravelsFragmentGridItemBean();
        addBean3.setImgPath(-1 + "");
        mICData.add(addBean3);
        mHandler.sendEmptyMessage(UPDATE_IC_GRID_VIEW);

        // The submit path needs this uploader, and initData must have run before the submit button
        // is pressed.
        imageUpLoader = new ImageUpLoader(this, this);
    }

    /**
     * 按钮点击事件
     *
     * @param v 事件控件
     * @throws Exception 点击事件中可能发生的异常
     */
    @Override
    protected void onButtonClick(View v) throws Exception {
        // Super is called first, then the click is dispatched by view id.
        super.onButtonClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                // The back arrow closes the screen without saving anything.
                finishActivity();
                break;
            case R.id.text_right:
                // Submit validates and uploads; see sendApplyMasterData.
                sendApplyMasterData();
                break;
            case R.id.myLabelLayout:
                // The tag list returns under REQUEST_ADD_LABEL and is joined into myLabelNames.
                Intent intent = new Intent(this, VC004AddLabelActivity.class);
                startActivityForResult(intent, REQUEST_ADD_LABEL);
                break;
            case R.id.mIntroduceOneselfToLayout:
                // The self-introduction text returns as the "content" extra.
                Intent miIntent = new Intent(this, VC005IntroduceOneselfToActivity.class);
                startActivityForResult(miIntent, REQUEST_INTRODUCE_ONESELF_TO);
                break;
            case R.id.locationTV:
                // The map screen returns latitude, longitude and address extras.
                Intent locationTVIntent = new Intent(this, VD002_1_GEOMapActivity.class);
                startActivityForResult(locationTVIntent, REQUEST_SELECT_LOCATION);
                break;
            case R.id.fullTimeJob:
                // Stores the choice and redraws both icons; jobType is sent as-is in the
                // "job_type" field.
                jobType = "全职";
                selectJobType();
                break;
            case R.id.partTimeJob:
                jobType = "兼职";
                selectJobType();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so cancelled child screens change nothing. Any exception in
        // handling, for example from missing data, is passed to uploadException instead of
        // crashing.
        if (resultCode == -1) {
            try {
                switch (requestCode) {
                    case REQUEST_SELECT_LOCATION:
                        // A missing extra falls back to -1 for each coordinate.
                        la = data.getDoubleExtra("latitude", -1);
                        lo = data.getDoubleExtra("longitude", -1);
                        isLocationMap = true;
                        // Setting this text is what satisfies the location check in
                        // sendApplyMasterData.
                        locationTV.setText(data.getStringExtra("address"));
                        break;
                    case REQUEST_ADD_LABEL:
                        ArrayList<String> list = data.getStringArrayListExtra("labelList");
                        // The tags are joined with commas, so ["a","b","c"] becomes "a,b,c". A
                        // null or empty list keeps the previous text.
                        if (list != null && !list.isEmpty()) {
                            StringBuffer sb = new StringBuffer();
                            int index = 0;
                            for (String bean : list) {
                                if (index > 0) {
                                    sb.append(",");
                                }
                                sb.append(bean);
                                index++;
                            }
                            myLabelNames.setText(sb.toString());
                        }
                        break;
                    case REQUEST_INTRODUCE_ONESELF_TO:
                        String content = data.getStringExtra("content");
                        // An empty result clears any earlier introduction.
                        mIntroduceOneselfToTV.setText(TextUtils.isEmpty(content) ? "" : content);
                        break;
                    case REQUEST_SELECT_CARD_IMG:
                        // Each image is inserted at index 0, so the placeholder stays last.
                        // Picking A then B gives [B, A, placeholder].
                        List<ImageItem> imageList = (List<ImageItem>) data.getSerializableExtra("images");
                        if (imageList != null && !imageList.isEmpty()) {
                            for (ImageItem ii : imageList) {
                                VD002SendTravelsFragmentGridItemBean addImg = new VD002SendTravelsFragmentGridItemBean();
                                addImg.setImgPath(ii.imagePath.toString());
                                mCardData.add(0, addImg);
                            }
                        }
                        // The grid is refreshed even when nothing came back, which is harmless
                        // because notifyDataSetChanged only redraws.
                        mHandler.sendEmptyMessage(UPDATE_CARD_GRID_VIEW);
                        break;
                    case REQUEST_SELECT_CAR_IMG:
                        // Same prepend-then-refresh pattern for the guide-card list.
                        List<ImageItem> carImageList = (List<ImageItem>) data.getSerializableExtra("images");
                        if (carImageList != null && !carImageList.isEmpty()) {
                            for (ImageItem ii : carImageList) {
                                VD002SendTravelsFragmentGridItemBean addImg = new VD002SendTravelsFragmentGridItemBean();
                                addImg.setImgPath(ii.imagePath.toString());
                                mCarData.add(0, addImg);
                            }
                        }
                        mHandler.sendEmptyMessage(UPDATE_CAR_GRID_VIEW);
                        break;
                    case REQUEST_SELECT_IC_IMG:
                        // Same prepend-then-refresh pattern for the driving-licence list.
                        List<ImageItem> icImageList = (List<ImageItem>) data.getSerializableExtra("images");
                        if (icImageList != null && !icImageList.isEmpty()) {
                            for (ImageItem ii : icImageList) {
                                VD002SendTravelsFragmentGridItemBean addImg = new VD002SendTravelsFragmentGridItemBean();
                                addImg.setImgPath(ii.imagePath.toString());
                                mICData.add(0, addImg);
                            }
                        }
                        mHandler.sendEmptyMessage(UPDATE_IC_GRID_VIEW);
                        break;
                }

            } catch (Exception e) {
                uploadException(e);
            }
        }
    }

    /**
     * 选择全职、兼职
     */
    private void selectJobType() {
        // The selected drawable goes on the chosen option and the unselected one on the other; any
        // other jobType value leaves both icons unchanged.
        if ("全职".equals(jobType)) {
            fullTimeJob.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select_sex_selector, 0, 0, 0);
            partTimeJob.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select_sex_no_selector, 0, 0, 0);
        } else if ("兼职".equals(jobType)) {
            partTimeJob.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select_sex_selector, 0, 0, 0);
            fullTimeJob.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select_sex_no_selector, 0, 0, 0);
        }
    }

    /**
     * 刷新图片网格
     */
    private Handler mHandler = new Handler() {

        // The Handler is created during field initialisation on the main thread, so these grid
        // updates run on the UI thread.
        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case UPDATE_CARD_GRID_VIEW:
                        // Each adapter is built once around the same list object, so later changes
                        // to the list only need notifyDataSetChanged.
                        if (mCardAdapter == null) {
                            mCardAdapter = new VD002SendTravelsFragmentGridAdapter(VV011_ApplyMasterActivity.this, mCardData, R.layout.vd002_send_travels_fragment_grid_item);
                            mCardAdapter.setOnClickDeleteListener(new VD002SendTravelsFragmentGridAdapter.OnClickDeleteListener() {

                                @Override
                                public void onClickDelete(VD002SendTravelsFragmentGridItemBean b) {
                                    // The photo is removed by object identity, then a message is
                                    // sent to refresh this grid.
                                    mCardData.remove(b);
                                    mHandler.sendEmptyMessage(UPDATE_CARD_GRID_VIEW);
                                }
                            });
                            idCardGridView.setAdapter(mCardAdapter);
                        }
                        mCardAdapter.notifyDataSetChanged();
                        break;
                    case UPDATE_CAR_GRID_VIEW:
                        if (mCarAdapter == null) {
                            mCarAdapter = new VD002SendTravelsFragmentGridAdapter(VV011_ApplyMasterActivity.this, mCarData, R.layout.vd002_send_travels_fragment_grid_item);
                            mCarAdapter.setOnClickDeleteListener(new VD002SendTravelsFragmentGridAdapter.OnClickDeleteListener() {

                                @Override
                                public void onClickDelete(VD002SendTravelsFragmentGridItemBean b) {
                                    // Same removal and refresh for the guide-card list.
                                    mCarData.remove(b);
                                    mHandler.sendEmptyMessage(UPDATE_CAR_GRID_VIEW);
                                }
                            });
                            idCarGridView.setAdapter(mCarAdapter);
                        }
                        mCarAdapter.notifyDataSetChanged();
                        break;
                    case UPDATE_IC_GRID_VIEW:
                        if (mICAdapter == null) {
                            mICAdapter = new VD002SendTravelsFragmentGridAdapter(VV011_ApplyMasterActivity.this, mICData, R.layout.vd002_send_travels_fragment_grid_item);
                            mICAdapter.setOnClickDeleteListener(new VD002SendTravelsFragmentGridAdapter.OnClickDeleteListener() {

                                @Override
                                public void onClickDelete(VD002SendTravelsFragmentGridItemBean b) {
                                    // Same removal and refresh for the driving-licence list.
                                    mICData.remove(b);
                                    mHandler.sendEmptyMessage(UPDATE_IC_GRID_VIEW);
                                }
                            });
                            idICGridView.setAdapter(mICAdapter);
                        }
                        mICAdapter.notifyDataSetChanged();
                        break;
                }
            } catch (Exception e) {
                uploadException(e);
            }
        }
    };


    /**
     * 提交申请达人数据
     *
     * @throws Exception 申请达人时可能发生的异常
     */
    private void sendApplyMasterData() throws Exception {
        // Checks run in order and the first failure shows a toast and returns. Only name, ID
        // number, location and ID card photos are required.
        if (userName.getText() == null || TextUtils.isEmpty(userName.getText().toString())) {
            showToast("请先填写姓名。");
            return;
        }

        if (idCardET.getText() == null || TextUtils.isEmpty(idCardET.getText().toString())) {
            showToast("请先填写身份证号。");
            return;
        }

        if (locationTV.getText() == null || TextUtils.isEmpty(locationTV.getText().toString())) {
            showToast("请先选择常住地。");
            return;
        }

        // A size of 1 means only the placeholder is present, so at least one ID card photo is
        // needed. The guide and driving lists may be empty.
        if (mCardData.size() <= 1) {
            showToast("请先选择您的身份证正反面图片。");
            return;
        }

        // The text fields are trimmed before sending, but the emptiness checks above ran on the
        // untrimmed text.
        JSONObject jo = new JSONObject();
        jo.put("realname", userName.getText().toString().trim());
        jo.put("job_type", jobType);
        jo.put("idcard", idCardET.getText().toString().trim());
        jo.put("address", locationTV.getText().toString().trim());
        // Coordinates are sent as strings built from the doubles, for example 0.0 if no location
        // was ever picked.
        jo.put("address_la", la + "");
        jo.put("address_lo", lo + "");
        // Optional fields become an empty string rather than being left out.
        jo.put("im_weixin", weiXin.getText() != null && !TextUtils.isEmpty(weiXin.getText().toString()) ? weiXin.getText().toString().trim() : "");
        jo.put("tags", myLabelNames.getText() != null && !TextUtils.isEmpty(myLabelNames.getText().toString()) ? myLabelNames.getText().toString().trim() : "");
        jo.put("intro_self", mIntroduceOneselfToTV.getText() != null && !TextUtils.isEmpty(mIntroduceOneselfToTV.getText().toString()) ? mIntroduceOneselfToTV.getText().toString().trim() : "");

        // The loading dialog is shown before the files are collected; its key matches the upload
        // action name.
        showLoadingDialog("uploadApplyMasterImage");
        List<File> card = new ArrayList<File>();
        for (VD002SendTravelsFragmentGridItemBean fileBean : mCardData) {
            // This skips the "-1" placeholder, so only real image paths become File objects.
            if (!fileBean.getImgPath().equals(-1 + "")) {
                card.add(new File(fileBean.getImgPath()));
            }
        }

        // Guide-card photos are uploaded under the guide list.
        List<File> guide = new ArrayList<File>();
        for (VD002SendTravelsFragmentGridItemBean fileBean : mCarData) {
            if (!fileBean.getImgPath().equals(-1 + "")) {
                guide.add(new File(fileBean.getImgPath()));
            }
        }

        // Driving-licence photos are uploaded under the driving list.
        List<File> driving = new ArrayList<File>();
        for (VD002SendTravelsFragmentGridItemBean fileBean : mICData) {
            if (!fileBean.getImgPath().equals(-1 + "")) {
                driving.add(new File(fileBean.getImgPath()));
            }
        }

        // The form JSON travels in the params map under the key "ad", alongside the three file
        // lists.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("ad", jo);

        // The action name passed here is the one handleActionSuccess matches to close the screen.
        imageUpLoader.uploadApplyMasterImage("uploadApplyMasterImage", card, guide, driving, params, true);
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        // Super runs first; only the upload action shows the success toast and finishes the
        // activity.
        super.handleActionSuccess(actionName, object);
        if ("uploadApplyMasterImage".equals(actionName)) {
            showToast("操作成功");
            finishActivity();
        }
    }
}
