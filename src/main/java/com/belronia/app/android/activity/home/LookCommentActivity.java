/*
 * Shows a guide's comments in three swipeable tabs (all, good and bad) with a cursor bar under the
 * tab titles. initData asks TribePorvider for the comment list. handleActionSuccess stores the
 * returned LookCommentBaseBean and posts INIT_VIEW_PAGE_FRAGMENT, and mHandler then writes the
 * counts into the tab titles and builds one fragment per list. Tab taps and swipes both pass
 * through the ViewPager's page change listener, which moves the cursor and recolours the titles
 * through switchView.
 */
package com.belronia.app.android.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pami.adapter.PMFragmentPagerAdapter;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.beans.LookCommentBaseBean;
import com.belronia.app.android.fragment.AllCommentFragment;
import com.belronia.app.android.fragment.BadCommentFragment;
import com.belronia.app.android.fragment.GoodCommentFragment;
import com.belronia.app.android.requestporvider.TribePorvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看评论
 */
public class LookCommentActivity extends BelroNiaBaseActivity {

	public static final int INIT_VIEW_PAGE_FRAGMENT  = 0;
	
	private TextView all_comment_tv = null; // 全部评论
	private TextView good_comment_tv = null; // 好评
	private TextView bad_comment_tv = null; // 差评
	private View look_cursor = null; // 游标view
	/**
	 * Width of one tab in pixels, a third of the display width. It serves as the cursor width and
	 * as the step between cursor positions.
	 */
	private int offsex = 0;

	private ViewPager mViewPager = null;
	private List<Fragment> mData = new ArrayList<Fragment>();
	
	private String guide_id = null; // 出行id
	
	private TribePorvider porvider = null;
	private LookCommentBaseBean requestBean = null;

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
    	this.hideTitleBar();
		this.setContent(R.layout.look_comment_activity);
		
		guide_id = this.getIntent().getStringExtra("guide_id");
		((TextView)this.findViewById(R.id.left)).setText("更多评论");
		all_comment_tv = (TextView) this.findViewById(R.id.all_comment_tv);
		good_comment_tv = (TextView) this.findViewById(R.id.good_comment_tv);
		bad_comment_tv = (TextView) this.findViewById(R.id.bad_comment_tv);
		mViewPager = (ViewPager) this.findViewById(R.id.mViewPager);
		// Integer division. For example, a width of 1080 gives 360, so the cursor's left edge sits
		// at 0, 360 or 720.
		offsex = MyApplication.getInstance().getDiaplayWidth() / 3;
		
		look_cursor = this.findViewById(R.id.look_cursor);
		RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) look_cursor.getLayoutParams());
		lp.width = offsex;
		look_cursor.setLayoutParams(lp);
		
		// Only the first tab is highlighted at start, matching page 0, where the pager opens.
		all_comment_tv.setTextColor(getResources().getColor(R.color.button_color_bj));
	}

	@Override
	public void initData() throws Exception {
		porvider = new TribePorvider(this, this);
		
		showLoadingDialog("findCommentList");
		// The same action name is passed to showLoadingDialog and findCommentList, and
		// handleActionSuccess matches on it.
		porvider.findCommentList("findCommentList", guide_id);
	}

	@Override
	public void fillView() throws Exception {
	
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		all_comment_tv.setOnClickListener(this);
		good_comment_tv.setOnClickListener(this);
		bad_comment_tv.setOnClickListener(this);
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				switchView(arg0);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// The cursor follows the finger: its left margin is the tab width times the
				// position plus the scroll fraction. With offsex 360, dragging halfway from page 1
				// toward page 2 gives 360 × 0.5 + 360 × 1 = 540.
				int resultValue = (int) (offsex * arg1 + offsex * arg0);

				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) look_cursor
						.getLayoutParams();
				lp.leftMargin = resultValue;
				look_cursor.setLayoutParams(lp);
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Colours the chosen tab, greys the other two and snaps the cursor to the chosen tab's left
	 * edge. Indexes outside 0 to 2 change nothing.
	 */
	protected void switchView(int arg0) {
		RelativeLayout.LayoutParams lp ;
		switch (arg0) {
		case 0: // 全部评论
			all_comment_tv.setTextColor(getResources().getColor(R.color.button_color_bj));
			good_comment_tv.setTextColor(getResources().getColor(R.color.gray545454));
			bad_comment_tv.setTextColor(getResources().getColor(R.color.gray545454));
			
			lp = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();
			lp.leftMargin = 0;
			look_cursor.setLayoutParams(lp);
			break;
		case 1: // 好评
			all_comment_tv.setTextColor(getResources().getColor(R.color.gray545454));
			good_comment_tv.setTextColor(getResources().getColor(R.color.button_color_bj));
			bad_comment_tv.setTextColor(getResources().getColor(R.color.gray545454));
			
			lp = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();
			lp.leftMargin = offsex;
			look_cursor.setLayoutParams(lp);
			break;
		case 2: // 差评
			all_comment_tv.setTextColor(getResources().getColor(R.color.gray545454));
			good_comment_tv.setTextColor(getResources().getColor(R.color.gray545454));
			bad_comment_tv.setTextColor(getResources().getColor(R.color.button_color_bj));
			
			lp = (RelativeLayout.LayoutParams) look_cursor.getLayoutParams();
			lp.leftMargin = 2 * offsex;
			look_cursor.setLayoutParams(lp);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img: // 返回
				this.finishActivity();
				
				break;
			case R.id.all_comment_tv: // 全部评论
				// setCurrentItem fires onPageSelected, which calls switchView, so the click itself
				// does not need to recolour the tabs.
				mViewPager.setCurrentItem(0);
				
				break;
			case R.id.good_comment_tv: // 好评
				mViewPager.setCurrentItem(1);
				
				break;
			case R.id.bad_comment_tv: // 差评
				mViewPager.setCurrentItem(2);
				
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
		try {
			if("findCommentList".equals(actionName)){ // 获取评论列表
				// The cast assumes the provider delivers a LookCommentBaseBean for this action. A
				// failing cast is caught and printed below.
				requestBean = (LookCommentBaseBean) object;
				mHandler.sendEmptyMessage(INIT_VIEW_PAGE_FRAGMENT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	  /**
	   * Created with the activity, so whichever thread delivers the response, the tab titles and
	   * pager are changed on the thread that built this handler.
	   */
	  private Handler mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case INIT_VIEW_PAGE_FRAGMENT:
					all_comment_tv.setText("全部评论（" + requestBean.getAll_count() + "）");
					good_comment_tv.setText("好评（" + requestBean.getGood_count() + "）");
					bad_comment_tv.setText("差评（" + requestBean.getBad_count() + "）");
					
			    	AllCommentFragment allCommentFragment = new AllCommentFragment(requestBean.getComment_list());
			    	GoodCommentFragment goodCommentFragment = new GoodCommentFragment(requestBean.getGood_comment_list());
			    	BadCommentFragment badCommentFragment = new BadCommentFragment(requestBean.getBad_comment_list());
			    	// The order of adding fixes the page order (0 all, 1 good, 2 bad), which
			    	// matches the tab clicks and the switchView cases.
			    	mData.add(allCommentFragment);
			    	mData.add(goodCommentFragment);
			    	mData.add(badCommentFragment);
			    	
			    	mViewPager.setAdapter(new PMFragmentPagerAdapter(getSupportFragmentManager(), mData));
			    	// A limit equal to the fragment count keeps all three pages alive, so
			    	// switching tabs does not rebuild fragments.
			    	mViewPager.setOffscreenPageLimit(mData.size());
					
					break;
				default:
					break;
				}
			}
	  };
}
