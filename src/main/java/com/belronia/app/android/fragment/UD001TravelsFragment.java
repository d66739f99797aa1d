/*
 * Hosts five list pages in a ViewPager under a row of five text tabs, with a sliding marker under
 * the selected tab and a button that opens a menu for publishing new content. The marker's
 * geometry is measured once after layout; the pager's scroll callbacks then move it, and tab
 * clicks and page changes share selectPageByPosition to recolour the tabs. Each publish activity
 * returns through onActivityResult, which switches to the matching page and reloads it. A
 * destination picker stores its result in UserInfo and notifies location watchers, this fragment
 * among them. On each resume a worker thread counts unsent local posts and hands the count to a
 * Handler for display.
 */
package com.belronia.app.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pami.adapter.PMFragmentPagerAdapter;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.VD002_1_GEOMapActivity;
import com.belronia.app.android.activity.travels.UD001SearchTravelsActivity;
import com.belronia.app.android.activity.travels.UNReleaseTravelsActivity;
import com.belronia.app.android.activity.travels.VD002_1_SendCatIndiaActivity;
import com.belronia.app.android.activity.travels.VD002_2_SendQuestionAndAnswerActivity;
import com.belronia.app.android.activity.travels.VD002_3_SendPrtnerActivity;
import com.belronia.app.android.activity.travels.VD002_4_SendSilkBagActivity;
import com.belronia.app.android.activity.travels.VD002_5_SendSolitaireActivity;
import com.belronia.app.android.beans.CatIndiaDBBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.belronia.app.android.listener.UserSelectLocationWatcher;
import com.belronia.app.android.widget.AddTravelsMenuPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面名称：游记
 * 页面描述：通过ViewPager展示游记、问答、结伴等列表页面，并提供发布入口和目的地选择
 */
public class UD001TravelsFragment extends BelroniaBaseFragment implements AddTravelsMenuPopupWindow.OnItemCliclListener, UserSelectLocationWatcher {

	/** 请求码 - 发布游记 */
	private static final int REQUEST_CREATE_CAT_INDIA = 0;
	/** 请求码 - 发布问答 */
	private static final int REQUEST_CREATE_QUESTION_AND_ANSWER = 1;
	/** 请求码 - 发布结伴 */
	private static final int REQUEST_CREATE_PRTNER = 2;
	/** 请求码 - 发布锦囊 */
	private static final int REQUEST_CREATE_SILKBAG = 3;
	/** 请求码 - 发布单行帖 */
	private static final int REQUEST_CREATE_SOLITAIRE = 4;
	
	/** 请求码 - 选择定位 */
	private static final int REQUEST_SELECT_LOCATION = 5;
	
	/** 更新未发布给服务器个数 */
	private static final int UPDATE_UNSYN_TO_SERVICE_NUM = -1;
	
	/** 主页面ViewPager处理 */
	private ViewPager mViewPager = null;
	
	/** 页面Fragment数据集 */
	private List<Fragment> mData = new ArrayList<Fragment>();
	
	/** 游记 */
	private TextView travelsTV = null;
	/** 问答 */
	private TextView questionAndAnswerTV = null;
	/** 结伴 */
	private TextView partnerTV = null;
	/** 锦囊 */
	private TextView jinSoilTV = null;
	/** 单行帖 */
	private TextView solitaireTV = null;
	
	/** 页签选中标记 */
	private View selectMark = null;
	
	/** 发表按钮 */
	private View addNewTravels = null;
	/** 选中标记的左边距及每页的偏移量 */
	private int offsex = 0;
	/**
	 * Distance between the left edges of neighbouring tabs, in pixels. Zero until the post in
	 * initViewFromXML runs, so scrolling before layout leaves the marker at offsex only.
	 */
	private int leftUnit = 0;
	/** 发表按钮图标 */
	private ImageView addNewTravelsImg = null;
	
