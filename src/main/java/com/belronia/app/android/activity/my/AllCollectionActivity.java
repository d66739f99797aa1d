/*
 * Hosts two fragment pages in a pager under a pair of tab labels, with a cursor view that slides
 * beneath the labels as the pages scroll. initViewFromXML builds the pager, the fragment list and
 * the cursor size, and initListener then wires the tab clicks and pager callbacks to those views.
 * Tapping a tab or landing on a page goes through switchView, which recolors the labels and sets
 * the pager's current item, so the labels and the pager stay in step.
 */
package com.belronia.app.android.activity.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pami.adapter.PMFragmentPagerAdapter;
import com.pami.widget.NOScrollViewPager;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.fragment.CollectionMasterFragment;
import com.belronia.app.android.fragment.CollectionRoadFragment;

import java.util.ArrayList;
import java.util.List;

public class AllCollectionActivity extends BelroNiaBaseActivity {

	private TextView collectionRoad = null;
	private TextView collectionMaster = null;
	private NOScrollViewPager mViewPager = null;
	/**
	 * Page order matters: index 0 is CollectionRoadFragment and index 1 is
	 * CollectionMasterFragment, matching the cases in switchView and onButtonClick.
	 */
	private List<Fragment> mData = new ArrayList<Fragment>();
	private View look_cursor = null;
	/**
	 * Half the display width, used both as the cursor width and as the distance the cursor travels
	 * per page.
	 */
	private int offsex = 0;

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		// Uses fields assigned in initViewFromXML; if that has not run first, collectionRoad and
		// mViewPager are still null here.
		findViewById(R.id.left_img).setOnClickListener(this);
		((TextView)findViewById(R.id.left)).setText("全部收藏");
		collectionRoad.setOnClickListener(this);
		collectionMaster.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				switchView(arg0);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Move the cursor under the tabs along with the page scroll
				int resultValue = (int) (offsex * arg1 + offsex * arg0);
				// Worked example with offsex 540: page 0 at offset 0.5 gives 270, and page 1 at
				// offset 0 gives 540, so the cursor sits under the second tab.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();
				lp.leftMargin = resultValue;
				look_cursor.setLayoutParams(lp);
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	/**
	 * Index 0 highlights the first label and index 1 the second; any other index leaves the colors
	 * alone but is still passed to the pager.
	 */
	private void switchView(int arg0) {
		switch (arg0) {
		case 0:
			collectionRoad.setTextColor(getResources().getColor(R.color.button_color_bj));
			collectionMaster.setTextColor(getResources().getColor(R.color.gray545454));
			break;
		case 1:
			collectionMaster.setTextColor(getResources().getColor(R.color.button_color_bj));
			collectionRoad.setTextColor(getResources().getColor(R.color.gray545454));
			break;

		default:
			break;
		}
		mViewPager.setCurrentItem(arg0);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setContent(R.layout.all_collection_activity);
		hideTitleBar();
		mViewPager = (NOScrollViewPager) findViewById(R.id.mViewPager);
		mViewPager.setTouchIntercept(false);
		mViewPager.setCanScroll(false);
		collectionRoad = (TextView) findViewById(R.id.collectionRoad);
		collectionMaster = (TextView) findViewById(R.id.collectionMaster);
		mData.add(new CollectionRoadFragment());
		mData.add(new CollectionMasterFragment());
		mViewPager.setAdapter(new PMFragmentPagerAdapter(getSupportFragmentManager(), mData));
		// A limit equal to the page count (2) keeps both fragments alive, so switching tabs does
		// not recreate them.
		mViewPager.setOffscreenPageLimit(mData.size());
		look_cursor = findViewById(R.id.look_cursor);
		// Two tabs share the screen width, so each tab slot and the cursor are half of it.
		offsex = MyApplication.getInstance().getDiaplayWidth() / 2;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)look_cursor.getLayoutParams();
		lp.width = offsex;
		look_cursor.setLayoutParams(lp);
		// Starts on the first tab so the label colors match the pager's initial page.
		switchView(0);
	}

	@Override
	protected void onButtonClick(View v) {
		 // Any exception from a click handler is passed to uploadException instead of propagating.
		 try {
	        super.onButtonClick(v);
	        switch (v.getId()) {
			case R.id.left_img:
				finishActivity();
				break;
			case R.id.collectionRoad:
				switchView(0);
				break;
			case R.id.collectionMaster:
				switchView(1);
				break;
			default:
				break;
			}
		 } catch(Exception e) {
			 uploadException(e);
		 }
	}
}
