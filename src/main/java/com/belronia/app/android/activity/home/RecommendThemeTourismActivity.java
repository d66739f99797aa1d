/*
 * Shows a banner carousel above a paged grid of recommended places, both filled from the single
 * "searRecomPlacesMore" server action. Each successful response appends places to mData. The first
 * time banners are stored, it also posts a request to build the carousel. Work reaches the UI
 * through mHandler: message 0 refreshes the grid, message 1 advances the banner one page and
 * reschedules itself, and message 2 builds the dots and banner adapter. Scrolling to the bottom
 * asks for the next page while isLoading is false, and touches, onPause and onResume pause or
 * restart the carousel timer.
 */
package com.belronia.app.android.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.utils.MLog;
import com.pami.utils.PreferenceHelper;
import com.pami.widget.MenuGridView;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.CarouselImageAdapter;
import com.belronia.app.android.adapter.RecommendThemeTourismAdapter;
import com.belronia.app.android.beans.HomeBannerBean;
import com.belronia.app.android.beans.RecommendThemeBaseBean;
import com.belronia.app.android.beans.SearchConditionGridBean;
import com.belronia.app.android.beans.ThemeBannerBean;
import com.belronia.app.android.fixed.FixedScroller;
import com.belronia.app.android.requestporvider.SearchPorvider;
import com.belronia.app.android.transformer.BannerTransformer;
import com.belronia.app.android.widget.BottomScrollView;
import com.belronia.app.android.widget.RoundDot;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐主题游列表界面 
 *
 */
public class RecommendThemeTourismActivity extends BelroNiaBaseActivity {

	/** 轮播图控件*/
	private ViewPager bannerViewPager = null;
	
	/** 轮播图数据集合*/
	private List<HomeBannerBean> viewPagerData = new ArrayList<HomeBannerBean>();
	
	/** 轮播图适配器*/
	private CarouselImageAdapter carouselImageAdapter = null;
	
	/** viewpager起始位置，适配器把第0页换成第一张图所在的页，两边都能滑动*/
	private int pageStartIndex = 0;
	
	/** 轮播是否正在执行*/
	private boolean carouselImageIsRuning = false;
	
	/**
	 * ViewPager's private scroller field, read by reflection in initViewFromXML so the pager can
	 * be given a FixedScroller built with sInterpolator; both are created only while mScroller is
	 * still null.
	 */
	private Field mScroller = null;
	private Interpolator sInterpolator = null;
	
	/** 轮播图小圆点的layout容器*/
	private LinearLayout dotLayout = null;
	
	/** 轮播图小圆点*/
	private List<RoundDot> dots = new ArrayList<RoundDot>();
	
	/** 自定义grid控件 */
	private MenuGridView mGridView = null;
	/** 存放数据集合*/
	private List<SearchConditionGridBean> mData = new ArrayList<SearchConditionGridBean>();
	/** 适配器 */
	private RecommendThemeTourismAdapter adapter = null;
	
	/** 请求服务器数据*/
	private SearchPorvider porvider = null;
	
	/** 当前请求页数*/
	private int page = 1;
	
	/** 滚动容器*/
	private BottomScrollView mScrollView = null;
	
	/** viewPage轮播*/
	private static final int REQUEST_SEND_MESSAGE = 1;
	
	/** 当前是否正在加载list*/
	private boolean isLoading = true;
	
