/*
 * Runs the edit-profile form for applying as a local person: the user enters text fields, picks a
 * city and labels in other screens, adds up to five gallery photos and three front/back pairs of
 * certificate photos, then submits. Every picker is launched with startActivityForResult, and
 * onActivityResult routes each result by request code into the matching field, list or certificate
 * slot. addParams checks the inputs, builds the parameter map and file lists, and hands them to
 * the ImageUpLoader. The upload reply comes back in handleActionSuccess, which forwards the result
 * code and description to the Handler; the Handler closes the dialog and either finishes the
 * screen or shows the message.
 */
package com.belronia.app.android.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pami.utils.ImageLoaderUtils;
import com.pami.utils.JsonUtils;
import com.pami.widget.CircularImageView;
import com.pami.widget.HorizontalListView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.DestinationActivity;
import com.belronia.app.android.activity.PersonalLabelActivity;
import com.belronia.app.android.activity.SelectPictureActivity;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.LabelAdapter;
import com.belronia.app.android.adapter.SelectPhotoGridViewAdapter;
import com.belronia.app.android.beans.City;
import com.belronia.app.android.beans.ImageItem;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.http.ImageUpLoader;
import com.belronia.app.android.listener.DeleteImageInterface;
import com.belronia.app.android.listener.ListenerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EditLocalPeopleDataActivity extends BelroNiaBaseActivity implements
		AdapterView.OnItemClickListener, DeleteImageInterface ,
		android.widget.RadioGroup.OnCheckedChangeListener {

	private HorizontalListView photo_gridview;
	private SelectPhotoGridViewAdapter adapter;
	/**
	 * Filled from request code 0; onItemClick only opens the picker while fewer than five items
	 * are held, and both onItemClick and delete remove by index.
	 */
	private List<ImageItem> photoList;// 最多添加5张
	private CircularImageView ic_head_portrait;
	/**
	 * Created in initData and used only by addParams to send the form and files.
	 */
	private ImageUpLoader initDataPorvider = null;
	private ImageView iv_addImage1, iv_addImage2, iv_addImage3;
	private ImageView iv_addImage4, iv_addImage5, iv_addImage6;
	// 每组证件两个位置：正面、反面
	private List<ImageItem> image1 = Arrays.asList(new ImageItem[2]);
	/**
	 * Arrays.asList over a new array gives a fixed-size list of two nulls, so set fills a slot and
	 * contains(null) in addParams finds an empty one; image1 takes request codes 1 and 2, image2
	 * takes 3 and 4, image3 takes 5 and 6.
	 */
	private List<ImageItem> image2 = Arrays.asList(new ImageItem[2]);
	private List<ImageItem> image3 = Arrays.asList(new ImageItem[2]);
	private RadioGroup radioGroup1, radioGroup2;
	private RadioButton radio_button_and, radio_button_full, radio_button_boy,
			radio_button_girl;
	private EditText edit_name, edit_buluo, edit_work, edit_age, edit_city,
			edit_qq, edit_weixin, edit_about_me;
	/**
	 * Set only by the city picker result (request code 10); addParams reads its id as area_id.
	 */
	private City city = null;
	private TextView affective_state;

	@Override
	public void fillView() throws Exception {
		ImageLoaderUtils.getinstance(this).getImage(ic_head_portrait,
				UserInfo.getInstance().getPhoto(), R.drawable.avatar_icon);
		photoList = new ArrayList<ImageItem>();
		adapter = new SelectPhotoGridViewAdapter(this, photoList);
		// Registers this activity so that delete(int) runs when the shared listener manager
		// reports an image deletion.
		ListenerManager.getIntence().setDeleteImageInterface(this);
		photo_gridview.setAdapter(adapter);
	}

	@Override
	public void initData() throws Exception {
		initDataPorvider = new ImageUpLoader(this, this);

	}

	@Override
	public void initListener() throws Exception {
		// The title bar's right text is turned into the save button; a click on it reaches
		// addParams through onButtonClick.
		TextView text_right = (TextView) findViewById(R.id.text_right);
		text_right.setText("保存");
		text_right.setOnClickListener(this);
		text_right.setVisibility(View.VISIBLE);
		findViewById(R.id.left_img).setOnClickListener(this);
		((TextView) findViewById(R.id.left)).setText("编辑资料");
		photo_gridview.setOnItemClickListener(this);
		iv_addImage1.setOnClickListener(this);
		iv_addImage2.setOnClickListener(this);
		iv_addImage3.setOnClickListener(this);
		iv_addImage4.setOnClickListener(this);
		iv_addImage5.setOnClickListener(this);
		iv_addImage6.setOnClickListener(this);
		radioGroup1.setOnCheckedChangeListener(this);
		radioGroup2.setOnCheckedChangeListener(this);
		edit_city.setOnClickListener(this);
		affective_state.setOnClickListener(this);
		findViewById(R.id.my_Feeling).setOnClickListener(this);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setContent(R.layout.edit_personal_data);
		setTitleBar(R.layout.title_one);
		photo_gridview = (HorizontalListView) this
				.findViewById(R.id.photo_gridview);
		ic_head_portrait = (CircularImageView) this
				.findViewById(R.id.ic_head_portrait);
		iv_addImage1 = (ImageView) findViewById(R.id.iv_addImage1);
		iv_addImage2 = (ImageView) findViewById(R.id.iv_addImage2);
		iv_addImage3 = (ImageView) findViewById(R.id.iv_addImage3);
		iv_addImage4 = (ImageView) findViewById(R.id.iv_addImage4);
		iv_addImage5 = (ImageView) findViewById(R.id.iv_addImage5);
		iv_addImage6 = (ImageView) findViewById(R.id.iv_addImage6);
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);
		radio_button_and = (RadioButton) findViewById(R.id.radio_button_and);
		radio_button_full = (RadioButton) findViewById(R.id.radio_button_full);
		radio_button_boy = (RadioButton) findViewById(R.id.radio_button_boy);
		radio_button_girl = (RadioButton) findViewById(R.id.radio_button_girl);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_buluo = (EditText) findViewById(R.id.edit_buluo);
		edit_work = (EditText) findViewById(R.id.edit_work);
		edit_age = (EditText) findViewById(R.id.edit_age);
		edit_city = (EditText) findViewById(R.id.edit_city);
		edit_qq = (EditText) findViewById(R.id.edit_qq);
		edit_weixin = (EditText) findViewById(R.id.edit_weixin);
		affective_state = (TextView) findViewById(R.id.affective_state);
		edit_about_me = (EditText) findViewById(R.id.edit_about_me);
	}

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			// Request codes used here must match the cases in onActivityResult: 10 for the city,
			// 11 for labels, 1 to 6 for the certificate slots, each allowing a single picture.
			switch (v.getId()) {
			case R.id.left_img:
				finish();
				break;
			case R.id.text_right:// 提交
				addParams();
				break;
			case R.id.edit_city:
				Intent intent = new Intent();
				intent.setClass(this, DestinationActivity.class);
				this.startActivityForResult(intent, 10);
				break;
			case R.id.my_Feeling:
			case R.id.affective_state:
				Intent intent_label = new Intent();
				intent_label.setClass(this, PersonalLabelActivity.class);
				this.startActivityForResult(intent_label, 11);
				break;
			case R.id.iv_addImage1:// 正面
				startSelectPhoto(1, 1);
				break;
			case R.id.iv_addImage2:// 反面
				startSelectPhoto(2, 1);
				break;
			case R.id.iv_addImage3:
				startSelectPhoto(3, 1);
				break;
			case R.id.iv_addImage4:
				startSelectPhoto(4, 1);
				break;
			case R.id.iv_addImage5:
				startSelectPhoto(5, 1);
				break;
			case R.id.iv_addImage6:
				startSelectPhoto(6, 1);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

	/**
	 * The checks run in a fixed order and stop at the first empty field, so only one toast is
	 * shown per tap; photos and certificate slots are checked only after every text field has
	 * passed.
	 */
	public void addParams() {
		if (edit_name.getText().toString().isEmpty()) {
			showToast("请输入姓名");
			return;
		} else if (edit_buluo.getText().toString().isEmpty()) {
			showToast("请输入部落名称");
			return;
		} else if (edit_age.getText().toString().isEmpty()) {
			showToast("请输入年龄");
			return;
		} else if (edit_city.getText().toString().isEmpty()) {
			showToast("请选择城市");
			return;
		} else if (edit_work.getText().toString().isEmpty()) {
			showToast("请输入职业");
			return;
		} else if (edit_qq.getText().toString().isEmpty()) {
			showToast("请输入您的QQ");
			return;
		} else if (edit_weixin.getText().toString().isEmpty()) {
			showToast("请输入您的微信号");
			return;
		} else if (affective_state.getText().toString().isEmpty()) {
			showToast("请选择您的特色标签");
			return;
		} else if (edit_about_me.getText().toString().isEmpty()) {
			showToast("请添加自我介绍");
			return;
		} else {
			ArrayMap<String, Object> params = new ArrayMap<String, Object>();
			params.put("nickname", edit_name.getText().toString());
			params.put("tribe_name", edit_buluo.getText().toString());
			// Sex is sent as 0 when the boy button is checked and as 1 in every other case,
			// including when neither button is checked.
			params.put("sex", radio_button_boy.isChecked() ? 0 : 1);
			params.put("age", edit_age.getText().toString());
			params.put("area_id", city.getCity_id());
			params.put("job", edit_work.getText().toString());
			// The job type is sent as the literal full-time or part-time label, chosen by whether
			// the full-time button is checked.
			params.put("job_type", radio_button_full.isChecked() ? "全职" : "兼职");
			params.put("qq", edit_qq.getText().toString());
			params.put("weixin", edit_weixin.getText().toString());
			params.put("character", affective_state.getText().toString());
			params.put("wecome", edit_about_me.getText().toString());
			params.put("phone", "");
			//   带一下判断是否选了图  
			List<File> fileMap = new ArrayList<File>();
	
			try {
				// An empty gallery stops the submit here, before the certificate check runs.
				if(photoList==null||photoList.isEmpty()){
					showToast("请添加照片");
					return;
				}
				for (int i = 0; i < photoList.size(); i++) {
					File file = new  File(photoList.get(i).getImagePath());
					try {
						fileMap.add(file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
						
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The six certificate files go in slot order: front then back of the first pair, then
			// the second pair, then the third; the upload goes ahead only if all six slots hold a
			// picture.
			File[] arrFiles = new File[6];
			// 每组证件需要正反两张照片
			if (!image1.contains(null) && !image2.contains(null) && !image3.contains(null)) {
				arrFiles[0] = new File(image1.get(0).imagePath);
				arrFiles[1] = new File(image1.get(1).imagePath);
				arrFiles[2] = new File(image2.get(0).imagePath);
				arrFiles[3] = new File(image2.get(1).imagePath);
				arrFiles[4] = new File(image3.get(0).imagePath);
				arrFiles[5] = new File(image3.get(1).imagePath);
			} else {
				showToast("请添加证件的正反面照片");
				return;
			}
			try {
				// The same action name is given to the dialog and the upload call, so replies
				// reach handleActionSuccess or handleActionError under that name.
				showLoadingDialog("apple_local_people");
				initDataPorvider.appleLocationPeople("apple_local_people",
						fileMap, arrFiles, params, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void handleActionError(final String actionName, Object object) {
		super.handleActionError(actionName, object);


		
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		// The reply's code and desc fields are wrapped in a Message and passed to the Handler,
		// which reacts to code 0 and code 1.
		if (object.toString() != null && !object.toString().isEmpty()) {
			int code = JsonUtils.getCode(object.toString());
			String desc = JsonUtils.getSuccessData(object.toString(), "desc");
			Message ms = new Message();
			ms.obj = desc;
			ms.what = code;
			handler.sendMessage(ms);

		}	
	}
	@Override
	public void handleActionStart(String actionName, Object object) {
		super.handleActionStart(actionName, object);
		try {
			showLoadingDialog("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Only the checked button in each pair is drawn in white and its partner reset to the
		// normal edit colour, so both RadioGroups share this one callback.
		switch (checkedId) {
		case R.id.radio_button_boy:
			radio_button_boy.setTextColor(getResources().getColor(
					R.color.white));
			radio_button_girl.setTextColor(getResources().getColor(
					R.color.edit_font1));
			break;
		case R.id.radio_button_girl:
			radio_button_girl.setTextColor(getResources().getColor(
					R.color.white));
			radio_button_boy.setTextColor(getResources().getColor(
					R.color.edit_font1));
			break;
		case R.id.radio_button_full:
			radio_button_full.setTextColor(getResources().getColor(
					R.color.white));
			radio_button_and.setTextColor(getResources().getColor(
					R.color.edit_font1));
			break;
		case R.id.radio_button_and:
			radio_button_and.setTextColor(getResources().getColor(
					R.color.white));
			radio_button_full.setTextColor(getResources().getColor(
					R.color.edit_font1));
			break;
		default:
			break;
		}
	}


	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position equal to the list size is treated as the add tile; any smaller position
		// removes the photo at that index at once.
		if (position == photoList.size()) {// 添加图片
			if (photoList.size() < 5) {
				// The picker is allowed only the remaining room: with three photos held it opens
				// with a maximum of two, keeping the total at five.
				startSelectPhoto(0, 5 - photoList.size());
			} else {
				showToast("最多添加5张照片");
			}
		} else {
			photoList.remove(position);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 选择照片
	 */
	public void startSelectPhoto(int requestCode, int size) {
		// The selection limit is passed as maxSelectPictureNum, and the chosen images come back
		// under the images extra read in onActivityResult.
		Intent intent = new Intent(this, SelectPictureActivity.class);
		intent.putExtra("maxSelectPictureNum", size);
		this.startActivityForResult(intent, requestCode);
	}

	/**
	 * 返回上一个界面时接受data数据，requestCode是请求的时候给一个值 ，resultCode是返回的参数之一,Intent就是要回传的值
	 * 
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled picker leaves every field and slot as it was.
		if (resultCode == RESULT_OK) {
			List<ImageItem> tempList = (List<ImageItem>) data
					.getSerializableExtra("images");
			switch (requestCode) {
			case 0:// 添加照片
				// Each returned item is appended, and the adapter is refreshed even when nothing
				// came back.
				if (tempList != null && !tempList.isEmpty()) {
					for (ImageItem item : tempList) {
						photoList.add(item);
					}
				}
				adapter.notifyDataSetChanged();
				break;
			// Each certificate result shows the first returned picture in its ImageView and stores
			// it in the pair's slot, replacing any earlier choice.
			case 1:
				setImage(tempList, iv_addImage1);
				image1.set(0, tempList.get(0));
				break;
			case 2:
				setImage(tempList, iv_addImage2);
				image1.set(1, tempList.get(0));
				break;
			case 3:
				setImage(tempList, iv_addImage3);
				image2.set(0, tempList.get(0));
				break;
			case 4:
				setImage(tempList, iv_addImage4);
				image2.set(1, tempList.get(0));
				break;
			case 5:
				setImage(tempList, iv_addImage5);
				image3.set(0, tempList.get(0));
				break;
			case 6:
				setImage(tempList, iv_addImage6);
				image3.set(1, tempList.get(0));
				break;
			case 10:
				city = new City();
				// The selected City arrives serialized under selectCity; its name fills the city
				// field, which the empty-city check in addParams reads.
				city = (City) data.getSerializableExtra("selectCity");
				edit_city.setText(city.getCity_name());
				break;
			case 11:
				// The label list's toString is stripped of brackets, so a returned list of a and b
				// becomes the text a, b, later sent as character.
				affective_state.setText(data.getStringArrayListExtra(
						"label").toString().replace("[", "").replace("]", ""));
			default:
				break;
			}
		}
	}

	public void setImage(List<ImageItem> tempList, ImageView iv) {
		ImageLoaderUtils.getinstance(this).getImage(iv,
				"file://" + tempList.get(0).imagePath,
				R.drawable.avatar_icon);
	}
	
	/**
	 * Receives the Message built in handleActionSuccess; the loading dialog is dismissed for every
	 * code before the switch.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				dismissDialog();
				switch (msg.what) {
				case 0:
					// On code 0 the shared label list is cleared before the screen closes, so a
					// later label picker starts from an empty list.
					LabelAdapter.list.clear();
					showToast("申请成功,审核中...");
					finishActivity();
					break;
				case 1:
					// Code 1 shows the server's desc text; any other code only dismisses the
					// dialog.
					showToast(msg.obj + "");
					break;
				default:
					break;
				}
			} catch (Exception e) {
				uploadException(e);
			}
		}
	};

	@Override
	public void delete(int position) {
		// Called through the listener manager registered in fillView; it removes by index and
		// refreshes the strip.
		photoList.remove(position);
		adapter.notifyDataSetChanged();
	}	
}
