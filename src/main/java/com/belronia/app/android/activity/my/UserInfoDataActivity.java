/*
 * Edits the signed-in user's profile. initData copies the avatar, nickname, sex, level, address,
 * tags and intro from the UserInfo singleton into the views. Each row opens a picker screen, and
 * the picker's result comes back through onActivityResult and replaces the text shown. When a new
 * avatar was picked, saving runs in two steps: commitAvatar uploads the file as
 * "midifyUserAvatar", and handleActionSuccess then stores the returned path and calls
 * commitMessage with it. Without a new avatar, saving goes straight to commitMessage. When its
 * "modifyUserMesage" request succeeds, the view values are written back into UserInfo and the
 * screen closes.
 */
package com.belronia.app.android.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pami.utils.ImageLoaderUtils;
import com.pami.utils.JsonUtils;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.SelectPictureActivity;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.activity.VD002_1_GEOMapActivity;
import com.belronia.app.android.beans.ImageItem;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.http.ImageUpLoader;
import com.belronia.app.android.requestporvider.MeRequestPorvider;
import com.belronia.app.android.widget.SelectSexPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoDataActivity extends BelroNiaBaseActivity implements
		SelectSexPopupWindow.OnSelectSexListener {
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult, so each one
	 * must be distinct.
	 */
	private static final int REQUEST_SELECT_USER_AVATAR = 0;
	
	private static final int REQUEST_INTRODUCE_ONESELF_TO = 1;
	
	private static final int REQUEST_ADD_LABEL = 2;
	
	private static final int REQUEST_SELECT_LOCATION = 3;

	private ImageView ic_head_portrait = null;

	private TextView tv_gendey = null;
	
	private TextView tv_level = null;
	
	private TextView labelNames = null;

	private TextView text_right = null;

	private TextView mAddress = null;
	
	private TextView mIntroduceOneselfToTV = null;
	
	private EditText tv_name = null;
	
	/**
	 * The uploader and the provider both take this activity as their callback, so their results
	 * arrive in handleActionSuccess, handleActionError and handleActionFinish, told apart by
	 * action name.
	 */
	private ImageUpLoader imageUpLoader = null;
	
	private SelectSexPopupWindow selectSexPopupWindow = null;
	
	private MeRequestPorvider mPorvider = null;
	
	private ImageView isMaster = null;

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		imageUpLoader = new ImageUpLoader(this, this);
		mPorvider = new MeRequestPorvider(this, this);
		selectSexPopupWindow = new SelectSexPopupWindow(this);
		ImageLoaderUtils.getinstance(this).getImage(ic_head_portrait,
				UserInfo.getInstance().getPhoto(),
				R.drawable.vm005_2_rollcall_boy_02);
		tv_name.setText(UserInfo.getInstance().getNickname());
		// Puts the cursor after the last character of the nickname; an empty or null nickname uses
		// position 0, which keeps setSelection in range.
		tv_name.setSelection(TextUtils.isEmpty(UserInfo.getInstance().getNickname()) ? 0 : UserInfo.getInstance().getNickname().length());
		mAddress.setText(UserInfo.getInstance() != null 
				&& !TextUtils.isEmpty(UserInfo.getInstance().getAddress()) 
				? UserInfo.getInstance().getAddress() : "");
		labelNames.setText(UserInfo.getInstance() != null 
				&& !TextUtils.isEmpty(UserInfo.getInstance().getTags()) 
				? UserInfo.getInstance().getTags() : "未选择");
		mIntroduceOneselfToTV.setText(UserInfo.getInstance() != null 
				&& !TextUtils.isEmpty(UserInfo.getInstance().getIntro()) 
				? UserInfo.getInstance().getIntro() : "未填写");
		// The level shows as the number plus "级", so level 3 shows "3级". The isMaster badge
		// appears only above level 1, so levels 0 and 1 hide it.
		long v_level = UserInfo.getInstance().getV_level();
		tv_level.setText(new StringBuilder(String.valueOf(v_level)).append("级").toString());
		if(v_level > 1){
			isMaster.setVisibility(View.VISIBLE);
		} else {
			isMaster.setVisibility(View.GONE);
		}
		// 1 shows as "男" and 2 as "女". Any other value, including 0, shows as "未选择", which is saved as 0.
		switch ((int)UserInfo.getInstance().getSex()) {
		case 1:
			tv_gendey.setText("男");
			break;
		case 2:
			tv_gendey.setText("女");
			break;
		default:
			tv_gendey.setText("未选择");
			break;
		}
	}

	@Override
	public void initListener() throws Exception {
		TextView left = (TextView) findViewById(R.id.left);
		left.setText("我的信息");
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.linear_button2).setOnClickListener(this);
		findViewById(R.id.linear_button3).setOnClickListener(this);
		findViewById(R.id.selectAddress).setOnClickListener(this);
		ic_head_portrait.setOnClickListener(this);
		text_right.setOnClickListener(this);
		selectSexPopupWindow.setOnSelectSexListener(this);
		// The popup dims the window when it opens; 700 ms after it closes, message 0 is posted to
		// mHandler, which calls lightOn.
		selectSexPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mHandler.sendEmptyMessageDelayed(0, 700);
			}
		});
		
		findViewById(R.id.mIntroduceOneselfToLayout).setOnClickListener(this);
		findViewById(R.id.myLabelLayout).setOnClickListener(this);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setContent(R.layout.userinfo_data_layout);
		setTitleBar(R.layout.title_one);
		ic_head_portrait = (ImageView) findViewById(R.id.ic_head_portrait);
		tv_name = (EditText) findViewById(R.id.tv_name);
		tv_gendey = (TextView) findViewById(R.id.tv_gendey);
		tv_level = (TextView) findViewById(R.id.tv_level);
		mAddress = (TextView) findViewById(R.id.mAddress);
		labelNames = (TextView) findViewById(R.id.labelNames);
		text_right = ((TextView) findViewById(R.id.text_right));
		text_right.setText("保存");
		text_right.setVisibility(View.VISIBLE);
		text_right.setTextColor(getResources().getColor(R.color.color_FF9900));
		text_right.setTextSize(15);
		mIntroduceOneselfToTV = (TextView) findViewById(R.id.mIntroduceOneselfToTV);
		isMaster = (ImageView) findViewById(R.id.isMaster);
	}

	@Override
	protected void onButtonClick(View v) {
		// Any exception thrown by a click branch is caught and printed here, so it does not reach
		// the caller.
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.linear_button2:
				// Dims the window to 0.7 alpha, then shows the sex popup at the bottom of the
				// scroll view.
				lightOff();
				selectSexPopupWindow.showAtLocation(
						(View) findViewById(R.id.my_scrollView), Gravity.BOTTOM, 0, 0);
				break;
			case R.id.left_img:
				finish();
				break;
			case R.id.text_right:
				// The loading dialog stays up across both requests. It is dismissed here only on a
				// validation failure in commitMessage or through handleActionError.
				showLoadingDialog("");
				// With a new avatar, the upload runs first and commitMessage is called later from
				// handleActionSuccess with the returned URL; otherwise the fields are sent with no
				// photo key.
				if(userAvatarIsModify) {
					commitAvatar();
				} else {
					commitMessage(null);
				}
				break;
			case R.id.ic_head_portrait:
				Intent intentAvatar = new Intent(this, SelectPictureActivity.class);
				// Limits the picker to one image, and onActivityResult reads only the first item.
				intentAvatar.putExtra("maxSelectPictureNum", 1);
				startActivityForResult(intentAvatar, REQUEST_SELECT_USER_AVATAR);
				break;
			case R.id.selectAddress:
				Intent intent = new Intent(this,
						VD002_1_GEOMapActivity.class);
				startActivityForResult(intent, REQUEST_SELECT_LOCATION);
				break;
			case R.id.myLabelLayout:
				Intent intentAddLabel = new Intent(this, VC004AddLabelActivity.class);
				startActivityForResult(intentAddLabel, REQUEST_ADD_LABEL);
				break;
			case R.id.mIntroduceOneselfToLayout:
				Intent intentIntroduce = new Intent(this, VC005IntroduceOneselfToActivity.class);
				// Passes the trimmed intro as oldDesc, or "" when the view is empty.
				intentIntroduce.putExtra("oldDesc", mIntroduceOneselfToTV.getText() != null 
						&& !TextUtils.isEmpty(mIntroduceOneselfToTV.getText().toString()) 
						? mIntroduceOneselfToTV.getText().toString().trim() : "");
				startActivityForResult(intentIntroduce, REQUEST_INTRODUCE_ONESELF_TO);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private String imgUrl; // 选择用户头像的时候保存的头像ＵＲＬ
	
	/**
	 * Uploads the local file at imgUrl with is_cover set to "1"; the response arrives in
	 * handleActionSuccess under "midifyUserAvatar".
	 */
	private void commitAvatar() throws Exception {
		ArrayMap<String, String> params = new ArrayMap<String, String>();
		params.put("is_cover", "1");
		imageUpLoader.uploadImage("midifyUserAvatar", new File(imgUrl), params, true);
	}
	
	/**
	 * Sends the profile only when the nickname and sex texts are not blank after trimming. On a
	 * blank field it closes the loading dialog and shows a toast instead.
	 */
	private void commitMessage(String url) throws Exception{
		if(tv_name.getText() != null && !TextUtils.isEmpty(tv_name.getText().toString().trim())){
			if(tv_gendey.getText() != null && !TextUtils.isEmpty(tv_gendey.getText().toString().trim())){
				Map<String, Object> adMap = new HashMap<String, Object>();
				adMap.put("nickname", tv_name.getText().toString().trim());
				// Maps the shown sex text to a code: "女" gives "2", "男" gives "1", and anything
				// else, including "未选择", gives "0".
				String sex = "0";
				if(tv_gendey.getText().toString().trim().equals("女")){
					sex = "2";
				} else if(tv_gendey.getText().toString().trim().equals("男")){
					sex = "1";
				}
				// A photo is sent only when this call comes from the avatar upload with a
				// non-empty URL.
				if(!TextUtils.isEmpty(url)){
					adMap.put("photo", url);
				}
				adMap.put("nickname", tv_name.getText().toString().trim());
				adMap.put("sex", sex);
				adMap.put("address", mAddress.getText() != null && !TextUtils.isEmpty(mAddress.getText().toString()) ? mAddress.getText().toString().trim() : "");
				// Placeholder texts turn back into "", so "未选择" is never sent as a tag and "未填写"
				// is never sent as an intro.
				adMap.put("tags", labelNames.getText() != null && !TextUtils.isEmpty(labelNames.getText().toString()) && !"未选择".equals(labelNames.getText().toString()) ? labelNames.getText().toString().trim() : "");
				adMap.put("intro", mIntroduceOneselfToTV.getText() != null && !TextUtils.isEmpty(mIntroduceOneselfToTV.getText().toString()) && !"未填写".equals(mIntroduceOneselfToTV.getText().toString()) ? mIntroduceOneselfToTV.getText().toString().trim() : "");
				ArrayMap<String, Object> params = new ArrayMap<String, Object>();
				params.put("ad", adMap);
				mPorvider.modifyUserMessage("modifyUserMesage", params);
			} else {
				dismissDialog();
				showToast("性别不能为空。");
			}
		} else {
			dismissDialog();
			showToast("昵称不能为空。");
		}
	}

	// 处理各选择页面跳回的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// A cancelled picker, or any result other than RESULT_OK, leaves the screen unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_SELECT_USER_AVATAR: // 请求选择头像
				try {
					@SuppressWarnings("unchecked")
					List<ImageItem> images = (List<ImageItem>) intent
							.getSerializableExtra("images");
					// 接收照片对象，获取相应的Url
					imgUrl = images.get(0).imagePath.toString();
					ImageLoaderUtils.getinstance(this).getImage(ic_head_portrait, "file://" + imgUrl, R.drawable.ic_launcher);
					userAvatarIsModify = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case REQUEST_INTRODUCE_ONESELF_TO:
				try {
					String content = intent.getStringExtra("content"); 
					mIntroduceOneselfToTV.setText(TextUtils.isEmpty(content) ? "" : content);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
				
			case REQUEST_ADD_LABEL:
				try {
					// Labels are joined with commas, so ["a","b","c"] becomes "a,b,c". A missing
					// or empty list keeps the current text.
					ArrayList<String> labelList = intent.getStringArrayListExtra("labelList");
					if(labelList != null && !labelList.isEmpty()) {
						StringBuffer sb = new StringBuffer();
						int index = 0;
						for(String labelName : labelList) {
							if(index > 0) {
								sb.append(",");
							}
							sb.append(labelName);
							index++;
						}
						labelNames.setText(sb.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case REQUEST_SELECT_LOCATION:
				try {
					// The picker's "city" extra replaces the shown address.
					mAddress.setText(intent.getStringExtra("city"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if("midifyUserAvatar".equals(actionName)) {
				// Reads file_path from the "ad" object of the upload response and saves it to
				// UserInfo. This happens before the profile fields are sent along with that URL.
				String url = JsonUtils.getFiledData(JsonUtils.getFiledData(object.toString(), "ad"), "file_path");
				UserInfo.getInstance().setPhoto(url);
				UserInfo.getInstance().commit(this);
				commitMessage(url);
			} else if("modifyUserMesage".equals(actionName)) {
				// Works out the sex code from the shown text the same way commitMessage does, but
				// as an int, so "男" gives 1.
				int sex = 0;
				if(tv_gendey.getText().toString().trim().equals("女")){
					sex = 2;
				} else if(tv_gendey.getText().toString().trim().equals("男")){
					sex = 1;
				}
				// Reads the cached profile back from the views using the same placeholder-to-empty
				// rules as commitMessage, so the cache holds what was sent.
				UserInfo.getInstance().setNickname(tv_name.getText().toString().trim()).setSex(sex).setAddress(mAddress.getText() != null && !TextUtils.isEmpty(mAddress.getText().toString()) ? mAddress.getText().toString().trim() : "")
				.setTags(labelNames.getText() != null && !TextUtils.isEmpty(labelNames.getText().toString()) && !"未选择".equals(labelNames.getText().toString()) ? labelNames.getText().toString().trim() : "")
				.setIntro(mIntroduceOneselfToTV.getText() != null && !TextUtils.isEmpty(mIntroduceOneselfToTV.getText().toString()) && !"未填写".equals(mIntroduceOneselfToTV.getText().toString()) ? mIntroduceOneselfToTV.getText().toString().trim() : "");
				UserInfo.getInstance().commit(this);
				showToast("保存成功。");
				finishActivity();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void handleActionError(String actionName, Object object) {
		// A failure in either the upload or the profile save closes the dialog and keeps the
		// screen open. userAvatarIsModify is still true, so the next save uploads the avatar
		// again.
		super.handleActionError(actionName, object);
		try {
			dismissDialog();
			showToast("操作失败。");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void handleActionFinish(String actionName, Object object) {
		// Only the profile save's finish is passed to the base class; the avatar upload's finish
		// is not, since commitMessage is still to run.
		if("modifyUserMesage".equals(actionName)) { 
			super.handleActionFinish(actionName, object);
		}
	}
	
	/**
	 * Set when an avatar is picked, and checked on save to decide whether commitAvatar runs before
	 * commitMessage.
	 */
	private boolean userAvatarIsModify = false;
	
	/**
	 * Message 0 restores full window brightness after the sex popup closes.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				lightOn();
				break;
			}
		}
	};

	/**
	 * Alpha 1 undoes the 0.7 dimming set by lightOff.
	 */
	private void lightOn() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}

	private void lightOff() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
	}

	@Override
	public void onSelectSex(String selectValue) {
		tv_gendey.setText(selectValue);
	}
}
