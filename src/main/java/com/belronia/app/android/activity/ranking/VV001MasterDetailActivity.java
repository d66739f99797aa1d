/*
 * Shows the profile page of the user whose id arrives in the "umallid" intent extra, with a header
 * of counts, a follow toggle and three paged tabs. The profile query goes out through
 * MeRequestPorvider, and its answer returns to handleActionSuccess under the same action name.
 * There it is stored in userBean and handed to mHandler, which fills the header. Follow and
 * unfollow go through TravelsPorvider's likeOption, and their success flips the cached praise
 * state and the button label. Tab clicks and swipes both go through pageSelected, which colors the
 * active tab and places a cursor view one tab wide under it.
 */
package com.belronia.app.android.activity.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.adapter.PMFragmentPagerAdapter;
import com.pami.utils.ImageLoaderUtils;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.activity.message.ChatActivity;
import com.belronia.app.android.activity.travels.SearchUserCatIndiaActivity;
import com.belronia.app.android.activity.tribe.MyMemberFensiActivity;
import com.belronia.app.android.activity.tribe.MyMemberGuanzhuActivity;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.beans.UserMessageBean;
import com.belronia.app.android.fragment.VV001_1MasterCommentFragment;
import com.belronia.app.android.fragment.VV001_1MasterRouteFragment;
import com.belronia.app.android.fragment.VV001_1MasterTravelsFragment;
import com.belronia.app.android.listener.ListenerManager;
import com.belronia.app.android.listener.MasterDetailTypeChanageListener;
import com.belronia.app.android.requestporvider.MeRequestPorvider;
import com.belronia.app.android.requestporvider.TravelsPorvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 达人详情
 */
public class VV001MasterDetailActivity extends BelroNiaBaseActivity implements MasterDetailTypeChanageListener {

    /**
     * The only message code mHandler acts on; any other what value is ignored.
     */
    private static final int UPDATE_USER_MESSAGE = 0x00;

    /**
     * Null until the "queryUserMessage" request succeeds; the chat and follow click cases read it.
     */
    private UserMessageBean userBean = null;

    /**
     * 请求类
     */
    private MeRequestPorvider meRequestPorvider = null;
    /**
     * Sends the follow and cancel-follow requests, whose results come back to handleActionSuccess
     * under the action names "follow" and "cancelFollow".
     */
    private TravelsPorvider porvider = null;


    private ImageView userAvatar = null;
    private View isMaster = null;
    private TextView userFollow = null;
    private TextView userTravels = null;
    private TextView userFans = null;
    private TextView userQustion = null;
    private TextView followBtn = null;
    private ViewPager mViewPager = null;
    /**
     * The order of adds in initData fixes the page indexes 0, 1 and 2 that pageSelected and the
     * tab click cases rely on.
     */
    private List<Fragment> mData = new ArrayList<Fragment>();
    private TextView roadBtn = null;
    private TextView travelsBtn = null;
    private TextView commentBtn = null;
    private View look_cursor = null;
    /**
     * Width in pixels of one tab, and so of the cursor; it is set in initData and is zero before
     * that.
     */
    private int offsex = 0;
    /**
     * Id of the profile being shown, compared with the logged-in user's hx user to tell whether
     * the page is the viewer's own.
     */
    private String umallid = null;
    /**
     * A no-argument Handler is bound to the looper of the thread that constructs the activity, so
     * the header update runs there. Exceptions are caught and uploaded rather than thrown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case UPDATE_USER_MESSAGE:
                        updateUserMessageByUserBean();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                uploadException(e);
            }
        }
    };

    /**
     * Does nothing while userBean is null. Otherwise it copies every profile field into the
     * header, and a v_level above 1 shows the isMaster badge.
     */
    protected void updateUserMessageByUserBean() {
        if (userBean != null) {
            setTitleName(userBean.getNickname());
            // 头像
            ImageLoaderUtils.getinstance(VV001MasterDetailActivity.this).getImage(userAvatar,
                    userBean.getPhoto(), R.drawable.vm005_2_rollcall_boy_02);
            // 达人
            if (userBean.getV_level() > 1) {
                isMaster.setVisibility(View.VISIBLE);
            } else {
                isMaster.setVisibility(View.GONE);
            }
            // 关注
            userFollow.setText(userBean.getU_follow() < 0 ? "0" : ""
                    + userBean.getU_follow());
            // 游记
            userTravels.setText(userBean.getC1_travels() < 0 ? "0"
                    : "" + userBean.getC1_travels());
            // 粉丝
            userFans.setText(userBean.getU_fans() < 0 ? "0" : ""
                    + userBean.getU_fans());
            // 问答
            userQustion.setText(userBean.getC4_qustion() < 0 ? "0" : ""
                    + userBean.getC4_qustion());
            // 是否关注
            if (userBean.getSt_praise().equals("0")) {
                followBtn.setText("关注");
            } else {
                followBtn.setText("取消关注");
            }
        }
    }

    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void initData() throws Exception {
        // Both providers must exist before any request is sent; the profile query goes out here,
        // before the pager is built.
        meRequestPorvider = new MeRequestPorvider(this, this);
        porvider = new TravelsPorvider(this, this);

        meRequestPorvider.queryUserMessage("queryUserMessage",umallid);

        // One bundle is shared by all three fragments, which read the id under the key "umailId".
        Bundle bundle = new Bundle();
        bundle.putString("umailId", umallid);
        VV001_1MasterRouteFragment vv001_1 = new VV001_1MasterRouteFragment();
        vv001_1.setArguments(bundle);
        VV001_1MasterTravelsFragment vv001_2 = new VV001_1MasterTravelsFragment();
        vv001_2.setArguments(bundle);
        VV001_1MasterCommentFragment vv001_3 = new VV001_1MasterCommentFragment();
        vv001_3.setArguments(bundle);
        mData.add(vv001_1);
        mData.add(vv001_2);
        mData.add(vv001_3);
        mViewPager.setAdapter(new PMFragmentPagerAdapter(getSupportFragmentManager(), mData));
        // A limit equal to the page count keeps all three fragments alive while swiping instead of
        // recreating them.
        mViewPager.setOffscreenPageLimit(mData.size());
        // The display width is split evenly across the pages, so 1080 px gives 360 per tab.
        // Integer division drops any remainder, so 1000 px gives 333.
        offsex = MyApplication.getInstance().getDiaplayWidth() / mData.size();
        // The cast needs look_cursor's parent to be a FrameLayout, and look_cursor must already
        // have been found in initViewFromXML.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) look_cursor.getLayoutParams();
        lp.width = offsex;
        look_cursor.setLayoutParams(lp);
    }

