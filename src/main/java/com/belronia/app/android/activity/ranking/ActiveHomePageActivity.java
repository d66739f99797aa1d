/*
 * Shows another member's home page: initData reads "follower_id" from the launching intent and
 * asks LocalsPorvider for that member's content, and when handleActionSuccess gets the
 * "getActiveContent" result it stores the bean and posts message 0 to mHandler, which fills the
 * header and, on the first result only, builds the two-page ViewPager of photos and footprints.
 * Tab clicks and page swipes both go through pageSelected, while onPageScrolled slides a cursor
 * that is half the display width. The follow button sends care_guide or cancel_care depending on
 * is_cared, and each success changes the shown follower count and button text locally without
 * fetching again. initViewFromXML must run before initListener and initData, since both use the
 * views it looks up.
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
import com.pami.utils.MLog;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.activity.message.ChatActivity;
import com.belronia.app.android.beans.ActiveContentBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.fragment.FootprintFragment;
import com.belronia.app.android.fragment.PhotoFragment;
import com.belronia.app.android.requestporvider.LocalsPorvider;

import java.util.ArrayList;
import java.util.List;

public class ActiveHomePageActivity extends BelroNiaBaseActivity {
	private RelativeLayout rightBtn = null;

	private ViewPager mViewPager = null;
	/**
	 * Holds the two pager fragments; it is filled only once, the first time a content result is
	 * handled.
	 */
	private List<Fragment> mData = new ArrayList<Fragment>();

	private TextView photoBtn = null;
	private TextView commentBtn = null;
	private TextView tv_guanzhu = null;// 关注数
	private TextView tv_fensi = null;// 粉丝数
	private View look_cursor = null;

	/**
	 * Half the display width, used both as the cursor width and as the step between tab positions;
	 * a 1080 px wide display gives 540.
	 */
	private int offsex = 0;

	/**
	 * Stays null until the "getActiveContent" request succeeds; the header, the chat extras and
	 * the follow toggle all read it.
	 */
	private ActiveContentBean requestBean = null;

	private String follower_id = null;

	private ImageView avatar = null;
	private TextView nickName = null;
	private TextView applyRate = null;
	private TextView attentionTxtBtn = null;

	private LocalsPorvider porvider = null;

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initData() throws Exception {
		follower_id = getIntent().getStringExtra("follower_id");
		// With two tabs each tab takes half the width, so the cursor spans exactly one tab.
		offsex = MyApplication.getInstance().getDiaplayWidth() / 2;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) look_cursor
				.getLayoutParams();
		params.width = offsex;
		look_cursor.setLayoutParams(params);

		porvider = new LocalsPorvider(this, this);
		// The dialog and the request share the action name that handleActionSuccess matches on.
		showLoadingDialog("getActiveContent");
		porvider.getActiveContent("getActiveContent", follower_id);
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		attentionTxtBtn.setOnClickListener(this);
		findViewById(R.id.sendMessage).setOnClickListener(this);
		findViewById(R.id.guanzhuLayout).setOnClickListener(this);
		findViewById(R.id.fensiLayout).setOnClickListener(this);
		photoBtn.setOnClickListener(this);
		commentBtn.setOnClickListener(this);
		avatar.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				pageSelected(arg0);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// The cursor follows the finger between tabs: with offsex 540, position 0 and
				// offset 0.5 give a margin of 270, and position 1 with offset 0 gives 540.
				int result = (int) (offsex * positionOffset + position * offsex);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) look_cursor
						.getLayoutParams();
				params.leftMargin = result;
				params.width = offsex;
				look_cursor.setLayoutParams(params);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Greys both tabs, then highlights the selected one and snaps the cursor to index times
	 * offsex; an index other than 0 or 1 only greys them.
	 */
	protected void pageSelected(int arg0) {
		resetTabButtom();
		switch (arg0) {
		case 0:
			photoBtn.setTextColor(getResources().getColor(
					R.color.button_color_bj));
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) look_cursor
					.getLayoutParams();
			params.leftMargin = 0 * offsex;
			params.width = offsex;
			look_cursor.setLayoutParams(params);
			break;

		case 1:
			commentBtn.setTextColor(getResources().getColor(
					R.color.button_color_bj));
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) look_cursor
					.getLayoutParams();
			params1.leftMargin = 1 * offsex;
			params1.width = offsex;
			look_cursor.setLayoutParams(params1);
			break;
		}
	}

	private void resetTabButtom() {
		photoBtn.setTextColor(getResources()
				.getColor(R.color.gray545454));
		commentBtn.setTextColor(getResources().getColor(
				R.color.gray545454));
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		hideTitleBar();
		setContent(R.layout.activity_homepage_activity);

		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		photoBtn = (TextView) findViewById(R.id.photoBtn);
		commentBtn = (TextView) findViewById(R.id.commentBtn);
		look_cursor = findViewById(R.id.look_cursor);

		avatar = (ImageView) findViewById(R.id.avatar);
		nickName = (TextView) findViewById(R.id.nickName);
		applyRate = (TextView) findViewById(R.id.applyRate);
		tv_guanzhu = (TextView) findViewById(R.id.tv_guanzhu);
		tv_fensi = (TextView) findViewById(R.id.tv_fensi);
		attentionTxtBtn = (TextView) findViewById(R.id.attentionTxtBtn);

		rightBtn = (RelativeLayout) findViewById(R.id.relative_right);
		rightBtn.setVisibility(View.GONE);
	}

	/**
	 * Does nothing while no result has arrived.
	 */
	private void updateUiByResult() {
		if (requestBean != null) {
			TextView title =(TextView) findViewById(R.id.left);
			title.setText(requestBean.getUname()+"的主页");
			tv_guanzhu.setText(requestBean.getCare_count()+"");
			tv_fensi.setText(requestBean.getFollower_count()+"");
			applyRate.setText("回复率" + requestBean.getApply_rate());
			ImageLoaderUtils.getinstance(this).getImage(avatar,
					requestBean.getAvatar());
			nickName.setText(requestBean.getUname());
			// The photo count label is set only when the bean has a picture list; otherwise the
			// layout's own text stays.
			if (requestBean.getPics() != null) {
				photoBtn.setText("照片(" + requestBean.getPics().size() + ")");
			}

			commentBtn.setText("足迹(0)");

			// is_cared equal to 1 means the current user already follows this member; any other
			// value shows the follow label.
			if (requestBean.getIs_cared() == 1) {
				attentionTxtBtn.setText("取消关注");
			} else {
				attentionTxtBtn.setText("+关注");
			}
		}
	}

	@Override
	protected void onButtonClick(View v) {
		try {
			// The base handler runs first; any exception in the switch is caught and printed so it
			// does not leave this method.
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.avatar:
				Intent activeMessageIntent = new Intent(this,ActiveMessageActivity.class);
				activeMessageIntent.putExtra("bean", requestBean);
				startActivity(activeMessageIntent);
				break;
			case R.id.guanzhuLayout:
				Intent followIntent = new Intent(this, FollowActivity.class);
				followIntent.putExtra("user_id", follower_id);
				startActivity(followIntent);
				break;
			case R.id.fensiLayout:
				Intent fensiIntent = new Intent(this, FenSiActivity.class);
				fensiIntent.putExtra("user_id", follower_id);
				startActivity(fensiIntent);
				break;
			case R.id.photoBtn:
				mViewPager.setCurrentItem(0);
				// Called directly as well as via the pager listener so the tab colour and cursor
				// update at once.
				pageSelected(0);
				break;
			case R.id.commentBtn:
				mViewPager.setCurrentItem(1);
				pageSelected(1);
				break;
			case R.id.sendMessage:
				// Without login the user is sent to LoginActivity; with login the chat screen gets
				// the member's hx name, display name and avatar from the loaded bean.
				if (!UserInfo.getInstance().isLogin()) {
					showToast("请先登录");
					startActivity(new Intent(this, LoginActivity.class));
				} else {
					Intent intent = new Intent(this, ChatActivity.class);
					intent.putExtra("chatType", 1);
					intent.putExtra("userId", requestBean.getHx_uname());
					intent.putExtra("hisName", requestBean.getUname());
					intent.putExtra("hisAvater", requestBean.getAvatar());
					startActivity(intent);
				}
				break;
			case R.id.attentionTxtBtn:
				// This branch uses the isLogin overload that takes the activity, and when it is
				// false only a toast is shown.
				if (UserInfo.getInstance().isLogin(this)) {
					if (requestBean.getIs_cared() == 1) {
						// 已经关注，去取消
						showLoadingDialog("cancel_care");
						porvider.cancel_care("cancel_care", follower_id);
					} else {
						// 没有关注，去关注
						showLoadingDialog("care_guide");
						porvider.care_guide("care_guide", follower_id);
					}
				} else {
					showToast("请先登录");
				}
				break;
			case R.id.left_img:
				finishActivity();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created on the activity's thread, so messages posted here run the UI update on that thread's
	 * looper; only message 0 has work.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				updateUiByResult();

				// Guards against adding the fragments and a new adapter again if the content
				// result is handled more than once.
				if (mData.isEmpty()) {
					MLog.e("yyg","----图片地址--->"+requestBean.getPics());
					mData.add(new PhotoFragment(requestBean.getPics()));
					mData.add(new FootprintFragment());
					mViewPager.setAdapter(new PMFragmentPagerAdapter(
							getSupportFragmentManager(), mData));
				}

				break;
			default:
				break;
			}
		};
	};

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if ("getActiveContent".equals(actionName)) {
			requestBean = (ActiveContentBean) object;
			mHandler.sendEmptyMessage(0);
		} else if (actionName.equals("care_guide")) {
			// The new follower count is worked out from the text on screen: "12" becomes "13", and
			// an empty label becomes "1".
			String fensiNumStr = tv_fensi.getText().toString();
			if (!TextUtils.isEmpty(fensiNumStr)) {
				int fensiNum = Integer.parseInt(fensiNumStr);
				fensiNum++;
				tv_fensi.setText(fensiNum + "");
			} else {
				tv_fensi.setText("1");
			}

			// Updating the local flag makes the next click on the button choose cancel_care
			// instead of care_guide.
			requestBean.setIs_cared(1);
			attentionTxtBtn.setText("取消关注");
		} else if (actionName.equals("cancel_care")) {
			// Decrements the shown count, for example "13" to "12"; an empty label is left as it
			// is.
			String fensiNumStr = tv_fensi.getText().toString();
			if (!TextUtils.isEmpty(fensiNumStr)) {
				int fensiNum = Integer.parseInt(fensiNumStr);
				fensiNum--;
				tv_fensi.setText(fensiNum + "");
			}

			requestBean.setIs_cared(0);
			attentionTxtBtn.setText("+关注");
		}

	}
}
