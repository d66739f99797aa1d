/*
 * Form for adding a traveller to a trip, with unsaved input kept locally as a draft. initData
 * loads the cached member for tripId, if one exists, into the fields and the sex selector. Saving
 * validates name, ID number and phone, writes the record locally with syn_st 8, and then sends it
 * through SyncDataPorvider under the action name "t_trip_member". A success response is applied to
 * the local database. The finish callback returns the sent member as the result and closes the
 * screen. If the screen is destroyed before a save reaches syncDataToService, onDestroy writes the
 * current input with syn_st 16 instead.
 */
package com.belronia.app.android.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pami.utils.JsonUtils;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.beans.SyncDataBean;
import com.belronia.app.android.beans.TripMember;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.belronia.app.android.requestporvider.SyncDataPorvider;
import com.belronia.app.android.utils.SyncDataUtils;

import java.util.ArrayList;
import java.util.List;

public class VT010_1AddTripMemberActivity extends BelroNiaBaseActivity {

	private int tripId = -1;
	private String tripName = null;
	private EditText userNickName = null;
	private EditText idcardNum = null;
	private EditText userPhone = null;
	private EditText descEt = null;
	private TextView selectSexMale = null;
	private TextView selectSexFemale = null;
	// 1表示男2表示女
	private int sex = 0;
	private SyncDataPorvider porvider = null;

	/**
	 * When non-null, both the save path and onDestroy update this record rather than creating a
	 * new one.
	 */
	private TripMember cacheBean = null;

	/**
	 * Becomes true only inside syncDataToService, which runs after validation and a successful
	 * local write; a failed validation or write leaves it false, so onDestroy still stores the
	 * draft.
	 */
	private boolean isClickSaveBtn = false;