	/**
	 * Shows the chosen destination city, else the user's city, else the fixed placeholder text.
	 */
	private TextView selectLocationTV = null;
	/** 显示未发布数量 */
	private TextView noSysToServiceTV = null;
	/** 未发布给服务器的个数 */
	private int unsendNum = 0;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment. The
	 * worker thread in onResume only writes unsendNum and sends a message, and the label text is
	 * then set here on that Looper thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case UPDATE_UNSYN_TO_SERVICE_NUM:
					noSysToServiceTV.setText("未发布(" + unsendNum + ")");
					break;
				}
			} catch (Exception e) {
				uploadException(e);
			}
		};
	};

	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		// The order here fixes the page indices 0 to 4. The tab clicks in onButtonClick,
		// selectPageByPosition and the request-code-to-page mapping in onActivityResult all assume
		// this order.
		mData.add(new UD001TravelsListFragment());
		mData.add(new UD001QuestionAndAnswerListFragment());
		mData.add(new UD001PartnerListFragment());
		mData.add(new UD001JinSoilListFragment());
		mData.add(new UD001SolitaireListFragment());
		
		mViewPager.setAdapter(new PMFragmentPagerAdapter(getChildFragmentManager(),
				mData));
		// Keeps all five pages alive (limit 5), so switching tabs never destroys a list and
		// selectPageAndRefishData can always call into the fragment held in mData.
		mViewPager.setOffscreenPageLimit(mData.size());
	}

	@Override
	public void initListener() throws Exception {
		addNewTravels.setOnClickListener(this);
		selectLocationTV.setOnClickListener(this);
		// The ids registered here are the ones onButtonClick switches on; a new clickable view
		// needs an entry in both places.
		getView().findViewById(R.id.noSysToServiceLayout).setOnClickListener(this);
		getView().findViewById(R.id.travelsFrameLayout).setOnClickListener(this);
		getView().findViewById(R.id.questionAndAnswerFrameLayout).setOnClickListener(this);
		getView().findViewById(R.id.partnerFrameLayout).setOnClickListener(this);
		getView().findViewById(R.id.jinSoilFrameLayout).setOnClickListener(this);
		getView().findViewById(R.id.solitaireFrameLayout).setOnClickListener(this);
		getView().findViewById(R.id.searchBtn).setOnClickListener(this);
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				selectPageByPosition(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Moves the marker continuously with the swipe. With offsex 6 and leftUnit 162,
				// halfway from page 1 to page 2 (position 1, offset 0.5) gives 6 + 81 + 162 = 249
				// px.
				int resultValue = (int) (offsex + (leftUnit * positionOffset + leftUnit * position));
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) selectMark.getLayoutParams();
				lp.leftMargin = resultValue;
				selectMark.setLayoutParams(lp);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);
		switch (v.getId()) {
		case R.id.selectLocationTV:
			// The intent variable declared in this case is reused by the later cases, since all
			// cases share one switch scope.
			Intent intent = new Intent(getActivity(), VD002_1_GEOMapActivity.class);
			startActivityForResult(intent, REQUEST_SELECT_LOCATION);
			break;
		case R.id.searchBtn:
			intent = new Intent(getActivity(), UD001SearchTravelsActivity.class);
			startActivity(intent);
			break;
		case R.id.addNewTravels:
			AddTravelsMenuPopupWindow addTravelsMenuPopupWindow = new AddTravelsMenuPopupWindow(getActivity());
			addTravelsMenuPopupWindow.setOnItemCliclListener(this);
			addTravelsMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					addNewTravelsImg.setVisibility(View.VISIBLE);
					lightOn();
				}
			});
			// INVISIBLE rather than GONE keeps the icon's layout space, so the anchor used by
			// showAsDropDown stays in place. The dismiss listener restores both the icon and the
			// window brightness.
			addNewTravelsImg.setVisibility(View.INVISIBLE);
			lightOff();
			// The negative y offset of one icon width raises the popup so it starts over the
			// hidden icon instead of below it.
			addTravelsMenuPopupWindow.showAsDropDown(addNewTravelsImg, 0, -addNewTravelsImg.getWidth());
			break;
		case R.id.travelsFrameLayout:
			selectPageByPosition(0);
			break;
		case R.id.questionAndAnswerFrameLayout:
			selectPageByPosition(1);
			break;
		case R.id.partnerFrameLayout:
			selectPageByPosition(2);
			break;
		case R.id.jinSoilFrameLayout:
			selectPageByPosition(3);
			break;
		case R.id.solitaireFrameLayout:
			selectPageByPosition(4);
			break;
		case R.id.noSysToServiceLayout:
			intent = new Intent(getActivity(), UNReleaseTravelsActivity.class);
			startActivity(intent);
			break;
		}
	}	
	
	private void lightOff() {
		android.view.WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		// Dims the whole activity window to 30% opacity while the menu is open; lightOn sets it
		// back to 1.
		lp.alpha = 0.3f;
		getActivity().getWindow().setAttributes(lp);
	}
	
	private void lightOn() {
		android.view.WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 1f;
		getActivity().getWindow().setAttributes(lp);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		mViewPager = (ViewPager) getView().findViewById(R.id.mViewPager);
		travelsTV = (TextView) getView().findViewById(R.id.travelsTV);
		questionAndAnswerTV = (TextView) getView().findViewById(R.id.questionAndAnswerTV);
		partnerTV = (TextView) getView().findViewById(R.id.partnerTV);
		jinSoilTV = (TextView) getView().findViewById(R.id.jinSoilTV);
		solitaireTV = (TextView) getView().findViewById(R.id.solitaireTV);
		noSysToServiceTV = (TextView) getView().findViewById(R.id.noSysToServiceTV);
		
		selectMark = getView().findViewById(R.id.selectMark);
		addNewTravelsImg = (ImageView) getView().findViewById(R.id.addNewTravelsImg);
		addNewTravels = getView().findViewById(R.id.addNewTravels);
		
		selectLocationTV = (TextView) getView().findViewById(R.id.selectLocationTV);
		// Fallback order: the selected city if non-empty, otherwise the user's city, and the
		// placeholder only when there is no UserInfo instance.
		String selectCity = "目的地";
		if (UserInfo.getInstance() != null) { 
			if (!TextUtils.isEmpty(UserInfo.getInstance().getSelectCity())) {
				selectCity = UserInfo.getInstance().getSelectCity();
			} else {
				selectCity = UserInfo.getInstance().getCity();
			}
		}
		selectLocationTV.setText(selectCity);
		
		// Registration is paired with remove in onDestroy; without that removal the
		// application-wide watcher list would keep this fragment.
		MyApplication.userSelectLocationConcreteWatched.attach(this);
		
		// Posting defers the measurement until after layout, because getWidth returns 0 before the
		// view has been measured.
		travelsTV.post(new Runnable() {
			
			@Override
			public void run() {
				int travelsTVWidth = travelsTV.getWidth();
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) selectMark.getLayoutParams();
				// Side gap for each of the five tabs, in integer pixels. With a 1080 px display
				// and 150 px tabs: (1080 - 750 - 270) / 10 = 6.
				offsex = (MyApplication.getInstance().getDiaplayWidth() - travelsTV.getWidth() * 5 - MyApplication.getInstance().getDiaplayWidth() / 4) / 10;
				// Distance between the left edges of neighbouring tabs. With the numbers above
				// this is 6 * 2 + 150 = 162.
				leftUnit = offsex * 2 + travelsTVWidth;
				lp.width = travelsTVWidth;
				lp.leftMargin = offsex;
				selectMark.setLayoutParams(lp);
			}
		});
		
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// The database query runs off the UI thread. The Handler message keeps the view update off
		// this thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				List<CatIndiaDBBean> tmp = BelroniaUserDBManager.getInstance().queryAllCatIndia();
				if (tmp != null && !tmp.isEmpty()) {
					unsendNum = tmp.size();
				} else {
					unsendNum = 0;
				}
				mHandler.sendEmptyMessage(UPDATE_UNSYN_TO_SERVICE_NUM);
			}
		}).start();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ud001_travels_fragment;
	}
	
	private void selectPageByPosition(int position) {
		// Clearing every tab first guarantees that only one tab is highlighted.
		resetPageMark();
		switch (position) {
		case 0:
			travelsTV.setTextColor(getResources().getColor(R.color.color_FF9900));
			break;
		case 1:
			questionAndAnswerTV.setTextColor(getResources().getColor(R.color.color_FF9900));
			break;
		case 2:
			partnerTV.setTextColor(getResources().getColor(R.color.color_FF9900));
			break;
		case 3:
			jinSoilTV.setTextColor(getResources().getColor(R.color.color_FF9900));
			break;
		case 4:
			solitaireTV.setTextColor(getResources().getColor(R.color.color_FF9900));
			break;
		}
		// When the position differs from the current page, this triggers onPageSelected, which
		// calls back here with the same position and repeats the same colouring.
		mViewPager.setCurrentItem(position);
	}
	
	private void resetPageMark() {
		travelsTV.setTextColor(getResources().getColor(R.color.color_323232));
		questionAndAnswerTV.setTextColor(getResources().getColor(R.color.color_323232));
		partnerTV.setTextColor(getResources().getColor(R.color.color_323232));
		jinSoilTV.setTextColor(getResources().getColor(R.color.color_323232));
		solitaireTV.setTextColor(getResources().getColor(R.color.color_323232));
	}
	
	@Override
	public void onSelectItem(int itemType) {
		switch (itemType) {
		case 1:
			// Each publish type first checks login. The login screen is started without a result,
			// so after logging in the user must pick the menu item again.
			if (!UserInfo.getInstance().isLogin()) {
				showToast("请先登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
				return;
			}
			Intent intent = new Intent(getActivity(), VD002_1_SendCatIndiaActivity.class);
			// Menu item types 1 to 5 map to request codes 0 to 4, which equal the page indices
			// used in onActivityResult.
			startActivityForResult(intent, REQUEST_CREATE_CAT_INDIA);
			break;
		case 2:
			if (!UserInfo.getInstance().isLogin()) {
				showToast("请先登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
				return;
			}
			intent = new Intent(getActivity(), VD002_2_SendQuestionAndAnswerActivity.class);
			startActivityForResult(intent, REQUEST_CREATE_QUESTION_AND_ANSWER);
			break;
		case 3:
			if (!UserInfo.getInstance().isLogin()) {
				showToast("请先登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
				return;
			}
			intent = new Intent(getActivity(), VD002_3_SendPrtnerActivity.class);
			startActivityForResult(intent, REQUEST_CREATE_PRTNER);
			break;
		case 4:
			if (!UserInfo.getInstance().isLogin()) {
				showToast("请先登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
				return;
			}
			intent = new Intent(getActivity(), VD002_4_SendSilkBagActivity.class);
			startActivityForResult(intent, REQUEST_CREATE_SILKBAG);
			break;
		case 5:
			if (!UserInfo.getInstance().isLogin()) {
				showToast("请先登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
				return;
			}
			intent = new Intent(getActivity(), VD002_5_SendSolitaireActivity.class);
			startActivityForResult(intent, REQUEST_CREATE_SOLITAIRE);
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			getActivity();
			// Cancelled or failed results are ignored, so no page switch or location change
			// happens.
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
				case REQUEST_CREATE_CAT_INDIA:
					selectPageAndRefishData(0);
					break;
				case REQUEST_CREATE_QUESTION_AND_ANSWER:
					selectPageAndRefishData(1);
					break;
				case REQUEST_CREATE_PRTNER:
					selectPageAndRefishData(2);
					break;
				case REQUEST_CREATE_SILKBAG:
					selectPageAndRefishData(3);
					break;
				case REQUEST_CREATE_SOLITAIRE:
					selectPageAndRefishData(4);
					break;
				case REQUEST_SELECT_LOCATION:
					// Coordinates missing from the result default to 0 and are stored as strings.
					// An empty city, province or address is replaced by the placeholder. The
					// result intent data is read without a null check, and the surrounding catch
					// passes any exception to uploadException.
					UserInfo.getInstance()
						.setSelectLa(data.getDoubleExtra("latitude", 0) + "")
							.setSelectLo(data.getDoubleExtra("longitude", 0) + "")
								.setSelectCity(TextUtils.isEmpty(data.getStringExtra("city")) ? "目的地" : data.getStringExtra("city"))
								.setSelectProvince(TextUtils.isEmpty(data.getStringExtra("province")) ? "目的地" : data.getStringExtra("province"))
								.setSelectAddress(TextUtils.isEmpty(data.getStringExtra("address")) ? "目的地" : data.getStringExtra("address"));
					UserInfo.getInstance().commit(getActivity());
					// Persisting with commit before notifying means watchers that read UserInfo
					// see the new selection.
					MyApplication.userSelectLocationConcreteWatched.notification();
					break;
				}
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}
	
	
	/** 切换到指定页面并刷新该页面的数据 */
	private void selectPageAndRefishData(int pageIndex) {
		int currentItem = mViewPager.getCurrentItem();
		// Jumps without animation, and only when needed, before the reload.
		if (currentItem != pageIndex) {
			mViewPager.setCurrentItem(pageIndex, false);
		}
		// The cast requires every page added in initData to extend TravelsListBaseFragment;
		// otherwise it throws ClassCastException.
		TravelsListBaseFragment fragment = (TravelsListBaseFragment) mData.get(pageIndex);
		fragment.queryOnPageData();
	}

	@Override
	public void onSelectLocationUpdate() {
		// Unlike initViewFromXML, there is no fallback to the user's own city here. An empty
		// selected city shows the placeholder.
		String selectCity = "目的地";
		if (UserInfo.getInstance() != null) { 
			if (!TextUtils.isEmpty(UserInfo.getInstance().getSelectCity())) {
				selectCity = UserInfo.getInstance().getSelectCity();
			}
		}
		selectLocationTV.setText(selectCity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the attach made in initViewFromXML.
		MyApplication.userSelectLocationConcreteWatched.remove(this);
	}
}
