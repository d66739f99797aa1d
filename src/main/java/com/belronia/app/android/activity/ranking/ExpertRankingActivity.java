/*
 * Shows one guide's page: initViewFromXML binds views and reads the guide_id, price and nickName
 * extras, initData sizes the tab cursor and asks the provider for the guide's content, and
 * handleActionSuccess stores the returned LocalContentBean and posts message 0 so mHandler fills
 * the header and builds the three pages (routes, photos, comments). Tab clicks and swipes both go
 * through pageSelected, which recolours the tabs and moves a cursor one third of the screen wide.
 * The activity registers with ListenerManager so a route picked inside a page arrives in
 * onSelectRanking, which sets the shown price and enables reserving. Follow and collect clicks
 * call the provider, and their success callbacks update the labels and the follower count.
 */
package com.belronia.app.android.activity.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pami.adapter.PMFragmentPagerAdapter;
import com.pami.utils.ImageLoaderUtils;
import com.pami.widget.ChooseButton;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.activity.home.OrderDetailActivity;
import com.belronia.app.android.activity.message.ChatActivity;
import com.belronia.app.android.beans.LocalContentBean;
import com.belronia.app.android.beans.LocalPlaceList;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.fragment.CommentFragment;
import com.belronia.app.android.fragment.OtherRoadFragment;
import com.belronia.app.android.fragment.PhotoFragment;
import com.belronia.app.android.listener.ListenerManager;
import com.belronia.app.android.listener.SelectRankingRoadItemListener;
import com.belronia.app.android.requestporvider.LocalsPorvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家排行主页
 */
public class ExpertRankingActivity extends BelroNiaBaseActivity implements SelectRankingRoadItemListener{
	
	//右侧聊天按钮布局
	private RelativeLayout rightBtn = null;
	
	//整个界面的viewPage
	private ViewPager mViewPager = null;
	//viewPage需要显示的view集合
	private List<Fragment> mData = new ArrayList<Fragment>();

	//其它路线按钮
	private TextView otherRoadBtn = null;
	//照片按钮
	private TextView photoBtn = null;
	//评论按钮
	private TextView commentBtn = null;

	//下面的选择游标
	private View look_cursor = null;
	/**
	 * Width of one tab and of the cursor, set in initData to a third of the display width; it is
	 * also the cursor's left-margin step per page, e.g. a 1080 px display gives 360, so page 2
	 * puts the cursor at 720.
	 */
	private int offsex = 0;
	
	//导游 id
	private String guide_id = null;
	/**
	 * Daily price taken from the "price" extra, or from the loaded data when the caller passes
	 * none.
	 */
	private String thePrice;
	
	//resultbean
	private LocalContentBean requestBean = null;
	
	//头像
	private ImageView avatar = null;
	//昵称
	private TextView nickName = null;
	//是否身份证认证
	private ImageView isIdCard = null;
	//是否手机认证
	private ImageView isPhone = null;
	//是否有导游标识
	private ImageView isGuide = null;
	//价格
	private TextView price = null;
	//回复率
	private TextView applyRate = null;
	//选择的线路价格
	private TextView selectPrice = null;
	
	//粉丝数
	private TextView tv_fensi = null;
	
	//是否选择此线路
	private ChooseButton isSelectPrice = null;
	/**
	 * Starts true and is pushed to the switch in initViewFromXML, so selectPrice shows thePrice
	 * until the user turns the switch off.
	 */
	private boolean mIsSelectPrice = true;
	//provider
	private LocalsPorvider porvider = null;
	//关注按钮
	private TextView attentionTxtBtn = null;
	//收藏导游按钮
	private TextView collectionUser = null;
	