	/**
	 * Cleared on every save click and sent back in the result intent when the sync action
	 * finishes.
	 */
	private TripMember syncBean = null;

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {

		porvider = new SyncDataPorvider(VT010_1AddTripMemberActivity.this, VT010_1AddTripMemberActivity.this);
		// tripId is -1 when the intent lacked "tripId", and the lookup runs with that value.
		cacheBean = BelroniaUserDBManager.getInstance().queryTripMemberCacheByTripId(tripId);

		if (cacheBean != null) {
			// Null or empty cached fields are shown as empty text.
			userNickName.setText(TextUtils.isEmpty(cacheBean.getName()) ? "" : cacheBean.getName());
			idcardNum.setText(TextUtils.isEmpty(cacheBean.getIdcard()) ? "" : cacheBean.getIdcard());
			userPhone.setText(TextUtils.isEmpty(cacheBean.getPhone()) ? "" : cacheBean.getPhone());
			descEt.setText(TextUtils.isEmpty(cacheBean.getNote()) ? "" : cacheBean.getNote());
			sex = cacheBean.getSex();
		}

		// Runs after sex may have been taken from the cache, so the icons match the loaded value.
		updateUiBySex();
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.addSuer).setOnClickListener(this);
		selectSexFemale.setOnClickListener(this);
		selectSexMale.setOnClickListener(this);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.vt010_1_add_trip_member_activity);
		tripId = getIntent().getIntExtra("tripId", -1);
		tripName = getIntent().getStringExtra("tripName");
		setTitleName("添加新游客");

		userNickName = (EditText) findViewById(R.id.userNickName);
		idcardNum = (EditText) findViewById(R.id.idcardNum);

		userPhone = (EditText) findViewById(R.id.userPhone);

		descEt = (EditText) findViewById(R.id.descEt);

		selectSexMale = (TextView) findViewById(R.id.selectSexMale);

		selectSexFemale = (TextView) findViewById(R.id.selectSexFemale);

	}

	/**
	 * Both options are reset to unselected first, so exactly one icon is marked for 1 or 2 and
	 * none for any other value.
	 */
	private void updateUiBySex() {

		selectSexMale.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select_sex_no_selector, 0, 0, 0);
		selectSexFemale.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select_sex_no_selector, 0, 0, 0);

		switch (sex) {
		case 1:
			selectSexMale.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select_sex_selector, 0, 0, 0);
			break;
		case 2:
			selectSexFemale.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select_sex_selector, 0, 0, 0);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);
		switch (v.getId()) {
		case R.id.left_img:
			finishActivity();
			break;
		case R.id.selectSexMale:

			sex = 1;
			updateUiBySex();
			break;
		case R.id.selectSexFemale:
			sex = 2;
			updateUiBySex();
			break;
		case R.id.addSuer:

			// Cleared so a stale member from an earlier save cannot be returned if this attempt
			// does not reach syncDataToService.
			syncBean = null;

			// Each check uses break to leave the switch without saving. Only raw emptiness is
			// tested, so a whitespace-only entry passes and is stored trimmed to "".
			if (userNickName.getText() == null || TextUtils.isEmpty(userNickName.getText().toString())) {
				showToast("姓名不能为空。");
				break;
			}

			if (idcardNum.getText() == null || TextUtils.isEmpty(idcardNum.getText().toString())) {
				showToast("身份证号不能为空。");
				break;
			}

			if (userPhone.getText() == null || TextUtils.isEmpty(userPhone.getText().toString())) {
				showToast("电话不能为空。");
				break;
			}

			if (cacheBean == null) {
				// A new record gets status 8, a fresh UUID and the current time as its timestamp.
				TripMember bean = createTripMemberBeanByStatus(8);

				if (BelroniaUserDBManager.getInstance().saveAndUpdateTripMember(bean)) {
					// 读回本地 id，点名按 uid 区分成员
					syncDataToService(BelroniaUserDBManager.getInstance().queryTripMember(tripId, bean.getSyn_uuid()));
				}
			} else {
				// The cached record keeps its own timestamp and UUID; only the status and the form
				// values are overwritten.
				cacheBean.setSyn_st(8);
				cacheBean.setPhone(userPhone.getText().toString().trim());
				cacheBean.setName(userNickName.getText().toString().trim());
				cacheBean.setIdcard(idcardNum.getText().toString().trim());

				cacheBean.setNote((descEt.getText() == null || TextUtils.isEmpty(descEt.getText().toString())) ? ""
						: descEt.getText().toString().trim());
				cacheBean.setSex(sex);

				if (BelroniaUserDBManager.getInstance().updateTripMemberByTimestam(cacheBean)) {
					syncDataToService(cacheBean);
				}
			}

			break;
		}
	}

	/**
	 * Sends the member as params {"data": [SyncDataBean(tb "t_trip_member", td [bean])]}, with
	 * "t_trip_member" also used as the action name that the callbacks match.
	 */
	private void syncDataToService(TripMember bean) throws Exception {

		// Set before the request so that a later onDestroy does not overwrite the saved member
		// with a draft.
		isClickSaveBtn = true;
		syncBean = bean;

		ArrayMap<String, Object> params = new ArrayMap<String, Object>();

		List<SyncDataBean> dataList = new ArrayList<SyncDataBean>();
		List<Object> paramsList = new ArrayList<Object>();
		paramsList.add(bean);

		SyncDataBean syncDataBean = new SyncDataBean();
		syncDataBean.setTb("t_trip_member");
		syncDataBean.setTd(paramsList);

		dataList.add(syncDataBean);

		params.put("data", dataList);

		porvider.syncData("t_trip_member", params);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("t_trip_member".equals(actionName)) {
				// The response's "res" and "data" fields are each applied to the local database by
				// SyncDataUtils.
				String res = JsonUtils.getFiledData(object.toString(), "res");
				String data = JsonUtils.getFiledData(object.toString(), "data");
				SyncDataUtils.updateLocationDataBaseByResSource(res);
				SyncDataUtils.updateLocationDataBaseByDataSource(data);
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		if ("t_trip_member".equals(actionName)) {

			showToast("操作成功。");
			Intent intent = new Intent();
			// syncBean is the member read back or the updated cached record, whichever the save
			// path passed to syncDataToService.
			intent.putExtra("tripMember", syncBean);
			setResult(Activity.RESULT_OK, intent);
			finishActivity();
		}
	}

	/**
	 * Builds a new member from the current form values; status 8 is used for a save and 16 for a
	 * draft on destroy.
	 */
	private TripMember createTripMemberBeanByStatus(int status) {
		TripMember bean = new TripMember();
		bean.setTripid(tripId);
		bean.setTimestam(System.currentTimeMillis() + "");
		bean.setSyn_uuid(getUUID());
		bean.setSyn_st(status);
		bean.setPhone(userPhone.getText().toString().trim());
		bean.setName(userNickName.getText().toString().trim());
		bean.setIdcard(idcardNum.getText().toString().trim());
		// An empty note is stored as "", otherwise the trimmed text.
		bean.setNote((descEt.getText() == null || TextUtils.isEmpty(descEt.getText().toString())) ? ""
				: descEt.getText().toString().trim());
		bean.setSex(sex);
		return bean;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// keep unsaved input as a temporary record
		if (!isClickSaveBtn) {

			TripMember bean = null;

			if (cacheBean == null) {
				// Without a cached record, each such destroy inserts a new draft with its own
				// UUID.
				bean = createTripMemberBeanByStatus(16);
				BelroniaUserDBManager.getInstance().saveAndUpdateTripMember(bean);
			} else {
				cacheBean.setSyn_st(16);
				cacheBean.setPhone(userPhone.getText().toString().trim());
				cacheBean.setName(userNickName.getText().toString().trim());
				cacheBean.setIdcard(idcardNum.getText().toString().trim());

				cacheBean.setNote((descEt.getText() == null || TextUtils.isEmpty(descEt.getText().toString())) ? ""
						: descEt.getText().toString().trim());
				cacheBean.setSex(sex);
				BelroniaUserDBManager.getInstance().updateTripMemberByTimestam(cacheBean);
			}

		}

	}
}
