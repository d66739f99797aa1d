/*
 * Shows the user's coupons in three swipe-disabled pager tabs, and can also act as a picker that
 * hands a chosen coupon back to the caller. initViewFromXML binds the views, reads the picker flag
 * from the launching intent and registers this activity with ListenerManager. fillView then builds
 * the three fragments and the pager using those bound views. Tab clicks and page changes both go
 * through selectPage to restyle the tab strip. A selection arrives through onCoupons, which ends
 * the activity with the coupon as its result, and onDestroy removes the registration again.
 */
package com.belronia.app.android.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pami.widget.NOScrollViewPager;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.MainPagerAdapter;
import com.belronia.app.android.beans.CouponsBean;
import com.belronia.app.android.fragment.MyCouponsExpiredFragment;
import com.belronia.app.android.fragment.MyCouponsUnusedFragment;
import com.belronia.app.android.fragment.MyCouponsUsedFragment;
import com.belronia.app.android.listener.ListenerManager;
import com.belronia.app.android.listener.SelectCouponsListener;

import java.util.ArrayList;
import java.util.List;

public class MyCouponsActivity extends BelroNiaBaseActivity implements
		ViewPager.OnPageChangeListener, SelectCouponsListener {
	/**
	 * Underline views, one per tab; selectPage hides the one under the selected tab and shows the
	 * other two.
	 */
	private View line_one, line_two, line_three;
	
	/**
	 * Clickable tab containers; each click jumps to its page, and the selected one gets a white
	 * background.
	 */
	private FrameLayout relative1, relative2, relative3;
	/**
	 * 导航viewpager
	 */
	private NOScrollViewPager my_view_pager;
	/**
	 * 导航viewpager的页面
	 */
	private List<Fragment> views = new ArrayList<Fragment>();
	/**
	 * viewpager 的适配器
	 */
	private MainPagerAdapter adapter = null;
	
	/**
	 * True when the caller launched this screen to pick a coupon; it defaults to false when the
	 * intent extra is absent.
	 */
	private boolean is_select_coupon =false;
	

	/**
	 * Relies on initViewFromXML having run first, because my_view_pager and is_select_coupon are
	 * only set there; otherwise the pager call throws and the flag stays false.
	 */
	@Override
	public void fillView() throws Exception {
		Bundle bundle = new Bundle();
		// Only the unused-coupons fragment receives the picker flag, since only it gets these
		// arguments.
		bundle.putBoolean("is_select_coupon", is_select_coupon);
		MyCouponsUnusedFragment myCouponsUnusedFragment = new MyCouponsUnusedFragment();
		myCouponsUnusedFragment.setArguments(bundle);
		views.add(myCouponsUnusedFragment);
		views.add(new MyCouponsUsedFragment());
		views.add(new MyCouponsExpiredFragment());
		adapter = new MainPagerAdapter(getSupportFragmentManager(), views);
		my_view_pager.setAdapter(adapter);
		my_view_pager.setOnPageChangeListener(this);
		// A limit of views.size(), which is 3, keeps every coupon fragment alive instead of
		// recreating it when the user moves between tabs.
		my_view_pager.setOffscreenPageLimit(views.size());
		// Styles the strip for the first tab, which the pager shows before any page-change
		// callback has fired.
		selectPage(0);
	}

	@Override
	public void initData() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		((TextView)findViewById(R.id.left)).setText("我的优惠券");
		relative1.setOnClickListener(this);
		relative2.setOnClickListener(this);
		relative3.setOnClickListener(this);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		hideTitleBar();
		setContent(R.layout.my_order_activity);
		is_select_coupon = getIntent().getBooleanExtra("is_select_coupon", false);
		// Registers this activity as the coupon-selection receiver; onDestroy clears it, so the
		// registration lasts exactly as long as this screen.
		ListenerManager.getIntence().setSelectCouponsListener(this);
		TextView tv_button1 = (TextView) findViewById(R.id.tv_tieba);
		TextView tv_button2 = (TextView) findViewById(R.id.tv_hot);
		TextView tv_button3 = (TextView) findViewById(R.id.tv_me_related);
		tv_button1.setText("未使用");
		tv_button2.setText("已使用");
		tv_button3.setText("已过期");
		my_view_pager = (NOScrollViewPager) findViewById(R.id.my_view_pager);
		line_one = findViewById(R.id.line_one);
		line_two = findViewById(R.id.line_two);
		line_three = findViewById(R.id.line_three);
		relative1 = (FrameLayout) findViewById(R.id.relative1);
		relative2 = (FrameLayout) findViewById(R.id.relative2);
		relative3 = (FrameLayout) findViewById(R.id.relative3);
	}

	@Override
	protected void onButtonClick(View v) {
		try {
			// Any exception from the base handling or the switch goes to uploadException instead
			// of crashing the click.
			super.onButtonClick(v);
			switch (v.getId()) {
			
			case R.id.left_img:
				finish();
				break;
			// Moves the pager and restyles the tabs directly; selectPage is idempotent, so a
			// second call from onPageSelected changes nothing.
			case R.id.relative1:
				my_view_pager.setCurrentItem(0);
				selectPage(0);
				break;
			case R.id.relative2:
				my_view_pager.setCurrentItem(1);
				selectPage(1);
				break;
			case R.id.relative3:
				my_view_pager.setCurrentItem(2);
				selectPage(2);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		selectPage(arg0);
	}

	/**
	 * 设置viewpager选择的页
	 */
	private void selectPage(int page) {
		// Page 1, for example, hides line_two and whites relative2, while the other two tabs keep
		// their line and bm_bg_color; any value outside 0–2 leaves the strip unchanged.
		switch (page) {
		case 0:
			line_one.setVisibility(View.INVISIBLE);
			line_two.setVisibility(View.VISIBLE);
			line_three.setVisibility(View.VISIBLE);
			relative1.setBackgroundColor(getResources().getColor(R.color.white));
			relative2.setBackgroundColor(getResources().getColor(R.color.bm_bg_color));
			relative3.setBackgroundColor(getResources().getColor(R.color.bm_bg_color));
			break;
		case 1:
			line_one.setVisibility(View.VISIBLE);
			line_two.setVisibility(View.INVISIBLE);
			line_three.setVisibility(View.VISIBLE);
			relative1.setBackgroundColor(getResources().getColor(R.color.bm_bg_color));
			relative2.setBackgroundColor(getResources().getColor(R.color.white));
			relative3.setBackgroundColor(getResources().getColor(R.color.bm_bg_color));
			break;
		case 2:
			line_one.setVisibility(View.VISIBLE);
			line_two.setVisibility(View.VISIBLE);
			line_three.setVisibility(View.INVISIBLE);
			relative1.setBackgroundColor(getResources().getColor(R.color.bm_bg_color));
			relative2.setBackgroundColor(getResources().getColor(R.color.bm_bg_color));
			relative3.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null drops the manager's reference to this destroyed activity, so later
		// selections are not delivered to it.
		ListenerManager.getIntence().setSelectCouponsListener(null);
	}

	@Override
	public void onCoupons(CouponsBean bean) {
		// The caller reads the chosen coupon from the "selectResult" extra on RESULT_OK.
		Intent intent = new Intent();
		intent.putExtra("selectResult", bean);
		setResult(Activity.RESULT_OK, intent);
		finishActivity();
	}

}
