/*
 * Shows the user's orders in three swipe-disabled pager tabs, with a tab strip kept in sync with
 * the current page. initViewFromXML binds the pager, underline and tab views. fillView then builds
 * the three order fragments and sets the pager up on those views. Tab clicks and pager page
 * changes both lead to selectPage, which restyles the strip. The structure matches the coupon
 * screen, without the picker mode.
 */
package com.belronia.app.android.activity.my;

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
import com.belronia.app.android.fragment.MyOrderAllFragment;
import com.belronia.app.android.fragment.MyOrderAlreadyPayFragment;
import com.belronia.app.android.fragment.MyOrderWaitingPayFragment;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BelroNiaBaseActivity implements
		ViewPager.OnPageChangeListener {
	/**
	 * Underlines for the three tabs; the one under the selected tab is hidden.
	 */
	private View line_one, line_two, line_three;
	/**
	 * Tab containers whose clicks select a page; the selected one is given a white background.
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
	 * Needs initViewFromXML to have bound my_view_pager and the tab views first, otherwise the
	 * pager and selectPage calls throw.
	 */
	@Override
	public void fillView() throws Exception {
		views.add(new MyOrderAllFragment());
		views.add(new MyOrderWaitingPayFragment());
		views.add(new MyOrderAlreadyPayFragment());
		// Fragment order here fixes the tab mapping: index 0 is all orders, index 1 is
		// waiting-to-pay and index 2 is already-paid.
		my_view_pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), views));
		// Limit 3 keeps all three order fragments alive while the user switches tabs.
		my_view_pager.setOffscreenPageLimit(views.size());
		my_view_pager.setOnPageChangeListener(this);
		// The initial page is styled by hand because no page-change callback has fired yet.
		selectPage(0);
	}

	@Override
	public void initData() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		// These ids are the same containers held in relative1–3, so onButtonClick can match them
		// by id.
		findViewById(R.id.relative1).setOnClickListener(this);
		findViewById(R.id.relative2).setOnClickListener(this);
		findViewById(R.id.relative3).setOnClickListener(this);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		hideTitleBar();
		setContent(R.layout.my_order_activity);
		my_view_pager = (NOScrollViewPager) findViewById(R.id.my_view_pager);
		line_one = findViewById(R.id.line_one);
		line_two = findViewById(R.id.line_two);
		line_three = findViewById(R.id.line_three);
		relative1 = (FrameLayout) findViewById(R.id.relative1);
		relative2 = (FrameLayout) findViewById(R.id.relative2);
		relative3 = (FrameLayout) findViewById(R.id.relative3);
		((TextView)findViewById(R.id.left)).setText("我的订单");
	}

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			
			case R.id.left_img:
				// Unlike the back handling on the other screens, this one closes the activity
				// through the base class's finishActivity.
				finishActivity();
				break;
			case R.id.relative1:
				// Setting the pager and then the tab style keeps both in step even if the pager
				// callback does not fire; a repeated selectPage has no further effect.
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
		// Keeps the tab strip in step with any page change the pager reports.
		selectPage(arg0);
	}

	/**
	 * 设置viewpager选择的页
	 */
	private void selectPage(int page) {
		// Each case shows the white background and the hidden underline on exactly the tab for its
		// page; values outside 0–2 leave the strip as it is.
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
}
