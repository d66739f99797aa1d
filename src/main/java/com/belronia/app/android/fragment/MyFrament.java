/*
 * Drives the account tab: it shows the user's avatar, money balance and score, and turns taps on
 * its entries into screen launches. initViewFromXML caches the views, then initListener routes
 * every tap to onButtonClick. onButtonClick sends logged-out users to the login screen instead of
 * most targets. onResume reloads the avatar and, for a logged-in user, fires one getMyMoney
 * request. The reply comes back through handleActionSuccess. The isLoading flag is shared by
 * onResume, onPause and the success handler so that only one balance request runs per visible
 * period.
 */
package com.belronia.app.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pami.utils.ImageLoaderUtils;
import com.pami.utils.JsonUtils;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.my.AllCollectionActivity;
import com.belronia.app.android.activity.my.MessageActivity;
import com.belronia.app.android.activity.my.MyCashBalanceActivity;
import com.belronia.app.android.activity.my.MyCouponsActivity;
import com.belronia.app.android.activity.my.MyIntegralBalanceActivity;
import com.belronia.app.android.activity.my.MyOrderActivity;
import com.belronia.app.android.activity.my.MyWalletActivity;
import com.belronia.app.android.activity.my.SettingActivity;
import com.belronia.app.android.activity.my.UserInfoDataActivity;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.requestporvider.MeRequestPorvider;

public class MyFrament extends BelroniaBaseFragment {

	private ImageView ic_head_portrait;
	private RelativeLayout linear_right = null;
	private TextView moneyTv = null;
	private TextView total_scoreTv = null;

	private MeRequestPorvider meRequestPorvider = null;
	/**
	 * Set just before getMyMoney is sent and cleared by a successful reply or by onPause; while
	 * true, further resumes skip the request.
	 */
	private boolean isLoading = false;
	private TextView unread_msg_number = null;

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		// The provider is given this fragment as its callback, so results arrive in
		// handleActionSuccess tagged with the action name passed in.
		meRequestPorvider = new MeRequestPorvider(getActivity(), this);

	}

	@Override
	public void initListener() throws Exception {

		// ic_head_portrait and linear_right are assigned in initViewFromXML, so that method must
		// run first or these calls throw. Every listener is this fragment, and clicks are
		// dispatched by view id in onButtonClick.
		ic_head_portrait.setOnClickListener(this);

		linear_right.setOnClickListener(this);
		getView().findViewById(R.id.linear_wallet).setOnClickListener(this);
		getView().findViewById(R.id.linear_order).setOnClickListener(this);
		getView().findViewById(R.id.linear_apply_people)
				.setOnClickListener(this);
		getView().findViewById(R.id.linear_coupons).setOnClickListener(this);
		getView().findViewById(R.id.linear_collection).setOnClickListener(this);
		getView().findViewById(R.id.linear_setting).setOnClickListener(this);
		getView().findViewById(R.id.linear_cash).setOnClickListener(this);
		getView().findViewById(R.id.linear_integral).setOnClickListener(this);

	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		// Reuses the shared title bar: the back image is hidden and the left text becomes the page
		// title.
		getView().findViewById(R.id.left_img).setVisibility(View.GONE);
		((TextView) getView().findViewById(R.id.left)).setText("我的");

		ic_head_portrait = (ImageView) getView().findViewById(R.id.ic_head_portrait);
		moneyTv = (TextView) getView().findViewById(R.id.moneyTv);
		total_scoreTv = (TextView) getView().findViewById(R.id.total_scoreTv);

		// The ImageView only shows the chat icon; clicks are taken by its wrapper relative_right,
		// which is the id handled in onButtonClick.
		ImageView right = (ImageView) getView().findViewById(R.id.right);
		right.setImageResource(R.drawable.chat_icon);
		right.setVisibility(View.VISIBLE);
		
		this.linear_right = (RelativeLayout) getView().findViewById(R.id.relative_right);
		this.linear_right.setVisibility(View.VISIBLE);
		
		this.unread_msg_number = (TextView) getView().findViewById(R.id.unread_msg_number);
	}

	public void refresh() {

	}

	@Override
	protected void onButtonClick(View v) {
		// Any exception from the base handler or from starting an activity is passed to
		// uploadException instead of escaping the click.
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			// Login gate used by most cases: when logged out, a toast is shown and LoginActivity
			// opens. The requested screen is not opened afterwards, so the user has to tap again.
			case R.id.relative_right:
				if (!UserInfo.getInstance().isLogin()) {
					showToast("请先登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(),
							MessageActivity.class));
				}
				break;
			case R.id.ic_head_portrait:
				if (!UserInfo.getInstance().isLogin()) {
					showToast("请先登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(),
							UserInfoDataActivity.class));
				}
				break;
			case R.id.linear_wallet:
				if (!UserInfo.getInstance().isLogin()) {
					showToast("请先登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(),
							MyWalletActivity.class));
				}
				break;
			case R.id.linear_cash:
				if (!UserInfo.getInstance().isLogin()) {
					showToast("请先登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(),
							MyCashBalanceActivity.class));
				}
				break;
			case R.id.linear_integral:
				if (!UserInfo.getInstance().isLogin()) {
					showToast("请先登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(),
							MyIntegralBalanceActivity.class));
				}
				break;
			case R.id.linear_order:
				if (!UserInfo.getInstance().isLogin()) {
					showToast("请先登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(),
							MyOrderActivity.class));
				}
				break;
			case R.id.linear_apply_people:
				if (!UserInfo.getInstance().isLogin()) {
					showToast("请先登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
				break;
			case R.id.linear_coupons:
				if (!UserInfo.getInstance().isLogin()) {
					showToast("请先登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(),
							MyCouponsActivity.class));
				}
				break;
			case R.id.linear_collection:
				if (!UserInfo.getInstance().isLogin()) {
					showToast("请先登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				} else {
					startActivity(new Intent(getActivity(),
							AllCollectionActivity.class));
				}
				break;
			// Settings is the only entry opened without checking the login state.
			case R.id.linear_setting:
				startActivity(new Intent(getActivity(), SettingActivity.class));
				break;

			default:
				break;
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// The avatar is refreshed on every resume, so a photo changed on another screen shows
			// up on return. When there is no photo, an empty path is passed along with the default
			// avatar resource.
			String img = "";
			if (UserInfo.getInstance() != null && !TextUtils.isEmpty(UserInfo.getInstance().getPhoto()) ) {
				img = UserInfo.getInstance().getPhoto();
			}
			ImageLoaderUtils.getinstance(getActivity()).getImage(ic_head_portrait, img, R.drawable.avatar_default);
			// Example: resume (request sent, flag true), pause (flag false), resume again, and a
			// second request goes out. Two resumes with no pause in between send only one request.
			if (!isLoading && UserInfo.getInstance() != null && UserInfo.getInstance().isLogin()) {
				isLoading = true;
				meRequestPorvider.getMyMoney("getMyMoney");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the flag even if no reply arrived, so the next resume asks again rather than
		// staying blocked.
		isLoading = false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.my_frament_layout;
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		// The reply is read as JSON text through object.toString(), and the "money" and
		// "total_score" fields are shown exactly as returned.
		if ("getMyMoney".equals(actionName)) {
			isLoading = false;
			String money = JsonUtils.getFiledData(object.toString(), "money");
			String total_score = JsonUtils.getFiledData(object.toString(),
					"total_score");
			moneyTv.setText(money);
			total_scoreTv.setText(total_score);
		}
	}

}
