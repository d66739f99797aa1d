/*
 * Shows the detail page for one place, identified by the "place_id" intent extra: a picture
 * banner, guide info, trip facts and four tabbed WebViews. initData asks SightSpotPorvider for the
 * detail. handleActionSuccess stores the SightSpotDetailBean in result and posts message 0 to
 * mHandler, which loads the WebView URLs and fills the views through updateUiByResult. The same
 * handler drives the banner: each UPDETA_VIEW_PAGE message advances one page and re-posts itself
 * every 4000 ms, until stopCarouselImage removes it. Collect and cancel requests flip result's
 * has_collect, and leaving returns that value to the caller as the "isCollect" extra.
 */
package com.belronia.app.android.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pami.utils.ImageLoaderUtils;
import com.pami.utils.MLog;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.activity.ranking.ExpertRankingActivity;
import com.belronia.app.android.adapter.CarouselImageAdapter;
import com.belronia.app.android.beans.HomeBannerBean;
import com.belronia.app.android.beans.PicsBean;
import com.belronia.app.android.beans.SightSpotDetailBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.fixed.FixedScroller;
import com.belronia.app.android.requestporvider.SightSpotPorvider;
import com.belronia.app.android.transformer.BannerTransformer;
import com.belronia.app.android.widget.RoundDot;
import com.belronia.app.android.widget.ShareDialog;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Most click handlers and the key handler read result, which stays null until the detail request
 * succeeds.
 */
public class SightSpotDetailActivity extends BelroNiaBaseActivity 
{
	private WebView mWebView1 = null;			//专家建议
	private WebView mWebView2 = null;			//地点介绍
	private WebView mWebView3 = null;			//预定说明
	private WebView mWebView4 = null;			//装备介绍
	
	/**
	 * Read once in initViewFromXML; sent with the detail request and shown in the share text.
	 */
	private String place_id = null;				//地点id
	private SightSpotPorvider porvider = null;
	private SightSpotDetailBean result = null;
	
	private TextView consultTv = null;		//专家建议
	private TextView sightSpotTv = null;		//地点介绍
	private ImageView collectBtn = null;		//收藏
	
	private TextView sightSpotName = null;		//图片上的标题
	private ImageView userAvatar = null;		//头像
	private TextView userNickName = null;		//昵称
	private TextView userAge = null;			//年龄
	private ImageView userSex = null;		//性别  
	private TextView userTribe = null;			//部落
	private TextView startOffLocation = null;	//出发地址
	
	
	private TextView activityTime = null;		//活动时间
	private TextView signTime = null;			//报名时间
	private TextView policyTv = null;			//退定政策
	private TextView priceTv = null;			//价格
	private TextView totalPrice = null;			//总价
	private TextView member_limit = null;		//成员限制
	
	private TextView predetermined_description = null;	//预定说明
	private TextView equipment = null;					//装备介绍

	private boolean userIsLogin = true;
	
