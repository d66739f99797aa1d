/*
 * Hosts a two-page pager, with the master grid at index 0 and the tribe list at index 1, plus two
 * tab buttons, a sliding underline mark, a location label and one shared action button. initData
 * and initListener use the views that initViewFromXML looks up, so that method must run first; it
 * also measures the first tab after layout to size the mark and set the per-page step offsex.
 * Swipes and tab clicks both go through selectPageByPosition, which recolours the tabs and sets
 * the action button's label and visibility from the user's v_level. onVLevel does the same when
 * the level arrives later. Results from the map and tribe-creation screens come back through
 * onActivityResult, which stores the chosen location in UserInfo and notifies every registered
 * location watcher, this fragment included.
 */
package com.belronia.app.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pami.adapter.PMFragmentPagerAdapter;
import com.pami.utils.DensityUtils;
import com.pami.utils.MLog;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.VD002_1_GEOMapActivity;
import com.belronia.app.android.activity.my.VV011_ApplyMasterActivity;
import com.belronia.app.android.activity.ranking.UC001SearchMasterActivity;
import com.belronia.app.android.activity.tribe.CreateTribeFirst;
import com.belronia.app.android.activity.tribe.UC001SearchTribeActivity;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.listener.ListenerManager;
import com.belronia.app.android.listener.UserSelectLocationWatcher;
import com.belronia.app.android.listener.VLevelListener;

import java.util.ArrayList;
import java.util.List;

public class UC001MasterFragment extends BelroniaBaseFragment implements VLevelListener ,UserSelectLocationWatcher{
	/**
	 * Request codes matched in onActivityResult; they must differ from each other and from the
	 * other code checked there.
	 */
	private static final int REQUEST_CREATE_TRIBE = 300;// 创建部落返回码
	private static final int REQUEST_SELECT_LOCATION = 301;// 选择位置的返回码
	private ViewPager mViewPager = null;
	/**
	 * Page order matters: index 0 is the master grid, and index 1 is cast to
	 * UC001TribeListFragment in several places.
	 */
	private List<Fragment> mData = new ArrayList<Fragment>();

	private TextView selectMasterBtn = null;
	private TextView selectTribeBtn = null;
	private TextView createTribeTV = null;

	private View selectMark = null;

	/**
	 * Pixels the mark moves per page: first tab width plus 40dp, set once after layout; it stays 0
	 * until then, so an early scroll leaves the mark at the left edge.
	 */
	private int offsex = 0;

	private TextView selectLocationTV = null;

	/**
	 * Set when the user leaves for the apply or create-tribe screen, and cleared in onResume.
	 */
	private boolean isCreateTribe = false;