	/**
	 * Created with the activity, so messages run on the main thread; message 0 applies the loaded
	 * requestBean to the views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				updateUiByResult();
				// The isEmpty check builds the fragments and adapter only once, so a repeated
				// message 0 refreshes the header without adding duplicate pages.
				if(mData.isEmpty()){
					//有氧线路
					mData.add(new OtherRoadFragment(requestBean.getPlace_list()));
					//照片
					mData.add(new PhotoFragment(requestBean.getPics()));
					//评论
					mData.add(new CommentFragment(requestBean.getComments()));
					mViewPager.setAdapter(new PMFragmentPagerAdapter(
							getSupportFragmentManager(), mData));
					// The limit equals the page count, so all three pages stay alive once created
					// and keep their state while swiping.
					mViewPager.setOffscreenPageLimit(mData.size());
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		//初始化
		offsex = MyApplication.getInstance().getDiaplayWidth() / 3;
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) look_cursor
				.getLayoutParams();
		lp2.width = offsex;
		look_cursor.setLayoutParams(lp2);
		
		porvider = new LocalsPorvider(this, this);
		
		// The same action name tags the loading dialog and the request, and handleActionSuccess
		// branches on it.
		showLoadingDialog("getLocalContent");
		porvider.getLocalContent("getLocalContent", guide_id);
		
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.reserveBtn).setOnClickListener(this);
		findViewById(R.id.attentionIconBtn).setOnClickListener(this);
		collectionUser.setOnClickListener(this);
		attentionTxtBtn.setOnClickListener(this);
		//关注
		findViewById(R.id.guanzhuLayout).setOnClickListener(this);
		//粉丝
		findViewById(R.id.fensiLayout).setOnClickListener(this);
		//选择 线路
		otherRoadBtn.setOnClickListener(this);
		//照片选择
		photoBtn.setOnClickListener(this);
		//评论选择
		commentBtn.setOnClickListener(this);
		//右侧聊天按钮
		rightBtn.setOnClickListener(this);
		
		avatar.setOnClickListener(this);
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				pageSelected(index);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Moves the cursor with the finger: position 0 with offset 0.5 and offsex 360
				// gives leftMargin 180, halfway between the first and second tab.
				int resultValue = (int) (offsex * positionOffset + offsex * position);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) look_cursor
						.getLayoutParams();

				lp.leftMargin = (int) (resultValue);
				lp.width = offsex;
				look_cursor.setLayoutParams(lp);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		
		//是否选择此路线
		isSelectPrice.SetOnChangedListener(new ChooseButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean isChecked) {
				// The label uses thePrice, not the price of a route chosen through
				// onSelectRanking.
				mIsSelectPrice = isChecked;
				if(mIsSelectPrice){
					selectPrice.setText("￥" + thePrice);
				}else{
					selectPrice.setText("￥0");
				}
			}
		});
		
	}

	/**
	 * Resets all three tabs to gray, then highlights the tab at index and snaps the cursor to
	 * index times offsex; an index outside 0 to 2 leaves every tab gray. Called from the swipe
	 * listener and from tab clicks.
	 */
	protected void pageSelected(int index) {
		resetTabButtom();
		switch (index) {
		case 0:
			otherRoadBtn.setTextColor(getResources().getColor(
					R.color.button_color_bj));
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) look_cursor
					.getLayoutParams();
			lp.leftMargin = 0;
			lp.width = offsex;
			look_cursor.setLayoutParams(lp);
			break;
		case 1:
			photoBtn.setTextColor(getResources().getColor(
					R.color.button_color_bj));
			RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) look_cursor
					.getLayoutParams();
			lp1.leftMargin = offsex;
			lp1.width = offsex;
			look_cursor.setLayoutParams(lp1);
			break;
		case 2:
			commentBtn.setTextColor(getResources().getColor(
					R.color.button_color_bj));
			RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) look_cursor
					.getLayoutParams();
			lp2.leftMargin = offsex * 2;
			lp2.width = offsex;
			look_cursor.setLayoutParams(lp2);
			break;
		default:
			break;
		}
	}
	
	private void resetTabButtom() {
		otherRoadBtn.setTextColor(getResources().getColor(R.color.gray545454));
		photoBtn.setTextColor(getResources().getColor(R.color.gray545454));
		commentBtn.setTextColor(getResources().getColor(R.color.gray545454));
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		hideTitleBar();
		setContent(R.layout.expert_ranking_activity);
		
		// Cleared again in onDestroy; while registered, a route choice made in a page fragment
		// reaches onSelectRanking.
		ListenerManager.getIntence().setSelectRankingRoadItemListener(this);
		
		guide_id = getIntent().getStringExtra("guide_id");
		// May be null; handleActionSuccess then falls back to the price in the loaded data.
		thePrice = getIntent().getStringExtra("price");
		
		TextView title = (TextView) findViewById(R.id.left);
		title.setText(getIntent().getStringExtra("nickName") + "主页");
		
		ImageView call = (ImageView) findViewById(R.id.right);
		call.setImageResource(R.drawable.chat_icon);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		//路线，照片，评论按钮
		otherRoadBtn = (TextView) findViewById(R.id.otherRoadBtn);
		photoBtn = (TextView) findViewById(R.id.photoBtn);
		commentBtn = (TextView) findViewById(R.id.commentBtn);
		//游标
		look_cursor = findViewById(R.id.look_cursor);
		//以下为初始化 头像信息
		//头像
		avatar = (ImageView) findViewById(R.id.avatar);
		//昵称
		nickName = (TextView) findViewById(R.id.nickName);
		//身份证认证
		isIdCard = (ImageView) findViewById(R.id.isIdCard);
		//是否手机认证
		isPhone = (ImageView) findViewById(R.id.isPhone);
		//是否是导游
		isGuide = (ImageView) findViewById(R.id.isGuide);
		//价格
		price = (TextView) findViewById(R.id.price);
		//回复率
		applyRate = (TextView) findViewById(R.id.applyRate);
		
		rightBtn = (RelativeLayout) findViewById(R.id.relative_right);
		rightBtn.setVisibility(View.VISIBLE);
		
		//选择价格TextView
		selectPrice = (TextView) findViewById(R.id.selectPrice);
		
		//是否选择
		isSelectPrice = (ChooseButton) findViewById(R.id.isSelectPrice);
		// Keeps the switch in step with mIsSelectPrice from the start.
		isSelectPrice.setCheckStaus(mIsSelectPrice);
		//关注按钮
		attentionTxtBtn = (TextView) findViewById(R.id.attentionTxtBtn);
		
		tv_fensi = (TextView) findViewById(R.id.tv_fensi);
		
		collectionUser = (TextView) findViewById(R.id.collectionUser);
	}
	
	/**
	 * Copies requestBean into the header, run from mHandler after the load so requestBean and
	 * thePrice are set. A verification icon changes only when its flag equals 1; other values keep
	 * the layout's image. Tab labels get item counts, e.g. 4 photos give "照片(4)", and a null list
	 * leaves the layout's label.
	 */
	private void updateUiByResult(){
		//引导员基本信息填充
		//粉丝和关注
		TextView tv_guanzhu = (TextView) findViewById(R.id.tv_guanzhu);
		tv_guanzhu.setText(requestBean.getCare_count() + "");
		
		tv_fensi.setText(requestBean.getFollower_count() + "");
		
		//回复率
		applyRate.setText("回复率" + requestBean.getApply_rate());
		
		//头像
		ImageLoaderUtils.getinstance(this).getImage(avatar,
				requestBean.getAvatar());
		
		//昵称
		nickName.setText(requestBean.getNickname());
		//三个标识
		if(requestBean.getHas_idcard() == 1){
			isIdCard.setImageResource(R.drawable.guide_01_1);
		}
		if(requestBean.getHas_phone() == 1){
			isPhone.setImageResource(R.drawable.guide_02_1);
		}
		if(requestBean.getHas_guide() == 1){
			isGuide.setImageResource(R.drawable.guide_03_1);
		}
		
		price.setText(thePrice + "元/天");
		
		if(mIsSelectPrice){
			selectPrice.setText("￥" + thePrice);
		}else{
			selectPrice.setText("￥0");
		}
		
		//有氧信息
		if(requestBean.getPlace_list() != null){
			otherRoadBtn.setText("其它路线(" + requestBean.getPlace_list().size() + ")");
		}
		//照片
		if(requestBean.getPics() != null){
			photoBtn.setText("照片(" + requestBean.getPics().size() + ")");
		}
		
		//评论
		if(requestBean.getComments() != null){
			commentBtn.setText("评论(" + requestBean.getComments().size() + ")");
		}
		
		// An is_cared of 1 means already followed; the click handler reads the same flag to choose
		// cancel_care or care_guide.
		if(requestBean.getIs_cared() == 1){
			attentionTxtBtn.setText("取消关注");
		}else{
			attentionTxtBtn.setText("关注");
		}
	}
	
	/**
	 * Any exception thrown by a branch is caught and printed rather than passed on.
	 */
	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.avatar:
				Intent ittt = new Intent(
						ExpertRankingActivity.this,
						ExpertRankingInfoActivity.class);
				// Hands over the whole bean; ExpertRankingInfoActivity reads it back with
				// getSerializableExtra.
				ittt.putExtra("data", requestBean);
				startActivity(ittt);
				break;
			case R.id.guanzhuLayout:
				//进入关注页面
				Intent intent = new Intent(this, FollowActivity.class);
				intent.putExtra("user_id", requestBean.getUid());
				startActivity(intent);
				break;
			case R.id.fensiLayout:
				//进入粉丝列表
				Intent fensiIntent = new Intent(this, FenSiActivity.class);
				fensiIntent.putExtra("user_id", requestBean.getUid());
				startActivity(fensiIntent);
				break;
			case R.id.otherRoadBtn:
				//有氧路线
				mViewPager.setCurrentItem(0);
				// The explicit call styles the tab even when the pager is already on that page and
				// no page-change event fires.
				pageSelected(0);
				break;
			case R.id.photoBtn:
				//照片
				mViewPager.setCurrentItem(1);
				pageSelected(1);
				break;
			case R.id.commentBtn:
				//评论
				mViewPager.setCurrentItem(2);
				pageSelected(2);
				break;
			case R.id.attentionTxtBtn:
			case R.id.attentionIconBtn:
				//关注
				if(UserInfo.getInstance().isLogin(this)){
					//判断是否已关注
					if(requestBean.getIs_cared() == 1){
						showLoadingDialog("cancel_care");
						porvider.cancel_care("cancel_care", requestBean.getUid());
					}else{
						showLoadingDialog("care_guide");
						porvider.care_guide("care_guide", requestBean.getUid());
					}
				}else{
					showToast("请先登录");
				}
				break;
			case R.id.left_img:
				//关闭
				finishActivity();
				break;
			case R.id.relative_right:
				//与它聊天
				if(UserInfo.getInstance().isLogin()){
					Intent it = new Intent(ExpertRankingActivity.this, 
							ChatActivity.class);
					it.putExtra("chatType", 1);
					// The chat partner is identified by the bean's hx_uname; nickname and avatar
					// go along for display.
					it.putExtra("userId", requestBean.getHx_uname());
					//用户昵称
					it.putExtra("hisName", requestBean.getNickname());
					it.putExtra("hisAvater", requestBean.getAvatar());
					startActivity(it);
				}else{
					showToast("请先登录");
					startActivity(new Intent(ExpertRankingActivity.this, LoginActivity.class));
				}
				break;
			case R.id.collectionUser:
				//收藏用户
				if(UserInfo.getInstance().isLogin(this)){
					// The collect state is read from the button's own text, which only the collect
					// and cancel success callbacks change.
					if("取消收藏".equals(collectionUser.getText().toString())){
						showLoadingDialog("cancelCollectionExpert");
						porvider.cancelCollectionExpert("cancelCollectionExpert", requestBean.getGuide_id());
					}else{
						showLoadingDialog("collectionExpert");
						porvider.collectionExpert("collectionExpert", requestBean.getGuide_id());
					}
				}else{
					showToast("请先登陆");
				}
				break;
			case R.id.reserveBtn:
				//预定
				if(selectLocalPlaceList == null){
					showToast("请先选择路线。");
					return;
				}
				
				if(!UserInfo.getInstance().isLogin(this)){
					showToast("请先登录");
					return;
				}
				
				Intent intent2 = new Intent(this, OrderDetailActivity.class);
				intent2.putExtra("sightSpotImage", selectLocalPlaceList.getCover());
				intent2.putExtra("place_title", selectLocalPlaceList.getName());
				intent2.putExtra("place_id", selectLocalPlaceList.getId());
				intent2.putExtra("s_time", selectLocalPlaceList.getS_time());
				intent2.putExtra("e_time", selectLocalPlaceList.getE_time());
				intent2.putExtra("location", selectLocalPlaceList.getLocation());
				// 天数
				intent2.putExtra("day_count", selectLocalPlaceList.getDay_count() + "");
				// 单价 
				intent2.putExtra("price", selectLocalPlaceList.getPrice());
				// 部落
				intent2.putExtra("tribe_name", selectLocalPlaceList.getTribe_name());
				startActivity(intent2);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		// Keeps the bean, takes its price only when no extra gave one, and hands view work to
		// mHandler.
		if ("getLocalContent".equals(actionName)) {
			requestBean = (LocalContentBean) object;
			if(thePrice == null){
				thePrice = requestBean.getPrice();
			}
			mHandler.sendEmptyMessage(0);
		}else if(actionName.equals("care_guide")){
			// Adjusts the follower count locally instead of reloading: "12" becomes "13", and an
			// empty label becomes "1".
			String fensiNumStr = tv_fensi.getText().toString();
			if(!TextUtils.isEmpty(fensiNumStr)){
				int fensiNum = Integer.parseInt(fensiNumStr);
				fensiNum++;
				tv_fensi.setText(fensiNum + "");
			}else{
				tv_fensi.setText("1");
			}
			requestBean.setIs_cared(1);
			attentionTxtBtn.setText("取消关注");
		}else if(actionName.equals("cancel_care")){
			String fensiNumStr = tv_fensi.getText().toString();
			// On cancel an empty label is left unchanged.
			if(!TextUtils.isEmpty(fensiNumStr)){
				int fensiNum = Integer.parseInt(fensiNumStr);
				fensiNum--;
				tv_fensi.setText(fensiNum + "");
			}
			requestBean.setIs_cared(0);
			attentionTxtBtn.setText("关注");
		}else if("collectionExpert".equals(actionName)){
			collectionUser.setText("取消收藏");
		}else if("cancelCollectionExpert".equals(actionName)){
			collectionUser.setText("收藏");
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the registration so the manager no longer points at this destroyed activity.
		ListenerManager.getIntence().setSelectRankingRoadItemListener(null);
	}
	
	/**
	 * Route chosen in the routes page; null until a choice arrives, which blocks reserving.
	 */
	private LocalPlaceList selectLocalPlaceList = null;

	@Override
	public void onSelectRanking(LocalPlaceList localPlaceList) {
		selectLocalPlaceList = localPlaceList;
		// A null selection resets the shown price to ￥0.
		if(selectLocalPlaceList != null){
			selectPrice.setText("￥" + selectLocalPlaceList.getPrice());
		}else{
			selectPrice.setText("￥0");
		}
	}
	
}
