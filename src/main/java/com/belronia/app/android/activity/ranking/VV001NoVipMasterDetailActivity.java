/*
 * Shows another user's profile, identified by the "umallid" intent extra, with counts, a master
 * badge, follow and chat actions and a one-page travels pager. initViewFromXML reads the extra and
 * binds the views that initData and initListener then use, so it has to run before them. initData
 * starts the profile query, and handleActionSuccess receives it under "queryUserMessage", stores
 * userBean and posts UPDATE_USER_MESSAGE so updateUserMessageByUserBean fills the views. Clicks go
 * through onButtonClick, whose follow toggle sends follow or cancelFollow and, on success, flips
 * userBean's st_praise and the button label without querying again.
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
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.activity.message.ChatActivity;
import com.belronia.app.android.activity.travels.SearchUserCatIndiaActivity;
import com.belronia.app.android.activity.tribe.MyMemberFensiActivity;
import com.belronia.app.android.activity.tribe.MyMemberGuanzhuActivity;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.beans.UserMessageBean;
import com.belronia.app.android.fragment.VV001_1MasterTravelsFragment;
import com.belronia.app.android.requestporvider.MeRequestPorvider;
import com.belronia.app.android.requestporvider.TravelsPorvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VV001NoVipMasterDetailActivity extends BelroNiaBaseActivity{
	private UserMessageBean userBean=null;
	private MeRequestPorvider meRequestPorvider=null;
	private TravelsPorvider porvider=null;
	private ImageView userAvatar=null;
	private View isMaster=null;
    private TextView userFollow=null;
    private TextView userTravels=null;
    private TextView userFans=null;
    private TextView userQustion=null;
    private TextView followBtn=null;
    private ViewPager mViewPager=null;
    private List<Fragment> mData=new ArrayList<Fragment>();
    private TextView roadBtn=null;
    private TextView travelsBtn=null;
    private View look_cursor=null;
    private static final int UPDATE_USER_MESSAGE=0x00;
    /**
     * Display width, used both as the cursor's width and as the step the cursor moves per page.
     */
    private int offsex=0;
    private String umallid=null;
	/**
	 * A Handler built with no Looper binds to the thread that creates the activity, so the view
	 * update runs on that thread, and any exception it throws is passed to uploadException.
	 */
	private Handler mHandler=new Handler(){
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
   		};
   	};
	
	/**
	 * Does nothing until the query has stored userBean, so an early message leaves the placeholder
	 * views as they are.
	 */
	protected void updateUserMessageByUserBean() {
		if(userBean != null){
			setTitleName(userBean.getNickname());
			ImageLoaderUtils.getinstance(this).getImage(userAvatar, userBean.getPhoto(),R.drawable.vm005_2_rollcall_boy_02);
			// Only levels above 1 show the badge; a level of 0 or 1 hides it.
			if(userBean.getV_level() > 1){
				isMaster.setVisibility(View.VISIBLE);
			}else{
				isMaster.setVisibility(View.GONE);
			}
			// Negative counts are shown as "0", so -1 displays "0" while 12 displays "12"; the
			// same rule holds for the three counts below.
			userFollow.setText((userBean.getU_follow() <0)?"0":userBean.getU_follow()+"");
			userTravels.setText((userBean.getC1_travels() <0)?"0":userBean.getC1_travels()+"");
			userFans.setText((userBean.getU_fans() <0)?"0":userBean.getU_fans()+"");
			userQustion.setText((userBean.getC4_qustion() <0)?"0":userBean.getC4_qustion()+"");
			// st_praise "0" means the viewer does not follow this user, so the button offers to
			// follow; any other value offers to unfollow.
			if(userBean.getSt_praise().equals("0")){
				followBtn.setText("关注");
			}else{
				followBtn.setText("取消关注");
			}
		}
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		offsex=MyApplication.getInstance().getDiaplayWidth();
		FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams)look_cursor.getLayoutParams();
   		// One page spans the full width, so the cursor is as wide as the screen.
   		lp.width=offsex;
   		look_cursor.setLayoutParams(lp);
		   
		meRequestPorvider=new MeRequestPorvider(this, this);
		porvider=new TravelsPorvider(this, this);
		// The result arrives in handleActionSuccess under this same action name.
		meRequestPorvider.queryUserMessage("queryUserMessage",umallid);
		Bundle bundle=new Bundle();
		// The fragment reads the user id from its arguments under the key "umailId".
		bundle.putString("umailId", umallid);
		
		VV001_1MasterTravelsFragment vv001_2=new VV001_1MasterTravelsFragment();
		vv001_2.setArguments(bundle);
		mData.add(vv001_2);
		
		mViewPager.setAdapter(new PMFragmentPagerAdapter(getSupportFragmentManager(), mData));
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		// The chat click is only wired when the same condition that shows the chat icon holds, so
		// a user never opens a chat with themselves and a logged-out viewer gets no chat action.
		if(UserInfo.getInstance()!=null && !TextUtils.isEmpty(UserInfo.getInstance().getHx_user()) && !UserInfo.getInstance().getHx_user().equals(umallid)){
		findViewById(R.id.relative_right).setOnClickListener(this);
		}
		findViewById(R.id.userTribe).setOnClickListener(this);
		findViewById(R.id.userFansLayout).setOnClickListener(this);
	    findViewById(R.id.userFollowLayout).setOnClickListener(this);
	    findViewById(R.id.userTravelsLayout).setOnClickListener(this);
	    findViewById(R.id.userQustionLayout).setOnClickListener(this);
	    followBtn.setOnClickListener(this);
	    roadBtn.setOnClickListener(this);
	    travelsBtn.setOnClickListener(this);
	    mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				pageSelected(index);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Left margin is the page index plus the scroll fraction, times the width; at
				// width 1080, page 0 and fraction 0.5 the cursor sits at 540.
				int resultValue=(int)(offsex*arg1+offsex*arg0);
				FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams)look_cursor.getLayoutParams();
				lp.leftMargin=resultValue;
				lp.width=offsex;
				look_cursor.setLayoutParams(lp);
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	/**
	 * Resets both tab colours, then highlights the chosen tab and snaps the cursor to the left
	 * edge at full width; an index other than 0 or 1 only resets the colours.
	 */
	protected void pageSelected(int index){
		resetTabButtom();
		switch (index) {
		case 0:
			roadBtn.setTextColor(getResources().getColor(R.color.color_FF9900));
			FrameLayout.LayoutParams lp=(android.widget.FrameLayout.LayoutParams) look_cursor.getLayoutParams();
			lp.leftMargin=0;
			lp.width=offsex;
			look_cursor.setLayoutParams(lp);
			break;
		case 1:
			travelsBtn.setTextColor(getResources().getColor(R.color.color_FF9900));
			lp=(android.widget.FrameLayout.LayoutParams) look_cursor.getLayoutParams();
			// The travels page is the only page here, so the cursor stays under it.
			lp.leftMargin=0;
			lp.width=offsex;
			look_cursor.setLayoutParams(lp);
			break;
		default:
			break;
		}
	}

	private void resetTabButtom() {
		roadBtn.setTextColor(getResources().getColor(R.color.color_323232));
		travelsBtn.setTextColor(getResources().getColor(R.color.color_323232));
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.vv001_master_detail_activity);
		umallid=getIntent().getStringExtra("umallid");
		//自己不能聊天
		if(UserInfo.getInstance()!=null && !TextUtils.isEmpty(UserInfo.getInstance().getHx_user()) && !UserInfo.getInstance().getHx_user().equals(umallid)){
			ImageView right=(ImageView)findViewById(R.id.right);
			right.setImageResource(R.drawable.im_chat_icon);
			right.setVisibility(View.VISIBLE);
		}
		
		userAvatar=(ImageView)findViewById(R.id.userAvatar);
		isMaster=findViewById(R.id.isMaster);
		userFollow=(TextView)findViewById(R.id.userFollow);
		userTravels=(TextView)findViewById(R.id.userTravels);
		userFans=(TextView)findViewById(R.id.userFans);
		userQustion=(TextView)findViewById(R.id.userQustion);
		followBtn=(TextView)findViewById(R.id.followBtn);
		// followBtn and roadBtn start hidden, and no code in this class makes them visible again.
		followBtn.setVisibility(View.GONE);
		mViewPager=(ViewPager)findViewById(R.id.mViewPager);
		roadBtn=(TextView)findViewById(R.id.roadBtn);
		roadBtn.setVisibility(View.GONE);
		travelsBtn=(TextView)findViewById(R.id.travelsBtn);
		look_cursor=findViewById(R.id.look_cursor);
	}

	@Override
	protected void onButtonClick(View v) throws Exception {
		// The base class handles the click first; exceptions from the switch below are reported
		// through uploadException rather than propagated.
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.commentBtn:
				pageSelected(2);
				mViewPager.setCurrentItem(2);
				break;
			case R.id.left_img:
				finishActivity();
				break;
			case R.id.relative_right:
				Intent intent=new Intent(this, ChatActivity.class);
				intent.putExtra("chatType",1);
				intent.putExtra("userId", userBean.getHx_user());
				intent.putExtra("hisName", userBean.getNickname());
				intent.putExtra("hisAvater", userBean.getPhoto());
				startActivity(intent);
				break;
			case R.id.followBtn:
				// userBean's hx_user is the target of both requests.
				if(userBean.getSt_praise().equals("0")){
					follow(userBean.getHx_user());
				}else{
					cancelFollow(userBean.getHx_user());
				}
				break;
			case R.id.userTribe:
				Intent i=new Intent(this, UserTribeActivity.class);
				i.putExtra("umailId", umallid);
				startActivity(i);
				break;
			case R.id.userQustionLayout:
				Intent testIt=new Intent(this,SearchUserCatIndiaActivity.class);
				// Type "4" is sent from the questions block and "1" from the travels block, with
				// the same id key.
				testIt.putExtra("unmailId", umallid);
				testIt.putExtra("type", "4");
				startActivity(testIt);
				break;
			case R.id.travelsBtn:
				pageSelected(1);
				mViewPager.setCurrentItem(1);
				break;
			case R.id.userFollowLayout:
				Intent intent2=new Intent(this,MyMemberGuanzhuActivity.class);
				// substring(1) drops the first character of umallid; a null or empty umallid
				// throws here, and the catch below reports it.
				intent2.putExtra("userId", umallid.substring(1));
				startActivity(intent2);
				break;
			case R.id.userTravelsLayout:
				Intent intent3=new Intent(this,SearchUserCatIndiaActivity.class);
				intent3.putExtra("unmailId", umallid);
				intent3.putExtra("type", "1");
				startActivity(intent3);
				break;
			case R.id.userFansLayout:
				Intent intent1=new Intent(this,MyMemberFensiActivity.class);
				intent1.putExtra("userId", umallid.substring(1));
				startActivity(intent1);
				break;
			case R.id.roadBtn:
				pageSelected(0);
				mViewPager.setCurrentItem(0);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}
	//取消关注
	private void cancelFollow(final String itemId) throws Exception{
		showLoadingDialog("cancelFollow");
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		// The request differs from follow only in this leading "-" on the target id and in the
		// action name.
		adMap.put("praisefor", "-"+itemId);
		adMap.put("property", "1");
		params.put("ad", adMap);
		porvider.likeOption("cancelFollow", params);
	}
	
    //关注
	private void follow(final String itemId) throws Exception{
		// The action name passed to the provider is the one handleActionSuccess matches to update
		// the follow state.
		showLoadingDialog("follow");
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		adMap.put("praisefor", itemId);
		adMap.put("property", "1");
		params.put("ad", adMap);
		porvider.likeOption("follow", params);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		try {
			if("queryUserMessage".equals(actionName)){
				userBean=(UserMessageBean)object;
				// The stored bean is rendered through mHandler instead of directly from here.
				mHandler.sendEmptyMessage(UPDATE_USER_MESSAGE);
			}else if("cancelFollow".equals(actionName)){
				// Local state is flipped so the next click sends follow; the counts shown are not
				// refreshed.
				userBean.setSt_praise("0");
				followBtn.setText("关注");
			}else if("follow".equals(actionName)){
				userBean.setSt_praise("1");
				followBtn.setText("取消关注");
			}
	    } catch (Exception e) {
	    	uploadException(e);
	    }
	}
}
