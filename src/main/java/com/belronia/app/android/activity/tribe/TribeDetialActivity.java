/*
 * Activity showing one tribe's detail for the id passed in the "id" extra. initViewFromXML reads
 * that id, binds the views and hides all four member slots. initData's request uses the id and
 * initListener uses the member views, so both depend on initViewFromXML having run first. The
 * getTribesDetail reply is stored in result and rendered through mHandler by updateUiByData. A tap
 * on the member area opens TribeFansActivity with the stored bean, and the sign-in button opens
 * ApplyValidationTribeActivity with the same id.
 */
package com.belronia.app.android.activity.tribe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.utils.ImageLoaderUtils;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.beans.TribeDetailBean;
import com.belronia.app.android.beans.TribeMemberBean;
import com.belronia.app.android.requestporvider.TribePorvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TribeDetialActivity extends BelroNiaBaseActivity {

	@Override
	public void fillView() throws Exception {

	}

	private String id = null;
	private TribePorvider porvider = null;
	/**
	 * The last detail reply; it stays null until getTribesDetail succeeds, and that null is what
	 * TribeFansActivity receives if the member area is tapped earlier.
	 */
	private TribeDetailBean result = null;
	private TextView title = null;

	private ImageView tribeAvatar = null;
	private TextView tribeName = null;
	private TextView tribeId = null;
	private TextView createTime = null;
	private TextView tribeDesc = null;
	private TextView tribeNumer = null;

	private ImageView member_avatar_1 = null;
	private TextView member_name_1 = null;
	private ImageView member_avatar_2 = null;
	private TextView member_name_2 = null;
	private ImageView member_avatar_3 = null;
	private TextView member_name_3 = null;
	private ImageView member_avatar_4 = null;
	private TextView member_name_4 = null;

	@Override
	public void initData() throws Exception {
		porvider = new TribePorvider(this, this);
		showLoadingDialog("getTribesDetail");
		// The loading dialog and the request share the action name that handleActionSuccess
		// matches on.
		porvider.getTribesDetail("getTribesDetail", id);
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.avatarTotalLayout).setOnClickListener(this);
		findViewById(R.id.tv_sign_in).setOnClickListener(this);
		member_avatar_1.setOnClickListener(this);
		member_avatar_2.setOnClickListener(this);
		member_avatar_3.setOnClickListener(this);
		member_avatar_4.setOnClickListener(this);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.tribe_detial_activity);

		// Passed unchanged both to the detail request and to the apply screen.
		id = getIntent().getStringExtra("id");

		title = (TextView) findViewById(R.id.left);
		tribeAvatar = (ImageView) findViewById(R.id.tribeAvatar);
		tribeName = (TextView) findViewById(R.id.tribeName);
		tribeId = (TextView) findViewById(R.id.tribeId);
		createTime = (TextView) findViewById(R.id.createTime);
		tribeDesc = (TextView) findViewById(R.id.tribeDesc);
		tribeNumer = (TextView) findViewById(R.id.tribeNumer);

		member_avatar_1 = (ImageView) findViewById(R.id.member_avatar_1);
		member_name_1 = (TextView) findViewById(R.id.member_name_1);
		member_avatar_2 = (ImageView) findViewById(R.id.member_avatar_2);
		member_name_2 = (TextView) findViewById(R.id.member_name_2);
		member_avatar_3 = (ImageView) findViewById(R.id.member_avatar_3);
		member_name_3 = (TextView) findViewById(R.id.member_name_3);
		member_avatar_4 = (ImageView) findViewById(R.id.member_avatar_4);
		member_name_4 = (TextView) findViewById(R.id.member_name_4);
		// Slots start invisible so that a tribe with fewer than four members shows only the slots
		// actually filled; updateUiByData makes each filled slot visible.
		member_avatar_1.setVisibility(View.INVISIBLE);
		member_name_1.setVisibility(View.INVISIBLE);
		member_avatar_2.setVisibility(View.INVISIBLE);
		member_name_2.setVisibility(View.INVISIBLE);
		member_avatar_3.setVisibility(View.INVISIBLE);
		member_name_3.setVisibility(View.INVISIBLE);
		member_avatar_4.setVisibility(View.INVISIBLE);
		member_name_4.setVisibility(View.INVISIBLE);
	}

	private static final int UPDATE_UI_BY_DATA = 0;
	/**
	 * The handler is created during construction, so the UI update runs on the activity's thread
	 * rather than wherever the provider delivers its reply.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {

				case UPDATE_UI_BY_DATA:
					updateUiByData();

					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 显示部落详情：名称、id、头像、创建时间（毫秒）、简介、人数，以及前4个成员
	 */
	protected void updateUiByData() throws Exception {
		title.setText(result.getGroupname());
		tribeName.setText(result.getGroupname());
		tribeId.setText(result.getUmallid());
		ImageLoaderUtils.getinstance(this).getImage(tribeAvatar, result.getPhoto(), R.drawable.defaule_youmao);
		// timecreate is read as epoch milliseconds and shown as year-month-day in the device's
		// default time zone; an empty value shows a blank.
		createTime.setText(TextUtils.isEmpty(result.getTimecreate()) ? ""
				: new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.valueOf(result.getTimecreate()))));
		tribeDesc.setText(result.getIntro());
		// An empty member count is shown as "0".
		tribeNumer.setText(TextUtils.isEmpty(result.getMembers()) ? "0" : result.getMembers());
		ImageView[] avatars = { member_avatar_1, member_avatar_2, member_avatar_3, member_avatar_4 };
		TextView[] names = { member_name_1, member_name_2, member_name_3, member_name_4 };
		List<TribeMemberBean> td = result.getTd();
		// The loop stops at whichever runs out first, the member list or the four slots: 2 members
		// fill slots 1 and 2 and leave 3 and 4 hidden, while 6 members show only the first four.
		for (int i = 0; td != null && i < td.size() && i < avatars.length; i++) {
			ImageLoaderUtils.getinstance(this).getImage(avatars[i], td.get(i).getPhoto(), R.drawable.vm005_2_rollcall_boy_02);
			names[i].setText(td.get(i).getShowname());
			avatars[i].setVisibility(View.VISIBLE);
			names[i].setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img:
				finishActivity();
				break;
			case R.id.avatarTotalLayout:
				Intent intent = new Intent(this, TribeFansActivity.class);
				// The whole bean is passed, and TribeFansActivity takes its member list from it.
				intent.putExtra("resultBean", result);
				startActivity(intent);
				break;
			case R.id.tv_sign_in:
				Intent intent1 = new Intent(this, ApplyValidationTribeActivity.class);
				intent1.putExtra("id", id);
				startActivity(intent1);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);

		if ("getTribesDetail".equals(actionName)) {
			// The reply is stored before the message is sent, so it is already set when the
			// handler runs updateUiByData.
			result = (TribeDetailBean) object;
			mHandler.sendEmptyMessage(UPDATE_UI_BY_DATA);
		}
	}
}