	/** 轮播图界面间隔停留时间*/
	private static final int sleepTime = 4000;
	
	
	/**
	 * Created with the no-argument Handler constructor, so messages run on the looper of the
	 * thread that built the activity. An exception in any case is printed and swallowed, so one
	 * failed step does not stop the handler.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// The grid adapter is built on the first refresh over mData itself, so later
					// addAll calls appear after notifyDataSetChanged without a new adapter.
					if(adapter == null){
						adapter = new RecommendThemeTourismAdapter(RecommendThemeTourismActivity.this, mData, R.layout.recommend_theme_grid_item);
						mGridView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					break;
				// Carousel tick: animate one page forward, remember the position, and queue the
				// next tick after sleepTime (4000 ms), so ticks repeat until stopCarouselImage
				// removes the pending one.
				case 1: 
					bannerViewPager.setCurrentItem(bannerViewPager.getCurrentItem()+1, true);
					pageStartIndex = bannerViewPager.getCurrentItem();
					sendEmptyMessageDelayed(REQUEST_SEND_MESSAGE, sleepTime);
					break;
				
				case 2:
					// With no banners from the server, no dots or adapter are made, and
					// viewPagerData stays empty, so the next successful page sends message 2
					// again.
					if(viewPagerData == null || viewPagerData.isEmpty()){
						break;
					}
					// One dot per banner, so dot i matches banner i in the modulo used by
					// onPageSelected.
					for(int i=0; i<viewPagerData.size(); i++){
						addDotView();
					}
					
					carouselImageAdapter = new CarouselImageAdapter(RecommendThemeTourismActivity.this, viewPagerData, bannerViewPager, false);
					bannerViewPager.setAdapter(carouselImageAdapter);
					// The adapter moves page 0 on to the first picture's page, so the user can
					// swipe either way.
					bannerViewPager.setCurrentItem(pageStartIndex);
					// The first automatic move comes sleepTime after the carousel is built.
					startCarouselImage();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	
	@Override
	public void fillView() throws Exception {}

	@Override
	public void initData() throws Exception {
		porvider = new SearchPorvider(RecommendThemeTourismActivity.this, RecommendThemeTourismActivity.this);
		// 向服务器请求推荐主题游数据
		requestData();
	}
	/** 请求服务器数据*/
	private void requestData(){
		try {
			// Set before sending so the scroll-to-bottom listener cannot request the same page
			// twice; only handleActionSuccess clears it.
			isLoading = true;
			ArrayMap<String, Object> params = new ArrayMap<String, Object>();
			params.put("page", String.valueOf(page));//当前页数
			// With no saved city the empty string is sent as area_id.
			params.put("area_id", PreferenceHelper.getInstance(this).getString("selectCityId", ""));//当前城市ID
			params.put("is_recom", "0");//推荐字段
			params.put("typeid", "0");//主目录ID
			params.put("s_typeid", "0");//次目录ID
			params.put("order", "0");//排序
			// The action name must equal the one compared in handleActionSuccess, or the response
			// is ignored there.
			porvider.getMoreRecommendTheme("searRecomPlacesMore", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		
		mScrollView.setOnScrollToBottomLintener(new BottomScrollView.OnScrollToBottomListener() {
			@Override
			public void onScrollBottomListener(boolean isBottom) {
				// Loads the next page only when the view has reached the bottom and no request is
				// pending.
				if(isBottom && !isLoading) requestData();
			}
		});
		
		bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				
				for(int i=0; i<dots.size(); i++){
					// The dot index is the page position modulo the banner count, so the first
					// picture's page selects dot 0.
					dots.get(i).setSelect(i == arg0%viewPagerData.size());
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
		// Returning false lets the ViewPager still handle the swipe; pressing pauses the carousel,
		// and lifting or cancelling restarts it with a full 4000 ms delay.
		bannerViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						stopCarouselImage();
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						startCarouselImage();
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent = new Intent(RecommendThemeTourismActivity.this, SightSpotDetailActivity.class);
				// arg2 indexes mData, the same list the grid adapter shows, so the clicked place's
				// id is passed on.
				intent.putExtra("place_id", mData.get(arg2).getPlace_id());
				startActivity(intent);
			}
		});
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.recommend_theme_tourism_activity);
		
		((TextView)findViewById(R.id.left)).setText("推荐主题游");
		
		bannerViewPager = (ViewPager) findViewById(R.id.bannerViewPager);
		int width = MyApplication.getInstance().getDiaplayWidth(); 
		FrameLayout.LayoutParams vpLp = (FrameLayout.LayoutParams) bannerViewPager.getLayoutParams();
		vpLp.width = width;
		// Keeps a 720:340 banner ratio at full screen width; for a width of 1080 the height is
		// 1080*340/720 = 510.
		vpLp.height = width*340/720;
		bannerViewPager.setLayoutParams(vpLp);
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		mGridView = (MenuGridView) findViewById(R.id.mGridView);
		mScrollView = (BottomScrollView) findViewById(R.id.mScrollView);
		