	private View createTribeFrameLayout = null;
	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		// Registers for level updates; onDestroy clears this registration by passing null.
		ListenerManager.getIntence().setOnVLevelListener(this);
		mData.add(new UC001MasterGridFragment());
		mData.add(new UC001TribeListFragment());
		// The child fragment manager is used because the pages are nested inside this fragment.
		mViewPager.setAdapter(new PMFragmentPagerAdapter(getChildFragmentManager(), mData));

	}

	@Override
	public void initListener() throws Exception {
		createTribeFrameLayout.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectPageByPosition(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Moves the mark in proportion to the swipe; with offsex 300, position 0 at offset
				// 0.5 gives 150, and position 1 at offset 0 gives 300.
				int resultValue = (int) (offsex * positionOffset + offsex * position);

				FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) selectMark.getLayoutParams();
				lp.leftMargin = resultValue;
				selectMark.setLayoutParams(lp);

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		selectMasterBtn.setOnClickListener(this);
		selectTribeBtn.setOnClickListener(this);
		selectLocationTV.setOnClickListener(this);

		// The search button is not kept in a field, so it is looked up directly from the root
		// view.
		getView().findViewById(R.id.searchBtn).setOnClickListener(this);
	}

	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.selectMasterBtn:
			selectPageByPosition(0);
			break;
		case R.id.selectTribeBtn:
			selectPageByPosition(1);
			break;
		case R.id.selectLocationTV:
            intent = new Intent(getActivity(), VD002_1_GEOMapActivity.class);
            startActivityForResult(intent, REQUEST_SELECT_LOCATION);
			break;
		case R.id.searchBtn:
			// The search screen depends on the visible page: masters on page 0, tribes otherwise.
			if(mViewPager.getCurrentItem() == 0) {
				intent = new Intent(getActivity(), UC001SearchMasterActivity.class);
			} else {
				intent = new Intent(getActivity(), UC001SearchTribeActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.createTribeFrameLayout:
			// A missing or logged-out user is sent to login first, whichever page is showing.
			if(UserInfo.getInstance() == null || !UserInfo.getInstance().isLogin()) {
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else {
				if(mViewPager.getCurrentItem() == 0) {
					// On the master page, level 1 means an application is pending, so only a toast
					// shows; level 0 or below opens the apply screen; above 1 nothing happens,
					// because selectPageByPosition hides the button on that page.
					if(UserInfo.getInstance().getV_level() <= 1) {
						if(UserInfo.getInstance().getV_level() == 1) {
							showToast("您的申请正在审核中，请耐心等待···");
							return;
						}
						isCreateTribe = true;
						startActivity(new Intent(getActivity(), VV011_ApplyMasterActivity.class));
					}
				} else {
					// On the tribe page only users above level 1 may create a tribe; for example,
					// level 1 gets the apply-first toast.
					long v_level = UserInfo.getInstance().getV_level();
					if(v_level <= 1) {
						showToast("请先申请为达人。");
						return;
					}
					isCreateTribe = true;
					intent = new Intent(getActivity(), CreateTribeFirst.class);
					startActivityForResult(intent, REQUEST_CREATE_TRIBE);// 请求创建部落
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(isCreateTribe) {
			UC001TribeListFragment fragment = (UC001TribeListFragment) mData.get(1);
			isCreateTribe = false;
		}
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		mViewPager = (ViewPager) getView().findViewById(R.id.mViewPager);
		selectMark = getView().findViewById(R.id.tabelMark);
		selectMasterBtn = (TextView) getView().findViewById(R.id.selectMasterBtn);
		selectTribeBtn = (TextView) getView().findViewById(R.id.selectTribeBtn);
		createTribeTV = (TextView) getView().findViewById(R.id.createTribeTV);

		selectLocationTV = (TextView) getView().findViewById(R.id.selectLocationTV);

		createTribeFrameLayout = getView().findViewById(R.id.createTribeFrameLayout);

		// Posting defers the measurement until after layout, when getWidth is nonzero; for
		// example, a 200px tab at density 2 gives 200 + 80 = 280.
		selectMasterBtn.post(new Runnable() {
			@Override
			public void run() {
				offsex = selectMasterBtn.getWidth() + DensityUtils.dp2px(getActivity(), 40);
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) selectMark.getLayoutParams();
				lp.width = selectMasterBtn.getWidth();
				selectMark.setLayoutParams(lp);
			}
		});

		// Label order: the selected city if set, otherwise the user's own city; the placeholder
		// remains only when there is no UserInfo.
		String selectCity = "目的地";
		if(UserInfo.getInstance() != null) {
			if(!TextUtils.isEmpty(UserInfo.getInstance().getSelectCity())) {
				selectCity = UserInfo.getInstance().getSelectCity();
			} else {
				selectCity = UserInfo.getInstance().getCity();
			}
		}
		selectLocationTV.setText(selectCity);
		// Subscribes to location changes so onSelectLocationUpdate refreshes the label; onDestroy
		// detaches it.
		MyApplication.userSelectLocationConcreteWatched.attach(this);
	}

	/**
	 * 选中当前page
	 * @param position
	 */
	private void selectPageByPosition(int position) {
		// Both tabs go grey first, so only the chosen one ends up highlighted.
		resetPageMark();
		switch(position) {
		case 0:
			// The master page hides the action button for levels above 1, shows the under-review
			// label for level 1, and shows the apply label otherwise.
			if(UserInfo.getInstance().getV_level() > 1) {
				createTribeFrameLayout.setVisibility(View.INVISIBLE);
				selectMasterBtn.setTextColor(getResources().getColor(R.color.color_FF9900));
			} else {
				String value = "";
				if(UserInfo.getInstance().getV_level() == 1) {
					createTribeFrameLayout.setVisibility(View.VISIBLE);
					value = "审核中";
				} else {
					createTribeFrameLayout.setVisibility(View.VISIBLE);
					value = "申请达人";
				}
				selectMasterBtn.setTextColor(getResources().getColor(R.color.color_FF9900));
				createTribeTV.setText(value);
			}
			break;
		// The tribe page always shows the button with the create-tribe label.
		case 1:
			createTribeFrameLayout.setVisibility(View.VISIBLE);
			selectTribeBtn.setTextColor(getResources().getColor(R.color.color_FF9900));
			createTribeTV.setText("创建部落");
			break;
		}
		MLog.e("switchDebug", "==============>" + position);
		// When a tab click changes the page, onPageSelected calls this method again; that second
		// call sets the same item and does not fire another page selection.
		mViewPager.setCurrentItem(position);
	}

	/**
	 * 重置page mark
	 */
	private void resetPageMark() {
		selectTribeBtn.setTextColor(getResources().getColor(R.color.color_ACACAC));
		selectMasterBtn.setTextColor(getResources().getColor(R.color.color_ACACAC));
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.uc001_master_fragment;
	}

	@Override
	public void onVLevel(String vLevel) {
		// An empty level is ignored, and changes apply only while page 0 is shown; non-numeric
		// text makes parseInt throw.
		if(!TextUtils.isEmpty(vLevel)) {
			if(mViewPager.getCurrentItem() != 0) {
				return;
			}
			String value = "申请达人";
			// For example, "2" hides the button, "1" shows the under-review label, and "0" shows
			// the apply label.
			if(Integer.parseInt(vLevel) > 1) {
				createTribeFrameLayout.setVisibility(View.INVISIBLE);
			} else {
				if(Integer.parseInt(vLevel) == 1) {
					value = "审核中";
				}
				createTribeTV.setText(value);
				createTribeFrameLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		try {
			Activity activity = getActivity();
			// Only OK results are acted on; any exception in this block goes to uploadException
			// instead of propagating.
			if (resultCode == activity.RESULT_OK) {// 编辑成功后，需要回调
				// This request code is passed straight to the tribe list fragment so it can update
				// its own list.
				if (requestCode == 131432) {// 编辑后返回的，更新列表
					 ((UC001TribeListFragment) mData.get(1)).onActivityResult(requestCode, resultCode, data);
				} else {
					switch (requestCode) {
					case REQUEST_CREATE_TRIBE:// 创建部落
						// Switches to the tribe page before telling that page a tribe was created,
						// so the refreshed list is visible.
						if (mViewPager.getCurrentItem() != 1)
							mViewPager.setCurrentItem(1);
						// 更新部落列表
						UC001TribeListFragment fragment = (UC001TribeListFragment) mData.get(1);
						fragment.createTribeSuccerss();
						break;
					// Missing coordinate extras default to 0 and are stored as "0.0"; empty city,
					// province or address falls back to the placeholder. The result is committed
					// so it persists, then all watchers are notified.
					case REQUEST_SELECT_LOCATION:// 选择位置
						// 把选中的位置保存到userinfo中
						UserInfo.getInstance().
						setSelectLa(data.getDoubleExtra("latitude", 0) + "").
						setSelectLo(data.getDoubleExtra("longitude", 0) + "").
						setSelectCity(TextUtils.isEmpty(data.getStringExtra("city")) ? "目的地" : data.getStringExtra("city")).
						setSelectProvince(TextUtils.isEmpty(data.getStringExtra("province")) ? "目的地" : data.getStringExtra("province")).
						setSelectAddress(TextUtils.isEmpty(data.getStringExtra("address")) ? "目的地" : data.getStringExtra("address"));
						// 把修改的位置保存到本地,用户下次访问不必重新选择位置
						UserInfo.getInstance().commit(getActivity());
						// 位置改变后，通知观察者，对应的观察者需要做出对应的改变
						MyApplication.userSelectLocationConcreteWatched.notification();
						break;
					default:
						break;
					}
				}
			}
		} catch (Exception e) {
			this.uploadException(e);
		}

	}

	@Override
	public void onSelectLocationUpdate() {
		// Unlike initViewFromXML, this falls back directly to the placeholder and not to the
		// user's own city.
		String selectCity = "目的地";
		if (UserInfo.getInstance() != null && !TextUtils.isEmpty(UserInfo.getInstance().getSelectCity())) {
			selectCity = UserInfo.getInstance().getSelectCity();
		}
		selectLocationTV.setText(selectCity);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches from both notifiers registered during setup.
		MyApplication.userSelectLocationConcreteWatched.remove(this);
		ListenerManager.getIntence().setOnVLevelListener(null);
	}
}