    @Override
    public void initListener() throws Exception {
        // The chat button gets a listener only under the same condition that shows its icon in
        // initViewFromXML: a logged-in hx user that differs from umallid.
        findViewById(R.id.left_img).setOnClickListener(this);
        // 不是自己发私信
        if (UserInfo.getInstance() != null && !TextUtils.isEmpty(UserInfo.getInstance().getHx_user()) &&
                !UserInfo.getInstance().getHx_user().equals(umallid)) {
            findViewById(R.id.relative_right).setOnClickListener(this);
        }
        findViewById(R.id.userTribe).setOnClickListener(this);
        findViewById(R.id.userStore).setOnClickListener(this);
        findViewById(R.id.userFansLayout).setOnClickListener(this);
        findViewById(R.id.userFollowLayout).setOnClickListener(this);
        findViewById(R.id.userTravelsLayout).setOnClickListener(this);
        findViewById(R.id.userQustionLayout).setOnClickListener(this);
        followBtn.setOnClickListener(this);
        roadBtn.setOnClickListener(this);
        travelsBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                pageSelected(index);
            }
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // The cursor follows the finger: position 1 with an offset of 0.5 and offsex 360
                // gives 360 * 0.5 + 360 * 1 = 540 px.
                int resultValue = (int) (offsex * positionOffset
                        + offsex * position);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) look_cursor
                        .getLayoutParams();
                lp.leftMargin = resultValue;
                lp.width = offsex;
                look_cursor.setLayoutParams(lp);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void initViewFromXML(Bundle bundle) throws Exception {
        // Registers this activity for tab count updates; onDestroy clears the registration.
        setTitleBar(R.layout.title_one);
        setContent(R.layout.vv001_master_detail_activity);
        ListenerManager.getIntence().setOnMasterDetailTypeChanageListener(this);
        umallid = getIntent().getStringExtra("umallid");
        // 不是自己发私信
        if (UserInfo.getInstance() != null && !TextUtils.isEmpty(UserInfo.getInstance().getHx_user()) &&
                !UserInfo.getInstance().getHx_user().equals(umallid)) {
            ImageView right = (ImageView) findViewById(R.id.right);
            right.setImageResource(R.drawable.im_chat_icon);
            right.setVisibility(View.VISIBLE);
        }
        userAvatar = (ImageView) findViewById(R.id.userAvatar);
        isMaster = (View) findViewById(R.id.isMaster);
        userFollow = (TextView) findViewById(R.id.userFollow);
        userTravels = (TextView) findViewById(R.id.userTravels);
        userFans = (TextView) findViewById(R.id.userFans);
        userQustion = (TextView) findViewById(R.id.userQustion);
        followBtn = (TextView) findViewById(R.id.followBtn);
        // 如果是自己
        if (umallid.equals(UserInfo.getInstance().getHx_user())) {
            followBtn.setVisibility(View.GONE);
        }
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        roadBtn = (TextView) findViewById(R.id.roadBtn);
        travelsBtn = (TextView) findViewById(R.id.travelsBtn);
        commentBtn = (TextView) findViewById(R.id.commentBtn);
        look_cursor = findViewById(R.id.look_cursor);
    }

    @Override
    protected void onButtonClick(View v) throws Exception {
        // The base class handles the click first, and then the id-specific cases run.
        super.onButtonClick(v);
        try {
            switch (v.getId()) {
                case R.id.left_img:
                    finishActivity();
                    break;
                // 发私信
                case R.id.relative_right:
                    // Cases that need a logged-in user show a toast and open LoginActivity instead
                    // of going on.
                    if (!UserInfo.getInstance().isLogin()) {
                        showToast("请先登录");
                        startActivity(new Intent(this, LoginActivity.class));
                    } else {
                        Intent intent = new Intent(this, ChatActivity.class);
                        intent.putExtra("chatType", 1);
                        // The chat screen takes its id, name and avatar from userBean, so this
                        // case depends on the profile query having succeeded.
                        intent.putExtra("userId", userBean.getHx_user());
                        intent.putExtra("hisName", userBean.getNickname());
                        intent.putExtra("hisAvater", userBean.getPhoto());
                        startActivity(intent);
                    }
                    break;
                // 关注
                case R.id.followBtn:
                if (!UserInfo.getInstance().isLogin()) {
                    showToast("请先登录");
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // The request is chosen from the cached praise state, but the button label
                    // changes only when handleActionSuccess reports success.
                    if (userBean.getSt_praise().equals("0")) {
                        follow(userBean.getHx_user());
                    } else {
                        cancelFollow(userBean.getHx_user());
                    }
                }
                break;
                // 跳转部落
                case R.id.userTribe:
                    Intent userTribeIntent = new Intent(this, UserTribeActivity.class);
                    userTribeIntent.putExtra("umailId", umallid);
                    startActivity(userTribeIntent);
                    break;
                // 跳转游记
                case R.id.userTravelsLayout:
                    if (!UserInfo.getInstance().isLogin()) {
                        showToast("请先登录");
                        startActivity(new Intent(this, LoginActivity.class));
                    } else {
                        Intent userTravelsIntent = new Intent(this, SearchUserCatIndiaActivity.class);
                        // The same search screen serves travels and questions, told apart by type
                        // "1" here and "4" in the question case.
                        userTravelsIntent.putExtra("unmailId", umallid);
                        userTravelsIntent.putExtra("type", "1");
                        startActivity(userTravelsIntent);
                    }
                    break;
                // 跳转问答
                case R.id.userQustionLayout:
                    if (!UserInfo.getInstance().isLogin()) {
                        showToast("请先登录");
                        startActivity(new Intent(this, LoginActivity.class));
                    } else {
                        Intent userQustionIntent = new Intent(this, SearchUserCatIndiaActivity.class);
                        userQustionIntent.putExtra("unmailId", umallid);
                        userQustionIntent.putExtra("type", "4");
                        startActivity(userQustionIntent);
                    }
                    break;
                // 跳转关注
                case R.id.userFollowLayout:
                    if (!UserInfo.getInstance().isLogin()) {
                        showToast("请先登录");
                        startActivity(new Intent(this, LoginActivity.class));
                    } else {
                        Intent userFollowIntent = new Intent(this, MyMemberGuanzhuActivity.class);
                        // The first character of umallid is dropped before it is passed on. An
                        // empty id makes substring throw, and the catch below uploads the
                        // exception.
                        userFollowIntent.putExtra("userId", umallid.substring(1));
                        startActivity(userFollowIntent);
                    }
                    break;
                // 跳转粉丝
                case R.id.userFansLayout:
                    if (!UserInfo.getInstance().isLogin()) {
                        showToast("请先登录");
                        startActivity(new Intent(this, LoginActivity.class));
                    } else {
                        Intent userFansIntent = new Intent(this, MyMemberFensiActivity.class);
                        userFansIntent.putExtra("userId", umallid.substring(1));
                        startActivity(userFansIntent);
                    }
                    break;
                case R.id.userStore:
                    Intent intent = new Intent(this, UserStoreActivity.class);
                    intent.putExtra("umailId", umallid);
                    startActivity(intent);
                    break;
                case R.id.roadBtn:
                    // pageSelected is called directly because setCurrentItem on the page already
                    // shown does not fire onPageSelected, so the highlight would otherwise not
                    // refresh.
                    pageSelected(0);
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.travelsBtn:
                    pageSelected(1);
                    mViewPager.setCurrentItem(1);
                    break;
                case R.id.commentBtn:
                    pageSelected(2);
                    mViewPager.setCurrentItem(2);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception from a click case is uploaded and swallowed, so the activity stays
            // open.
            uploadException(e);
        }
    }

    // 取消关注接口
    private void cancelFollow(String userId) throws Exception {
        // The loading dialog is keyed by the same action name the request uses.
        showLoadingDialog("cancelFollow");
        ArrayMap<String, Object> params = new ArrayMap<String, Object>();
        Map<String, Object> adMap = new HashMap<String, Object>();
        // Cancelling sends the hx user with a leading minus sign, while follow sends it bare; both
        // send property "1".
        adMap.put("praisefor", "-" + userId);
        adMap.put("property", "1");
        params.put("ad", adMap);
        porvider.likeOption("cancelFollow", params);
    }

    // 关注接口
    private void follow(String userId) throws Exception {
        showLoadingDialog("follow");
        ArrayMap<String, Object> params = new ArrayMap<String, Object>();
        Map<String, Object> adMap = new HashMap<String, Object>();
        adMap.put("praisefor", userId);
        adMap.put("property", "1");
        params.put("ad", adMap);
        porvider.likeOption("follow", params);
    }
    @Override
    public void handleActionSuccess(String actionName, Object object) {
        try {
            // 获取用户信息
            if ("queryUserMessage".equals(actionName)) {
                // The profile is stored here but drawn only after mHandler delivers
                // UPDATE_USER_MESSAGE.
                userBean = (UserMessageBean) object;
                mHandler.sendEmptyMessage(UPDATE_USER_MESSAGE);
            } else if ("cancelFollow".equals(actionName)) {
                userBean.setSt_praise("0");
                followBtn.setText("关注");
            } else if ("follow".equals(actionName)) {
                userBean.setSt_praise("1");
                followBtn.setText("取消关注");
            }
        } catch (Exception e) {
            uploadException(e);
        }
    }

    /**
     * Clears all tab colors, then highlights one tab and moves the cursor to index * offsex, for
     * example 720 px for index 2 when offsex is 360. Any other index leaves every tab uncolored
     * and the cursor where it was.
     */
    protected void pageSelected(int index) {
        resetTabButtom();
        switch (index) {
            case 0:
                roadBtn.setTextColor(getResources().getColor(
                        R.color.color_FF9900));
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) look_cursor
                        .getLayoutParams();
                lp.leftMargin = 0;
                lp.width = offsex;
                look_cursor.setLayoutParams(lp);
                break;
            case 1:
                travelsBtn.setTextColor(getResources().getColor(
                        R.color.color_FF9900));
                lp = (FrameLayout.LayoutParams) look_cursor.getLayoutParams();
                lp.leftMargin = offsex;
                lp.width = offsex;
                look_cursor.setLayoutParams(lp);
                break;
            case 2:
                commentBtn.setTextColor(getResources().getColor(
                        R.color.color_FF9900));
                lp = (FrameLayout.LayoutParams) look_cursor.getLayoutParams();
                lp.leftMargin = 2 * offsex;
                lp.width = offsex;
                look_cursor.setLayoutParams(lp);
                break;
            default:
                break;
        }
    }

    /**
     * Sets all three tab labels back to the unselected color before pageSelected colors one of
     * them.
     */
    private void resetTabButtom() {
        roadBtn.setTextColor(getResources().getColor(R.color.color_323232));
        travelsBtn.setTextColor(getResources().getColor(R.color.color_323232));
        commentBtn.setTextColor(getResources().getColor(R.color.color_323232));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the ListenerManager registration so count updates no longer reach this activity
        // after it is destroyed.
        ListenerManager.getIntence().setOnMasterDetailTypeChanageListener(null);
    }
    @Override
    public void onMasterDetailTypeChanage(int type, String num) {
        switch (type) {
            case 0:
                roadBtn.setText("线路(" + num + ")");
                break;
            case 1:
                travelsBtn.setText("游记(" + num + ")");
                break;
            default:
                break;
        }
    }
}
