/*
 * Builds the home screen from a JSON snapshot cached in preferences under "banner": up to eight
 * banners go into an auto-advancing ViewPager carousel with one dot per banner, and up to four
 * recommended places fill the cards below it. Clicks on the search, destination, "more" button,
 * cards and twelve category tiles each open another activity, and the chosen destination city
 * comes back through onActivityResult. Auto-advance is a self-rescheduling Handler message that
 * runs between onResume and onPause and pauses while the pager is being touched. initViewFromXML
 * must bind the view fields before initData and initListener, which dereference them.
 */
package com.belronia.app.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pami.utils.DensityUtils;
import com.pami.utils.ImageLoaderUtils;
import com.pami.utils.MLog;
import com.pami.utils.PreferenceHelper;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.ResidentPlaceActivity;
import com.belronia.app.android.activity.home.RecommendThemeTourismActivity;
import com.belronia.app.android.activity.home.SearchConditionActivity;
import com.belronia.app.android.activity.home.SightSpotDetailActivity;
import com.belronia.app.android.activity.home.TypeListActivity;
import com.belronia.app.android.adapter.CarouselImageAdapter;
import com.belronia.app.android.beans.City;
import com.belronia.app.android.beans.HomeBannerBean;
import com.belronia.app.android.beans.HomePlaceBean;
import com.belronia.app.android.beans.HotAndRecomBaseBean;
import com.belronia.app.android.fixed.FixedScroller;
import com.belronia.app.android.transformer.BannerTransformer;
import com.belronia.app.android.utils.MyGsonBuilder;
import com.belronia.app.android.widget.RoundDot;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BelroniaBaseFragment {

	private ViewPager bannerViewPager = null;
	/**
	 * Banners shown in the carousel, at most eight after initData; its size is also the divisor
	 * that maps pager positions back to banner indices.
	 */
	private List<HomeBannerBean> viewPagerData = new ArrayList<HomeBannerBean>();
	private CarouselImageAdapter adapter = null;
	/**
	 * Starts in the middle of the int range (1073741823), leaving about a billion pages either
	 * way, and the modulo in onPageSelected folds any position back onto a banner. With 3 banners,
	 * 1073741823 % 3 = 0, so the first banner and dot are selected. The Handler overwrites it
	 * after each automatic step.
	 */
	private int pageStartIndex = Integer.MAX_VALUE / 2;
	/**
	 * Makes start and stop idempotent, so at most one delayed-message chain is pending at a time.
	 */
	private boolean carouselImageIsRuning = false;

	/**
	 * Cached reflective handle to ViewPager's private scroller, looked up only on the first
	 * initViewFromXML call and reused afterwards.
	 */
	private Field mScroller = null; // 控制ViewPager的滚动速度
	private Interpolator sInterpolator = null;

	private static final int REQUEST_SEND_MESSAGE = 1;
	/**
	 * Milliseconds between automatic page changes, and the first delay after a (re)start.
	 */
	private static final int sleepTime = 4000;
	
	private LinearLayout dotLayout = null; //轮播小圆点父容器
	/**
	 * One dot per banner, in the same order, so dot i is selected when banner i is shown.
	 */
	private List<RoundDot> dots = new ArrayList<RoundDot>();
	
	private ImageView imageView_1 = null;
	private ImageView imageView_2 = null;
	private ImageView imageView_3 = null;
	private ImageView imageView_4 = null;
	private TextView name_1 = null;
	private TextView name_2 = null;
	private TextView name_3 = null;
	private TextView name_4 = null;
	private TextView price_1 = null;
	private TextView price_2 = null;
	private TextView price_3 = null;
	private TextView price_4 = null;
	private TextView location_1 = null;
	private TextView location_2 = null;
	private TextView location_3 = null;
	private TextView location_4 = null;
	private LinearLayout type_layout_1 = null;
	private LinearLayout type_layout_2 = null;
	private LinearLayout type_layout_3 = null;
	private LinearLayout type_layout_4 = null;
	private LinearLayout type_layout_5 = null;
	private LinearLayout type_layout_6 = null;
	private LinearLayout type_layout_7 = null;
	private LinearLayout type_layout_8 = null;
	private LinearLayout type_layout_9 = null;
	private LinearLayout type_layout_10 = null;
	private LinearLayout type_layout_11 = null;
	private LinearLayout type_layout_12 = null;
	private TextView tv_left_destination = null;
	/**
	 * Recommended places; entries 0 to 3 feed cards layout1 to layout4, and any further entries
	 * are ignored.
	 */
	private List<HomePlaceBean> recom = new ArrayList<HomePlaceBean>(); 
	
	@Override
	protected int getLayoutId() {
		return R.layout.home_fragment_layout;
	}

	/**
	 * 填充数据到要显示的视图中
	 * 
	 * @throws Exception
	 */
	@Override
	public void fillView() throws Exception {

	}

	/**
	 * 初始化数据
	 * 
	 * @throws Exception
	 */
	@Override
	public void initData() throws Exception {
		// Clearing first keeps a repeated call from appending duplicates to the lists.
		viewPagerData.clear();
		recom.clear();
		dots.clear();
		// The empty default means nothing is cached; the whole parse block is then skipped, and
		// the cards are neither filled nor hidden.
		String banner = PreferenceHelper.getInstance(getActivity()).getString("banner","");
		MLog.e("banner","---2---->"+banner);
		if(!TextUtils.isEmpty(banner)){
			Gson gson = new MyGsonBuilder().createGson();
			HotAndRecomBaseBean result = gson.fromJson(banner, HotAndRecomBaseBean.class);
			MLog.e("banner","---3---->"+result.toString());
			List<HomeBannerBean> tmp = result.getAdver_list();
			if(tmp != null && !tmp.isEmpty()){
				// Keeps only the first eight banners. For example, 11 cached banners give
				// subList(0, 8).
				if(tmp.size() <= 8){
					viewPagerData.addAll(tmp);
				}else{
					viewPagerData.addAll(tmp.subList(0, 8));
				}
			}
			List<HomePlaceBean> tmpRecom = result.getPlace_list();
			if(tmpRecom != null && !tmpRecom.isEmpty()){
				recom.addAll(tmpRecom);
			}
			updateUiByData();
		}
		
		// Dots are created before the adapter is set, so they exist by the time a page-selected
		// callback reads them.
		if (null != viewPagerData && !viewPagerData.isEmpty()) {
			for (int i = 0; i < viewPagerData.size(); i++) {
				addDotView();
			}
			
			adapter = new CarouselImageAdapter(getActivity(), viewPagerData, bannerViewPager, true);
			bannerViewPager.setAdapter(adapter);
			bannerViewPager.setCurrentItem(pageStartIndex);
		}
		
		// Shows the city saved by onActivityResult on an earlier visit, if there is one.
		String selectCityName = PreferenceHelper.getInstance(getActivity()).getString("selectCityName", "");
		if(!TextUtils.isEmpty(selectCityName)){
			tv_left_destination.setText(selectCityName);
		}
	}

	/**
	 * Picks which cards to show from the recommendation count. GONE removes a view from the
	 * layout, while INVISIBLE keeps its space, so a lone card stays at its normal width. One entry
	 * hides the second row and blanks card 2. Two entries hide the second row. Three entries blank
	 * card 4. Four or more fill all four cards. An empty list hides both rows.
	 */
	private void updateUiByData(){
		if(recom != null && !recom.isEmpty()){
			switch (recom.size()) {
			case 1:
				getView().findViewById(R.id.totallayout2).setVisibility(View.GONE);
				getView().findViewById(R.id.layout2).setVisibility(View.INVISIBLE);
				updateLayoutOne(recom.get(0));
				break;
			case 2:
				getView().findViewById(R.id.totallayout2).setVisibility(View.GONE);
				updateLayoutOne(recom.get(0));
				updateLayoutTwo(recom.get(1));
				break;
			case 3:
				getView().findViewById(R.id.layout4).setVisibility(View.INVISIBLE);
				updateLayoutOne(recom.get(0));
				updateLayoutTwo(recom.get(1));
				updateLayoutThree(recom.get(2));
				break;
			default:
				updateLayoutOne(recom.get(0));
				updateLayoutTwo(recom.get(1));
				updateLayoutThree(recom.get(2));
				updateLayoutFour(recom.get(3));
				break;
			}
		}else{
			getView().findViewById(R.id.totallayout1).setVisibility(View.GONE);
			getView().findViewById(R.id.totallayout2).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Fills card 1 from a place: rounded cover image, title, price after a yuan sign, and location
	 * after an address label. The next three methods do the same for cards 2 to 4.
	 */
	private void updateLayoutOne(HomePlaceBean bean){
		ImageLoaderUtils.getinstance(getActivity()).getImageRoundBitmap(imageView_1, bean.getCover(), 10);
		name_1.setText(bean.getPlace_title());
		price_1.setText("¥"+bean.getPrice());
		location_1.setText("地址："+bean.getLocation());
	}
	
	private void updateLayoutTwo(HomePlaceBean bean){
		ImageLoaderUtils.getinstance(getActivity()).getImageRoundBitmap(imageView_2, bean.getCover(), 10);
		name_2.setText(bean.getPlace_title());
		price_2.setText("¥"+bean.getPrice());
		location_2.setText("地址："+bean.getLocation());
	}
	
	private void updateLayoutThree(HomePlaceBean bean){
		ImageLoaderUtils.getinstance(getActivity()).getImageRoundBitmap(imageView_3, bean.getCover(), 10);
		name_3.setText(bean.getPlace_title());
		price_3.setText("¥"+bean.getPrice());
		location_3.setText("地址："+bean.getLocation());
	}
	
	private void updateLayoutFour(HomePlaceBean bean){
		ImageLoaderUtils.getinstance(getActivity()).getImageRoundBitmap(imageView_4, bean.getCover(), 10);
		name_4.setText(bean.getPlace_title());
		price_4.setText("¥"+bean.getPrice());
		location_4.setText("地址："+bean.getLocation());
	}
	
	// 初始化事件
	@Override
	public void initListener() throws Exception {
		// The fragment itself is the listener for every clickable view; the switch in
		// onButtonClick handles these ids.
		getView().findViewById(R.id.linear_right).setOnClickListener(this);
		getView().findViewById(R.id.layout_left_destination).setOnClickListener(this);
		getView().findViewById(R.id.moreRecommendBtn).setOnClickListener(this);
		getView().findViewById(R.id.right).setOnClickListener(this);
		
		getView().findViewById(R.id.layout1).setOnClickListener(this);
		getView().findViewById(R.id.layout2).setOnClickListener(this);
		getView().findViewById(R.id.layout3).setOnClickListener(this);
		getView().findViewById(R.id.layout4).setOnClickListener(this);
		type_layout_1.setOnClickListener(this);
		type_layout_2.setOnClickListener(this);
		type_layout_3.setOnClickListener(this);
		type_layout_4.setOnClickListener(this);
		type_layout_5.setOnClickListener(this);
		type_layout_6.setOnClickListener(this);
		type_layout_7.setOnClickListener(this);
		type_layout_8.setOnClickListener(this);
		type_layout_9.setOnClickListener(this);
		type_layout_10.setOnClickListener(this);
		type_layout_11.setOnClickListener(this);
		type_layout_12.setOnClickListener(this);

		// 当viewPager切换页面之后，更新轮播小圆点的选择状态
		bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			/**
			* position :当前页面，及你点击滑动的页面 offset:当前页面偏移的百分比 offsetPixels:当前页面偏移的像素位置
			*/
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			// The loop sets one dot to selected and clears all the others. With 3 banners, moving
			// from 1073741823 to 1073741824 gives 1073741824 % 3 = 1, so the second dot lights. If
			// dots is empty, the loop body never runs and the modulo is not evaluated.
			@Override
			public void onPageSelected(int position) {
				//这里修改轮播小圆点的选择状态,如果是大于图片的个数
				for(int i = 0; i < dots.size(); i++){
					dots.get(i).setSelect(i == (position % viewPagerData.size()));
				}
			}

			/**
			 * state :滑动状态
				注释：其中state有三个值：（0表示什么都未做；1表示正在滑动；2表示滑动完毕）
			 */
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});

		// 当viewPager被触摸时的监听
		// 主要是要处理一下关于这个轮播的控制代码。
		bannerViewPager.setOnTouchListener(new View.OnTouchListener() {

			// A finger going down halts auto-advance so it cannot jump pages during a drag.
			// Lifting or cancelling restarts it with the full 4000 ms delay.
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
				// Returning false lets the ViewPager still receive the event and perform its own
				// swiping.
				return false;
			}
		});

	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {

		// 初始化viewPager。
		bannerViewPager = (ViewPager) getView().findViewById(R.id.bannerViewPager);
		// 由于轮播图的大小为720*340，現在根据实际屏幕，来修改控件的大小。
		FrameLayout.LayoutParams bannerLp = (FrameLayout.LayoutParams) bannerViewPager.getLayoutParams();
		// Scales the banner to the 720:340 artwork ratio at full screen width, multiplying before
		// the integer division. For example, a width of 1080 gives a height of 1080 * 340 / 720 =
		// 510.
		bannerLp.width = MyApplication.getInstance().getDiaplayWidth();
		bannerLp.height = MyApplication.getInstance().getDiaplayWidth() * 340 / 720;
		bannerViewPager.setLayoutParams(bannerLp);
		dotLayout = (LinearLayout) getView().findViewById(R.id.dotLayout);
		tv_left_destination = (TextView) getView().findViewById(R.id.tv_left_destination);
		type_layout_1 = (LinearLayout) getView().findViewById(R.id.type_layout_1);
		type_layout_2 = (LinearLayout) getView().findViewById(R.id.type_layout_2);
		type_layout_3 = (LinearLayout) getView().findViewById(R.id.type_layout_3);
		type_layout_4 = (LinearLayout) getView().findViewById(R.id.type_layout_4);
		type_layout_5 = (LinearLayout) getView().findViewById(R.id.type_layout_5);
		type_layout_6 = (LinearLayout) getView().findViewById(R.id.type_layout_6);
		type_layout_7 = (LinearLayout) getView().findViewById(R.id.type_layout_7);
		type_layout_8 = (LinearLayout) getView().findViewById(R.id.type_layout_8);
		type_layout_9 = (LinearLayout) getView().findViewById(R.id.type_layout_9);
		type_layout_10 = (LinearLayout) getView().findViewById(R.id.type_layout_10);
		type_layout_11 = (LinearLayout) getView().findViewById(R.id.type_layout_11);
		type_layout_12 = (LinearLayout) getView().findViewById(R.id.type_layout_12);
		
		
		//(屏幕宽度-两边padding的和)/2  336:228
		int width = (MyApplication.getInstance().getDiaplayWidth()-DensityUtils.dp2px(getActivity(), 18.0F))/2;
		int height = width * 228/336;
		imageView_1 = (ImageView) getView().findViewById(R.id.imageView_1);
		imageView_2 = (ImageView) getView().findViewById(R.id.imageView_2);
		imageView_3 = (ImageView) getView().findViewById(R.id.imageView_3);
		imageView_4 = (ImageView) getView().findViewById(R.id.imageView_4);
		// These casts assume each image sits directly in a LinearLayout; any other parent type
		// throws ClassCastException.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView_1.getLayoutParams(); 
		lp.width = width;
		lp.height = height;
		imageView_1.setLayoutParams(lp);
		lp = (LinearLayout.LayoutParams) imageView_2.getLayoutParams(); 
		lp.width = width;
		lp.height = height;
		imageView_2.setLayoutParams(lp);
		lp = (LinearLayout.LayoutParams) imageView_3.getLayoutParams(); 
		lp.width = width;
		lp.height = height;
		imageView_3.setLayoutParams(lp);
		lp = (LinearLayout.LayoutParams) imageView_4.getLayoutParams(); 
		lp.width = width;
		lp.height = height;
		imageView_4.setLayoutParams(lp);
		name_1 = (TextView) getView().findViewById(R.id.name_1);
		name_2 = (TextView) getView().findViewById(R.id.name_2);
		name_3 = (TextView) getView().findViewById(R.id.name_3);
		name_4 = (TextView) getView().findViewById(R.id.name_4);
		price_1 = (TextView) getView().findViewById(R.id.price_1);
		price_2 = (TextView) getView().findViewById(R.id.price_2);
		price_3 = (TextView) getView().findViewById(R.id.price_3);
		price_4 = (TextView) getView().findViewById(R.id.price_4);
		location_1 = (TextView) getView().findViewById(R.id.location_1);
		location_2 = (TextView) getView().findViewById(R.id.location_2);
		location_3 = (TextView) getView().findViewById(R.id.location_3);
		location_4 = (TextView) getView().findViewById(R.id.location_4);
		// 这里使用反射，将特定的参数，进行设置。来达到控制ViewPager滚动的速度。
		if (mScroller == null) {
			// getDeclaredField throws NoSuchFieldException if the ViewPager class has no such
			// field, and that exception leaves this method.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			sInterpolator = new AccelerateDecelerateInterpolator();
		}
		// A new scroller is created on each call because it takes this pager's context. Only the
		// Field lookup is cached.
		FixedScroller scroller = new FixedScroller(bannerViewPager.getContext(), sInterpolator);
		// Swaps the pager's internal scroller, so both manual and automatic page changes animate
		// with FixedScroller and an accelerate-decelerate curve.
		mScroller.set(bannerViewPager, scroller);
		bannerViewPager.setPageTransformer(true, new BannerTransformer());
	}

	/**
	 * 处理控件的点击事件。
	 */
	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
				case R.id.right:
					Intent intent = new Intent(getActivity(),SearchConditionActivity.class);
					startActivity(intent);
					break;
				case R.id.layout_left_destination:
					intent = new Intent();
					intent.setClass(getActivity(), ResidentPlaceActivity.class);
					// Request code 0 is the one onActivityResult matches to read the chosen city.
					startActivityForResult(intent, 0);
					break;
				case R.id.moreRecommendBtn:
					intent = new Intent(getActivity(),RecommendThemeTourismActivity.class);
					startActivity(intent);
					break;
				case R.id.layout1:
					// Card clicks read recom by position. Any exception here, including one from a
					// list shorter than the card index, is caught below and passed to
					// uploadException.
					startSightSpotDetailActivity(recom.get(0));
					break;
				case R.id.layout2:
					startSightSpotDetailActivity(recom.get(1));
					break;
				case R.id.layout3:
					startSightSpotDetailActivity(recom.get(2));
					break;
				case R.id.layout4:
					startSightSpotDetailActivity(recom.get(3));
					break;
				// Each tile sends a display title and a type code to the same list screen. The
				// codes do not follow tile order (tile 2 sends "3", tile 3 sends "2"), so keep
				// each title with its code when rearranging.
				case R.id.type_layout_1:
					intent = new Intent(getActivity(),TypeListActivity.class);
					intent.putExtra("titleName", "户外");
					intent.putExtra("type", "1");
					startActivity(intent);
					break;
				case R.id.type_layout_2:
					intent = new Intent(getActivity(),TypeListActivity.class);
					intent.putExtra("titleName", "摄影");
					intent.putExtra("type", "3");
					startActivity(intent);
					break;
				case R.id.type_layout_3:
					intent = new Intent(getActivity(),TypeListActivity.class);
					intent.putExtra("titleName", "亲子");
					intent.putExtra("type", "2");
					startActivity(intent);
					break;
				case R.id.type_layout_4:
					intent = new Intent(getActivity(),TypeListActivity.class);
					intent.putExtra("titleName", "自驾游");
					intent.putExtra("type", "7");
					startActivity(intent);
					break;
				case R.id.type_layout_5:
					intent = new Intent(getActivity(),TypeListActivity.class);
					intent.putExtra("titleName", "古镇古建");
					intent.putExtra("type", "5");
					startActivity(intent);
					break;
				case R.id.type_layout_6:
					intent = new Intent(getActivity(),TypeListActivity.class);
					intent.putExtra("titleName", "温泉");
					intent.putExtra("type", "6");
					startActivity(intent);
					break;
				case R.id.type_layout_7:
					intent = new Intent(getActivity(),TypeListActivity.class);
					intent.putExtra("titleName", "滑雪");
					intent.putExtra("type", "4");
					startActivity(intent);
					break;
				case R.id.type_layout_8:
					intent = new Intent(getActivity(),TypeListActivity.class);
					intent.putExtra("titleName", "房车");
					intent.putExtra("type", "8");
					startActivity(intent);
					break;
				case R.id.type_layout_9:
					intent = new Intent(getActivity(),TypeListActivity.class);
					intent.putExtra("titleName", "学游");
					intent.putExtra("type", "10");
					startActivity(intent);
					break;
				case R.id.type_layout_10:
					intent = new Intent(getActivity(),TypeListActivity.class);
					intent.putExtra("titleName", "蜜月");
					intent.putExtra("type", "11");
					startActivity(intent);
					break;
				case R.id.type_layout_11:
					intent = new Intent(getActivity(),TypeListActivity.class);
					intent.putExtra("titleName", "邮轮");
					intent.putExtra("type", "9");
					startActivity(intent);
					break;
				case R.id.type_layout_12:
					intent = new Intent(getActivity(),TypeListActivity.class);
					intent.putExtra("titleName", "茶园");
					intent.putExtra("type", "12");
					startActivity(intent);
					break;


				default:
					break;
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

	private void startSightSpotDetailActivity(HomePlaceBean recomBean){
		Intent intent = new Intent(getActivity(),SightSpotDetailActivity.class);
		// The detail screen receives only the place id under "place_id".
		intent.putExtra("place_id",recomBean.getPlace_id());
		startActivity(intent);
	}
	/**
	 * 成功回调
	 */
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		// Adds nothing to the base-class handling.
		super.handleActionSuccess(actionName, object);
	}

	/**
	 * 停止执行轮播图片
	 */
	public void stopCarouselImage() {
		// removeCallbacksAndMessages(null) drops every pending message on this Handler, which ends
		// the self-rescheduling loop.
		if (carouselImageIsRuning) {
			MLog.e("dev", "-----------停止执行循环---------->");
			carouselImageIsRuning = false;
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 开启轮播图片 ，默认4秒轮播
	 */
	public void startCarouselImage() {
		startCarouselImage(sleepTime);
	}

	/**
	 * 开启轮播图片
	 * 
	 * @param delayMillis
	 *            :毫秒
	 */
	public void startCarouselImage(long delayMillis) {
		// Does nothing before the pager is bound or while a chain is already pending, so calls
		// from onResume and touch-up never stack.
		if (bannerViewPager != null && !carouselImageIsRuning) {
			carouselImageIsRuning = true;
			mHandler.sendEmptyMessageDelayed(REQUEST_SEND_MESSAGE, delayMillis);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case REQUEST_SEND_MESSAGE:
					// Advances one page with animation, records the new position, and schedules
					// the next step. The chain continues every 4000 ms until stopCarouselImage
					// clears it.
					bannerViewPager.setCurrentItem(bannerViewPager.getCurrentItem() + 1, true);
					pageStartIndex = bannerViewPager.getCurrentItem();
					sendEmptyMessageDelayed(REQUEST_SEND_MESSAGE, sleepTime);
					break;
			}
		}
	};
	
	// 根据图片数量添加轮播小圆点
	private void addDotView() {
		// The dot layout is inflated without a parent and then added to dotLayout, and the inner
		// RoundDot is kept so its selection can be toggled later.
		View dot = LayoutInflater.from(getActivity()).inflate(R.layout.round_dot_layout, null);
		dots.add((RoundDot) dot.findViewById(R.id.dot));
		dotLayout.addView(dot);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply is read, and data is then used without a null check.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 0: //返回selectCity
				City city = (City) data.getSerializableExtra("selectCity");
				// Persists the chosen city's id and name, so initData can restore the name after
				// the fragment is rebuilt.
				PreferenceHelper.getInstance(getActivity()).putString("selectCityId", city.getCity_id());
				PreferenceHelper.getInstance(getActivity()).putString("selectCityName", city.getCity_name());
				tv_left_destination.setText(city.getCity_name());
				
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Starting here and stopping in onPause means the carousel loop only runs while the
		// fragment is resumed.
		startCarouselImage();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears any pending advance so no page change is posted while paused.
		stopCarouselImage();
	}
}