		if(mScroller == null){
			// Swapping in FixedScroller changes how page moves are animated, including the
			// carousel's setCurrentItem(..., true).
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			sInterpolator = new AccelerateDecelerateInterpolator();
		}
		FixedScroller scroller = new FixedScroller(bannerViewPager.getContext(), sInterpolator);
		mScroller.set(bannerViewPager, scroller);
		// Passing true draws pages in reverse order while BannerTransformer is applied.
		bannerViewPager.setPageTransformer(true, new BannerTransformer());
	}
	
	
	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img:
				finishActivity();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if("searRecomPlacesMore".equals(actionName)){
			RecommendThemeBaseBean result = (RecommendThemeBaseBean) object;
			// The first page replaces the grid contents instead of appending to an older list.
			if(page == 1) mData.clear();
			// Banners are taken only from the first response that carries them; ThemeBannerBean's
			// cover and place id are copied into HomeBannerBean for the carousel adapter.
			if(viewPagerData == null || viewPagerData.isEmpty()){
				List<ThemeBannerBean> bannerTmp = result.getAdver_list();
				if(bannerTmp != null && !bannerTmp.isEmpty()){
					for(ThemeBannerBean tb : bannerTmp){
						HomeBannerBean bean = new HomeBannerBean();
						bean.setPic(tb.getCover());
						bean.setPlace_id(tb.getPlace_id());
						viewPagerData.add(bean);
					}
				}
				mHandler.sendEmptyMessage(2);
			}
			
			List<SearchConditionGridBean> tmp = result.getPlace_list();
			if(tmp != null && !tmp.isEmpty()) mData.addAll(tmp);
			// page now names the next page to ask for, which the isLoading check below compares
			// with place_page_num.
			page++;
			mHandler.sendEmptyMessage(0);
			// More scroll-to-bottom loads are allowed while the next page number is within
			// place_page_num; with place_page_num 3, pages 1 to 3 are requested and then loading
			// stays blocked.
			isLoading = result.getPlace_page_num() >= page ? false : true;
		}
	}
	
	public void stopCarouselImage(){
		// Guarded by the flag so repeated stops do nothing.
		if(carouselImageIsRuning){
			MLog.e("yyg", "-----------停止执行循环---------->");
			carouselImageIsRuning = false;
			// This clears only pending carousel ticks; grid refreshes and banner builds stay
			// queued.
			mHandler.removeMessages(REQUEST_SEND_MESSAGE);
		}
	}
	
	public void startCarouselImage(){
		startCarouselImage(sleepTime);
	}
	
	public void startCarouselImage(long delayMillis){
		// The flag keeps a second start while running from queuing an extra tick; a null pager
		// (before initViewFromXML) starts nothing.
		if(bannerViewPager != null && !carouselImageIsRuning){
			carouselImageIsRuning = true;
			mHandler.sendEmptyMessageDelayed(REQUEST_SEND_MESSAGE, delayMillis);
		}
	}
	
	private void addDotView(){
		// Each dot gets its own inflated layout, and the RoundDot inside it is kept in dots for
		// selection updates.
		View dot = LayoutInflater.from(this).inflate(R.layout.round_dot_layout, null);
		dots.add((RoundDot)dot.findViewById(R.id.dot)); 
		dotLayout.addView(dot);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only restarts once message 2 has built the carousel, so resuming before any banner data
		// posts no tick to an empty pager.
		if(carouselImageAdapter != null){
			MLog.e("yyg", "开始轮播");
			startCarouselImage();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MLog.e("yyg", "结束轮播");
		// Pausing removes the pending tick, so the banner does not move while the activity is
		// hidden.
		stopCarouselImage();
	}
}
