/*
 * Edits a tribe's avatar, name, tags and introduction and saves them to the server. The form is
 * filled from the "resultBean" extra. The avatar is changed through SelectPictureActivity and the
 * tags through VC004_1AddRouteLabelActivity, and their results arrive in onActivityResult. Saving
 * checks that name and tags are present, then either sends the form at once or first uploads a
 * newly picked avatar and sends the form when the upload reply gives its server path. A successful
 * save writes the form back into resultBean, returns it as "backResultBean" and closes the screen.
 */
package com.belronia.app.android.activity.tribe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.utils.ImageLoaderUtils;
import com.pami.utils.JsonUtils;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.SelectPictureActivity;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.activity.my.VC004_1AddRouteLabelActivity;
import com.belronia.app.android.beans.ImageItem;
import com.belronia.app.android.beans.TribeDetailBean;
import com.belronia.app.android.http.ImageUpLoader;
import com.belronia.app.android.requestporvider.TribePorvider;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 编辑小组资料
 */
public class EditorTribeMessageActivity extends BelroNiaBaseActivity {

	/**
	 * Tribe detail from the "resultBean" extra. Its fields fill the form on open and are written
	 * back as "backResultBean" after a successful save only.
	 */
	private TribeDetailBean resultBean = null;

	private TextView text_right = null;
	private ImageView groupAvatar = null;
	private EditText groupName = null;
	private TextView groupType = null;
	private EditText groupDesc = null;
	/**
	 * Local path of an avatar picked on this screen. It stays null until one is picked, which
	 * tells the save step to skip the upload.
	 */
	private String avatarPath = null;

	private ImageUpLoader imageUpLoader = null;
	private TribePorvider porvider = null;

	/**
	 * Avatar address sent as "wphoto". It starts as the tribe's existing photo and is replaced by
	 * the uploaded file's path.
	 */
	private String groupAvatarUrl = null;

	/**
	 * Request codes that tell the two picker results apart in onActivityResult.
	 */
	private static final int REQUEST_SELECT_GROUP_AVATAR = 0;
	private static final int REQUEST_SELECT_TWO_TYPE = 1;

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		imageUpLoader = new ImageUpLoader(this, this);
		porvider = new TribePorvider(this, this);