	private UMSocialService mController = null;
	
	
	private ScrollView mScrollView = null;
	private ViewPager detailBannerViewPager = null; 	//轮播视图
	/**
	 * Filled once per picture in updateUiByResult. Its size is the modulus that maps a banner
	 * position back to a dot index.
	 */
	private List<HomeBannerBean> viewPagerData = new ArrayList<HomeBannerBean>();		//轮播数据
	private CarouselImageAdapter adapter = null;		//轮播适配器
	/**
	 * The adapter turns page 0 into page viewPagerData.size(), so the banner starts on the first
	 * picture with room to page backward as well as forward.
	 */
	private int pageStartIndex = 0;				//轮播图片开始位置
	public static final int UPDETA_VIEW_PAGE = 1;			//更新轮播图
	/**
	 * Delay between automatic banner steps once the loop is running; the no-argument
	 * startCarouselImage uses the same 4000 ms for its first step.
	 */
	private static final int sleepTime = 4000;					//轮播图停留时间
	/**
	 * Guards against two message chains running at once. It is set by startCarouselImage and
	 * cleared by stopCarouselImage.
	 */
	private boolean carouselImageIsRuning = false;					//顶部轮播
	/**
	 * Reflective handle on ViewPager's private scroller field. It is looked up once, then reused
	 * to install a FixedScroller.
	 */
	private Field mScroller = null;									//对viewpager翻页速度进行设置
	private Interpolator sInterpolator = null;						//轮播图差值
	private LinearLayout dotLayout = null;		//圆点布局
	/**
	 * One RoundDot per picture, kept in the same order as viewPagerData so index i marks picture
	 * i.
	 */
	private List<RoundDot> dots = new ArrayList<RoundDot>();	//圆点集合布局
	
	
	/**
	 * Binds the views, reads the place id and sizes the banner. It also swaps in a custom page
	 * scroller, so it must run before anything touches detailBannerViewPager.
	 */
	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception 
	{
		hideTitleBar();
		setContent(R.layout.sight_spot_detail_activity);
		
		place_id = getIntent().getStringExtra("place_id");
		
		TextView lookAllCommentTv = (TextView) findViewById(R.id.lookAllCommentTv);
		lookAllCommentTv.setText(Html.fromHtml("<u>查看所有评论</u>"));
		
		
		mWebView1 = (WebView) findViewById(R.id.mWebView1);
		mWebView2 = (WebView) findViewById(R.id.mWebView2);
		mWebView3 = (WebView) findViewById(R.id.mWebView3);
		mWebView4 = (WebView) findViewById(R.id.mWebView4);
		initWebView(mWebView1);
		initWebView(mWebView2);
		initWebView(mWebView3);
		initWebView(mWebView4);
		
		sightSpotTv = (TextView) findViewById(R.id.sightSpotTv);
		consultTv = (TextView) findViewById(R.id.consultTv);
		collectBtn = (ImageView) findViewById(R.id.collectBtn);
		
		userAvatar = (ImageView) findViewById(R.id.userAvatar);
		sightSpotName = (TextView) findViewById(R.id.sightSpotName);
		userNickName = (TextView) findViewById(R.id.userNickName);
		userAge = (TextView) findViewById(R.id.userAge);
		userSex = (ImageView) findViewById(R.id.userSex);
		userTribe = (TextView) findViewById(R.id.userTribe);
		
		startOffLocation = (TextView) findViewById(R.id.startOffLocation);
		activityTime = (TextView) findViewById(R.id.activityTime);
		signTime = (TextView) findViewById(R.id.signTime);
		predetermined_description = (TextView) findViewById(R.id.predetermined_description);
		equipment = (TextView) findViewById(R.id.equipment);
		
		policyTv = (TextView) findViewById(R.id.policyTv);
		priceTv = (TextView) findViewById(R.id.priceTv);
		totalPrice = (TextView) findViewById(R.id.totalPrice);
		member_limit = (TextView) findViewById(R.id.member_limit);
		
		mScrollView = (ScrollView) findViewById(R.id.mScrollView);
		
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		
		detailBannerViewPager = (ViewPager) findViewById(R.id.detailBannerViewPager);				//轮播图
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);									//圆点布局
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) detailBannerViewPager.getLayoutParams();		//轮播图布局参数
		// Keeps the banner at a 720:430 width-to-height ratio. For example, a 1080 px wide display
		// gives 1080 * 430 / 720 = 645 px of height.
		lp.height = MyApplication.getInstance().getDiaplayWidth() * 430 / 720;						//设置轮播图高度
		detailBannerViewPager.setLayoutParams(lp);														//设置轮播图布局参数
		
		// The Field lookup and the interpolator are made only on first use. A new FixedScroller is
		// still installed on every call below.
		if (mScroller == null) //判断mScroller是否为空
		{
			mScroller = ViewPager.class.getDeclaredField("mScroller");//viewPager中辅助变量mScroller为private访问权限，我们获取该属性
			mScroller.setAccessible(true);//设置mScroller可访问
			sInterpolator = new AccelerateDecelerateInterpolator();
		}
		
		// The scroller gets the banner's own context and the accelerate-decelerate interpolator,
		// so page changes ease in and out.
		FixedScroller scroller = new FixedScroller(detailBannerViewPager.getContext(), sInterpolator);
		mScroller.set(detailBannerViewPager, scroller);//设置mScroller的值为我们自定义的scroller
		
		// The true argument asks ViewPager to draw pages in reverse order while BannerTransformer
		// animates them.
		detailBannerViewPager.setPageTransformer(true, new BannerTransformer());
	}

	/**
	 * Applies the same settings to each of the four tab WebViews: JavaScript, DOM storage,
	 * database, zoom and file access are on, and the HTTP cache mode is LOAD_NO_CACHE.
	 */
	private void initWebView(WebView webView) throws Exception 
	{
		WebSettings webSettings = webView.getSettings();          
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);  
		webSettings.setPluginState(WebSettings.PluginState.ON);  
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportZoom(true);
		webSettings.setSavePassword(true);
		webSettings.setAppCacheEnabled(true); 
		webSettings.setDatabaseEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  // 不使用缓存
		webSettings.setGeolocationEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webView.requestFocus();
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
	}
	
	/**
	 * All clicks registered in initListener end here. Any exception is caught and printed, so a
	 * failed action leaves the screen as it was.
	 */
	@Override
	protected void onButtonClick(View v) 
	{
		try
		{
			super.onButtonClick(v);
			switch (v.getId())
			{
				// The avatar and the itinerary button share one branch. Both open the guide's page
				// with its id and nickname.
				case R.id.userAvatar:	//头像
				case R.id.lookUserRoad:		//查看茶官行程
					
					Intent intent = new Intent(this, ExpertRankingActivity.class);
					intent.putExtra("guide_id", result.getGid());
					intent.putExtra("nickName", result.getGname());
					startActivity(intent);
					break;
					
				// Passes the fields the order screen needs straight from result. day_count is
				// turned into a String with + "".
				case R.id.placeOrderBtn:			//立即预定
					
					Intent intent3 = new Intent(this, OrderDetailActivity.class);
					intent3.putExtra("sightSpotImage", result.getCover());
					intent3.putExtra("place_title", result.getPlace_title());
					intent3.putExtra("place_id", result.getPlace_id());
					intent3.putExtra("price", result.getPrice());
					intent3.putExtra("tribe_name", result.getTribe_name());
					intent3.putExtra("s_time", result.getS_time());
					intent3.putExtra("location", result.getLocation());
					intent3.putExtra("e_time", result.getE_time());
					intent3.putExtra("day_count", result.getDay_count()+"");
					startActivity(intent3);
					break;
				case R.id.backBtn:	//返回键
					
					Intent intent2 = new Intent();
					// Reports the same isCollect extra as onKeyDown so the caller sees the current
					// collect state; like onKeyDown it is skipped while the detail has not loaded.
					if (result != null)
					{
						intent2.putExtra("isCollect", result.getHas_collect());
						setResult(Activity.RESULT_OK, intent2);
					}
					finishActivity();
					break;
				
				case R.id.shareBtn:			//分享按钮
					
					ShareDialog dialog = new ShareDialog();
					Bundle bundle = new Bundle();
					// The share dialog gets the place id under "umallid", prefixed with a label,
					// plus the cover image URL from result.
					bundle.putString("umallid", "地点ID：" + place_id);
					dialog.setArguments(bundle);
					dialog.setShareTitle("游猫旅行");
					dialog.setShareContent("游猫，一个让你心动身也动的地方，找到更多兴趣好友，让当地达人带您玩转中国！");
					dialog.setShareUrl("http://www.travel-app.example");
					dialog.setBitmapUrl(result.getCover());
					dialog.setReserved("");
					dialog.show(getSupportFragmentManager(), "ShareDialog");
					break;

				case R.id.collectBtn:		// 取消收藏和收藏
					
					// A logged-out user only gets a toast, and no request is sent. userIsLogin is
					// set false but not read in this class.
					if (!UserInfo.getInstance().isLogin(this))
					{
						userIsLogin = false;
						showToast("请先登录。");
						return;
					}
					
					// Chooses the request from the current state. 1 means collected, so it
					// cancels; any other value collects. The action names match the branches in
					// handleActionSuccess, which update has_collect and the icon.
					if (result.getHas_collect() == 1)		//handleActionSuccess已经更新了数据
					{
						porvider.cancelCollectSightSpot("cancelCollectSightSpot", result.getPlace_id());
					}else
					{
						porvider.collectSightSpot("collectSightSpot", result.getPlace_id());
					}
					
					break;
					
				// Each of the four tab cases shows exactly one WebView, hides the other three,
				// greys the other tab labels and colours the chosen one.
				case R.id.consultTv:		//专家建议
					
					
					mWebView1.setVisibility(View.VISIBLE);
					mWebView2.setVisibility(View.GONE);
					mWebView3.setVisibility(View.GONE);
					mWebView4.setVisibility(View.GONE);
					
					sightSpotTv.setTextColor(getResources().getColor(R.color.search_condition_txt_color));
					predetermined_description.setTextColor(getResources().getColor(R.color.search_condition_txt_color));
					equipment.setTextColor(getResources().getColor(R.color.search_condition_txt_color));
					consultTv.setTextColor(getResources().getColor(R.color.sight_spot_tab_select_tv_color));
					
					break;
					
				case R.id.sightSpotTv:		//地点介绍
					
					mWebView1.setVisibility(View.GONE);
					mWebView2.setVisibility(View.VISIBLE);
					mWebView3.setVisibility(View.GONE);
					mWebView4.setVisibility(View.GONE);
					
					consultTv.setTextColor(getResources().getColor(R.color.search_condition_txt_color));
					predetermined_description.setTextColor(getResources().getColor(R.color.search_condition_txt_color));
					equipment.setTextColor(getResources().getColor(R.color.search_condition_txt_color));
					sightSpotTv.setTextColor(getResources().getColor(R.color.sight_spot_tab_select_tv_color));
					
					break;
					
				case R.id.predetermined_description:		//预定说明
					
					mWebView1.setVisibility(View.GONE);
					mWebView2.setVisibility(View.GONE);
					mWebView3.setVisibility(View.VISIBLE);
					mWebView4.setVisibility(View.GONE);
					
					sightSpotTv.setTextColor(getResources().getColor(R.color.search_condition_txt_color));
					consultTv.setTextColor(getResources().getColor(R.color.search_condition_txt_color));
					equipment.setTextColor(getResources().getColor(R.color.search_condition_txt_color));
					predetermined_description.setTextColor(getResources().getColor(R.color.sight_spot_tab_select_tv_color));
					break;
					
				case R.id.equipment:		//所需装备
					
					mWebView1.setVisibility(View.GONE);
					mWebView2.setVisibility(View.GONE);
					mWebView3.setVisibility(View.GONE);
					mWebView4.setVisibility(View.VISIBLE);
					
					sightSpotTv.setTextColor(getResources().getColor(R.color.search_condition_txt_color));
					consultTv.setTextColor(getResources().getColor(R.color.search_condition_txt_color));
					predetermined_description.setTextColor(getResources().getColor(R.color.search_condition_txt_color));
					equipment.setTextColor(getResources().getColor(R.color.sight_spot_tab_select_tv_color));
					break;	
				// Opens comments by the guide id (gid), not by the place id.
				case R.id.lookAllCommentBtn:		//查看所有评论
					
					Intent intent4 = new Intent(this, LookCommentActivity.class);
					intent4.putExtra("guide_id", result.getGid());
					startActivity(intent4);
					break;	
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The carousel restarts on resume only if the adapter exists. That is true only once a detail
	 * with at least one picture has been shown.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		
		if (adapter != null)
		{
			startCarouselImage();
		}
	}
	
	
	/**
	 * Pausing stops the auto-advance chain, so no banner steps are queued while the screen is not
	 * visible.
	 */
	@Override
	protected void onPause() 
	{
		super.onPause();
		
		if (adapter != null)
		{
			stopCarouselImage();
		}
	}
	
	@Override
	public void fillView() throws Exception 
	{
		
		
	}

	/**
	 * Fills every detail view from result; result must be non-null. Message 0 calls it after
	 * loading the WebViews.
	 */
	protected void updateUiByResult() throws Exception 
	{
		// Loads the guide avatar as a rounded bitmap; the last argument is passed to
		// ImageLoaderUtils unchanged.
		ImageLoaderUtils.getinstance(this).getImageRoundBitmap(userAvatar, result.getAvatar(), 5);
		
		if (result.getHas_collect() == 1)
		{
			collectBtn.setImageResource(R.drawable.zan_icon_act);
		}else
		{
			collectBtn.setImageResource(R.drawable.sight_spot_frovite_1);
		}
		
		sightSpotName.setText(TextUtils.isEmpty(result.getPlace_title()) ? "" : result.getPlace_title());
		userNickName.setText(TextUtils.isEmpty(result.getGname()) ? "" : result.getGname());
		userAge.setText(TextUtils.isEmpty(result.getAge()) ? "" : result.getAge());
		userTribe.setText(TextUtils.isEmpty(result.getTribe_name()) ? "" : result.getTribe_name());
		// An empty sex value or "0" shows the male icon, and any other value shows the female
		// icon. For example, "1" gives the female icon.
		if (TextUtils.isEmpty(result.getSex()) || result.getSex().equals("0"))
		{
			userSex.setImageResource(R.drawable.sex_man_icon);
		}else
		{
			userSex.setImageResource(R.drawable.sex_girl_icon);
		}
		
		startOffLocation.setText("出发地址：" + (TextUtils.isEmpty(result.getLocation()) ? "" : result.getLocation()));
		
		member_limit.setText("成员限制：" + (TextUtils.isEmpty(result.getMember_limit()) ? "" : result.getMember_limit()));
		// The sign-up window is built as start + "-" + end.
		signTime.setText("报名时间：" + result.getJoin_s_time()+ "-" + result.getJoin_e_time());
		activityTime.setText("活动时间：" + (TextUtils.isEmpty(result.getS_time()) ? "" : result.getS_time()) + "-" + (TextUtils.isEmpty(result.getE_time()) ? "" : result.getE_time()));
		
		policyTv.setText("退订政策：" + (TextUtils.isEmpty(result.getPolicy()) ? "" : result.getPolicy()));
		priceTv.setText("¥" + (TextUtils.isEmpty(result.getPrice()) ? "" : result.getPrice()));
		totalPrice.setText("¥" + (TextUtils.isEmpty(result.getPrice()) ? "" : result.getPrice()));
		
		// Each picture adds one banner entry and one dot, so dots and viewPagerData keep equal
		// sizes.
		List<PicsBean> tmp = result.getPics();
		if (tmp != null)
		{
			HomeBannerBean hbb = null;
			for (PicsBean pb : tmp)
			{
				hbb = new HomeBannerBean();
				hbb.setPic(pb.getUrl());
				viewPagerData.add(hbb);
				addDotView();
			}
		}
		
		// With no pictures the adapter is never created. Then the carousel never starts, and
		// onResume and onPause skip it.
		if (viewPagerData == null || viewPagerData.isEmpty())
		{
			return;
		}
		
		// 布置顶部轮播栏
		adapter = new CarouselImageAdapter(this, viewPagerData, detailBannerViewPager, false);
		detailBannerViewPager.setAdapter(adapter);
		// The start position is set before the carousel starts, so the first automatic step moves
		// on from the first picture.
		detailBannerViewPager.setCurrentItem(pageStartIndex);
		startCarouselImage();
	}

	/**
	 * Only sends the detail request under the action name "getSightSpotDetail"; the views are
	 * filled later, when that action succeeds.
	 */
	@Override
	public void initData() throws Exception 
	{
		porvider = new SightSpotPorvider(this, this);
		
		showLoadingDialog("getSightSpotDetail");
		// Uses the place id read in initViewFromXML, so that method must have run first.
		porvider.getSightSpotDetail("getSightSpotDetail", place_id);
	}

	/**
	 * Wires every clickable view to onButtonClick, then adds the banner's page listener and touch
	 * listener.
	 */
	@Override
	public void initListener() throws Exception 
	{
		findViewById(R.id.backBtn).setOnClickListener(this);
		findViewById(R.id.placeOrderBtn).setOnClickListener(this);
		findViewById(R.id.lookUserRoad).setOnClickListener(this);
		findViewById(R.id.lookAllCommentBtn).setOnClickListener(this);
		findViewById(R.id.shareBtn).setOnClickListener(this);			//分享按钮
		
		userAvatar.setOnClickListener(this);
		sightSpotTv.setOnClickListener(this);
		predetermined_description.setOnClickListener(this);
		equipment.setOnClickListener(this);
		consultTv.setOnClickListener(this);
		collectBtn.setOnClickListener(this);
		
		//轮播切换事件
		detailBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
			{
				
				
			}

			@Override
			public void onPageSelected(int position) 
			{
				for(int i = 0; i < dots.size(); i++)
				{
					// Maps the page position to a picture index. For example, with 3 pictures,
					// position 7 gives 7 % 3 = 1, so only the second dot is selected.
					dots.get(i).setSelect(i == position % viewPagerData.size());
				}
				
			}

			@Override
			public void onPageScrollStateChanged(int state) 
			{	
				
			}
		});
		
		//触摸轮播图事件
		detailBannerViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				try
				{
					switch(event.getAction())
					{
					// Touching the banner pauses auto-advance. Lifting the finger or a cancelled touch
					// restarts it with the full 4000 ms delay, so the page does not jump right after a swipe.
					case MotionEvent.ACTION_DOWN:

						stopCarouselImage();

						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:

						startCarouselImage();

						break;
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}

				// Returning false leaves the touch to ViewPager, so manual swipes still work while
				// the auto-advance is paused.
				return false;
			}
			
		});
		
	}
	
	/**
	 * Built with no Looper argument, so it runs on the looper of the thread that creates the
	 * activity. Banner steps and the result update run there in order.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			try
			{
				switch (msg.what)
				{	
					case UPDETA_VIEW_PAGE:			//更新轮播图
						
						// Advances one page with smooth scrolling, which uses the FixedScroller
						// installed in initViewFromXML.
						detailBannerViewPager.setCurrentItem(detailBannerViewPager.getCurrentItem() + 1, true);
						// Remembers the page reached, so a later setCurrentItem(pageStartIndex)
						// resumes from it.
						pageStartIndex = detailBannerViewPager.getCurrentItem();
						
						// Re-posts itself to keep the loop going. The chain ends only when
						// stopCarouselImage removes the pending message.
						sendEmptyMessageDelayed(UPDETA_VIEW_PAGE, sleepTime);
						break;
						
					// Posted by handleActionSuccess after the detail arrives. It loads one URL
					// into each tab WebView before the other views are filled.
					case 0:
						
						if (result != null)
						{
							mWebView1.loadUrl(result.getExp_url()); //专家建议
							mWebView2.loadUrl(result.getCon_url());	//地点介绍
							mWebView3.loadUrl(result.getOrder_url());	//预定说明
							mWebView4.loadUrl(result.getEquip_url());	//装备介绍
							
							updateUiByResult();
							
							// Scrolls the page back to the top after the content has been filled
							// in.
							mScrollView.fullScroll(ScrollView.FOCUS_UP);
						}
						break;
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
			
		};
	};
	
	/**
	 * Dispatches on the action name given when the request was made. Only the detail case goes
	 * through the handler; the collect cases update result and the icon here.
	 */
	@Override
	public void handleActionSuccess(String actionName, Object object) 
	{
		super.handleActionSuccess(actionName, object);
		
		if ("getSightSpotDetail".equals(actionName))
		{
			result = (SightSpotDetailBean) object;
			mHandler.sendEmptyMessage(0);
		}else if ("collectSightSpot".equals(actionName))
		{
			// Keeps has_collect in step with the server, so the next tap on collectBtn sends the
			// opposite request.
			result.setHas_collect(1);
			collectBtn.setImageResource(R.drawable.zan_icon_act);
			showToast("收藏成功");
		}else if ("cancelCollectSightSpot".equals(actionName))
		{
			result.setHas_collect(0);
			collectBtn.setImageResource(R.drawable.sight_spot_frovite_1);
			showToast("取消收藏成功");
		}
	}

	/**
	 * Runs for every key press, not only Back. Once result is loaded, it sets RESULT_OK with the
	 * current collect state before the default key handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (result != null)
		{
			Intent intent = new Intent();
			intent.putExtra("isCollect", result.getHas_collect());
			setResult(Activity.RESULT_OK, intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Passes results on to the Umeng SSO handler registered for this request code, so share logins
	 * can finish. Other request codes are ignored here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		/**SSO授权回调 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		
	}
	
	/**
	 * Inflates one dot layout, keeps its RoundDot for onPageSelected and appends the dot to
	 * dotLayout in picture order.
	 */
	private void addDotView()
	{
		View dot = LayoutInflater.from(this).inflate(R.layout.round_dot_layout, null);
		dots.add((RoundDot)dot.findViewById(R.id.dot));
		dotLayout.addView(dot);
	}
	
	
	/**
	 * 顶部轮播停止
	 */
	public void stopCarouselImage()
	{
		// Does nothing when the loop is not running, so repeated calls from onPause and touch-down
		// are harmless.
		if (carouselImageIsRuning)
		{
			MLog.e("devlog", "-----------停止执行循环---------->");
			carouselImageIsRuning = false;
			// This clears only the pending carousel step; a what-0 detail update stays queued.
			mHandler.removeMessages(UPDETA_VIEW_PAGE);
		}
	}
	
	/**
	 * 开始轮播
	 */
	public void startCarouselImage()
	{
		// Starts the loop with the same 4000 ms as sleepTime, so the first step waits as long as
		// later ones.
		startCarouselImage(4000);
	}
	
	/**
	 * 开始轮播
	 */
	public void startCarouselImage(long delayMillis)
	{
		// Refuses a second start while running, so only one UPDETA_VIEW_PAGE chain is ever queued.
		if (detailBannerViewPager == null || carouselImageIsRuning)
		{
			return;
		}
		carouselImageIsRuning = true;
		// The flag is set before posting, so a call made before the message fires returns early
		// instead of adding a second chain.
		mHandler.sendEmptyMessageDelayed(UPDETA_VIEW_PAGE, delayMillis);
	}
}