		// Without a detail bean the form stays empty. Null or empty values are shown as empty
		// text.
		if (resultBean != null) {
			groupAvatarUrl = resultBean.getPhoto();
			ImageLoaderUtils.getinstance(this).getImage(groupAvatar,
					groupAvatarUrl);
			groupName
					.setText(TextUtils.isEmpty(resultBean.getGroupname()) ? ""
							: resultBean.getGroupname());
			groupType
					.setText(TextUtils.isEmpty(resultBean.getGrouptags()) ? ""
							: resultBean.getGrouptags());
			groupDesc.setText(TextUtils.isEmpty(resultBean.getIntro()) ? ""
					: resultBean.getIntro());
		}
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.selectTypeLayout).setOnClickListener(this);
		text_right.setOnClickListener(this);
		groupAvatar.setOnClickListener(this);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.editor_tribe_message_activity);
		TextView title = (TextView) findViewById(R.id.left);
		title.setText("编辑资料");
		resultBean = (TribeDetailBean) getIntent().getSerializableExtra(
				"resultBean");
		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setVisibility(View.VISIBLE);
		text_right.setTextColor(getResources().getColor(R.color.color_FF9900));

		groupAvatar = (ImageView) findViewById(R.id.groupAvatar);
		groupName = (EditText) findViewById(R.id.groupName);
		groupType = (TextView) findViewById(R.id.groupType);
		groupDesc = (EditText) findViewById(R.id.groupDesc);
	}

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img:
				finishActivity();
				break;
			case R.id.text_right:
				if (groupName.getText() == null
						|| TextUtils.isEmpty(groupName.getText().toString())) {
					showToast("小组名称不能为空。");
					break;
				}
				if (groupType.getText() == null
						|| TextUtils.isEmpty(groupType.getText().toString())) {
					showToast("小组标签不能为空。");
					break;
				}
				// No new picture was picked, so the form is saved with the current avatar address,
				// which modifyTribeMessage leaves out if it is empty.
				if (TextUtils.isEmpty(avatarPath)) {
					modifyTribeMessage(groupAvatarUrl);
					break;
				}
				showLoadingDialog("uploadTribeImage");
				// The save continues in handleActionSuccess once the "uploadTribeImage" reply
				// arrives.
				imageUpLoader.uploadImage("uploadTribeImage", new File(
						avatarPath), new ArrayMap<String, String>(), true);
				break;
			case R.id.selectTypeLayout:
				Intent intent = new Intent(this,
						VC004_1AddRouteLabelActivity.class);
				startActivityForResult(intent, REQUEST_SELECT_TWO_TYPE);
				break;
			case R.id.groupAvatar:
				Intent imagesIntent = new Intent(this,
						SelectPictureActivity.class);
				// Limits the picker to a single image, which matches onActivityResult reading only
				// the first item.
				imagesIntent.putExtra("maxSelectPictureNum", 1);
				startActivityForResult(imagesIntent, REQUEST_SELECT_GROUP_AVATAR);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提交修改后的小组资料
	 * 
	 * @param groupAvatar
	 *            小组头像地址，为空时不提交
	 * @throws Exception
	 */
	private void modifyTribeMessage(String groupAvatar) throws Exception {
		// Builds {"ad": {wname, wphoto, wtid, wtags, wintro}} with trimmed text, using the bean's
		// umallid as wtid. It sends this through createTribe under the action name
		// "modifyTribeMessage".
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		adMap.put(
				"wname",
				groupName.getText() != null
						&& !TextUtils.isEmpty(groupName.getText().toString()) ? groupName
						.getText().toString().trim() : "");
		if (!TextUtils.isEmpty(groupAvatar)) {
			adMap.put("wphoto", groupAvatar);
		}
		adMap.put("wtid", resultBean.getUmallid());
		adMap.put(
				"wtags",
				groupType.getText() != null
						&& !TextUtils.isEmpty(groupType.getText().toString()) ? groupType
						.getText().toString().trim() : "");
		adMap.put(
				"wintro",
				groupDesc.getText() != null
						&& !TextUtils.isEmpty(groupDesc.getText().toString()) ? groupDesc
						.getText().toString().trim() : "");
		params.put("ad", adMap);
		porvider.createTribe("modifyTribeMessage", params);
	}

	/**
	 * 设置回调参数
	 */
	private void setActivityResult() {
		Intent intent = new Intent();
		// Text is trimmed and copied from the saved form.
		resultBean.setPhoto(TextUtils.isEmpty(groupAvatarUrl) ? ""
				: groupAvatarUrl);
		resultBean
				.setGroupname(groupName.getText() != null
						&& !TextUtils
								.isEmpty(groupName.getText().toString()) ? groupName
						.getText().toString().trim() : "");
		resultBean
				.setGrouptags(groupType.getText() != null
						&& !TextUtils
								.isEmpty(groupType.getText().toString()) ? groupType
						.getText().toString().trim() : "");
		resultBean
				.setIntro(groupDesc.getText() != null
						&& !TextUtils
								.isEmpty(groupDesc.getText().toString()) ? groupDesc
						.getText().toString().trim() : "");
		intent.putExtra("backResultBean", resultBean);
		// RESULT_OK with the updated bean tells the caller the save succeeded. An empty avatar
		// address is stored as an empty string.
		setResult(RESULT_OK, intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		// A cancelled picker changes nothing on the form.
		if (responseCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_SELECT_GROUP_AVATAR:
				try {
					Serializable serializable = data
							.getSerializableExtra("images");
					List<ImageItem> tmpItems = (List<ImageItem>) serializable;
					avatarPath = tmpItems.get(0).imagePath.toString();
					ImageLoaderUtils.getinstance(this).getImage(groupAvatar,
							"file://" + avatarPath, R.drawable.defaule_youmao);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REQUEST_SELECT_TWO_TYPE:
				try {
					ArrayList<String> tmp = data
							.getStringArrayListExtra("labelList");
					// Joins the chosen labels with commas, so "a" and "b" give "a,b". A null or
					// empty list clears the tag field.
					StringBuffer sb = new StringBuffer();
					if (tmp != null && !tmp.isEmpty()) {

						int index = 0;
						for (String s : tmp) {
							if (index > 0) {
								sb.append(",");
							}
							sb.append(s);
							index++;
						}
					}
					groupType.setText(sb.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			// The save reply is the last step. The result is set before finishActivity so that the
			// caller receives it.
			if ("modifyTribeMessage".equals(actionName)) {
				showToast("修改成功");
				setActivityResult();
				finishActivity();
			} else if ("uploadTribeImage".equals(actionName)) {
				Log.e("devlog", "上传图片返回结果：" + object.toString());
				// The uploaded path is read from the reply's "ad" field and then from its
				// "file_path" field. It is kept in groupAvatarUrl so the returned bean carries it,
				// and the form is then sent with it.
				String addField = JsonUtils.getFiledData(object.toString(),
						"ad");
				groupAvatarUrl = JsonUtils.getFiledData(addField, "file_path");
				modifyTribeMessage(groupAvatarUrl);
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		try {
			// Only a failed upload dismisses the dialog here. A failed save gets only the
			// base-class error handling.
			if ("uploadTribeImage".equals(actionName)) {
				dismissDialog();
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		// Base finish handling runs only for the save request, so finishing the upload skips it.
		// On success the save request follows, and on error handleActionError dismisses the
		// dialog.
		if ("modifyTribeMessage".equals(actionName)) {
			super.handleActionFinish(actionName, object);
		}
	}

}
