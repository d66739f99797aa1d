/*
 * Collects a new tribe's cover photo, name, labels and optional description, then creates the
 * tribe through two chained requests. Tapping the cover or the label button opens a picker
 * activity. onActivityResult stores the picked cover path in imgUrl, or shows the picked labels
 * comma-joined in tribeLabelTV. The confirm button checks those inputs and uploads the cover under
 * the action "uploadTribeImage". handleActionSuccess then passes the returned path to createTribe,
 * whose "createTribe" success sets RESULT_OK and closes the screen.
 */
package com.belronia.app.android.activity.tribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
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
import com.belronia.app.android.http.ImageUpLoader;
import com.belronia.app.android.requestporvider.TribePorvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 部落创建第一步。输入信息。
 * 
 */
public class CreateTribeFirst extends BelroNiaBaseActivity{
	/**
	 * 部落封面照片
	 */
	private ImageView tribeAvatar = null;
	/**
	 * 路线标签选择
	 */
	private ArrayList<String> routeLabelList = new ArrayList<String>();
	/**
	 * 显示标签
	 */
	private TextView tribeLabelTV = null;
	/**
	 * 部落描述
	 */
	private EditText tribeDesc = null;
	/**
	 * 部落接口类
	 */
	private TribePorvider tribePorvider = null;
	/**
	 * 图片上传接口类
	 */
	private ImageUpLoader imageUpLoader = null;
	
	/**
	 * Activity 回调标志：选择部落封面照片
	 */
	private static final int REQUEST_SELECT_TRIBE_AVATAR = 1;
	/**
	 * 
	 * Activity 回调标志：选择部落标签
	 */
	private static final int REQUEST_SELECT_TRIBE_LABEL = 0;
	private TextView text_right;
	private EditText edit_tribeName;
	/**
	 * Local file path of the chosen cover, set only from the picture picker result; while it is
	 * null or empty the confirm button refuses to submit, and it becomes the File that is
	 * uploaded.
	 */
	private String imgUrl;
	
	@Override
	public void fillView() throws Exception {  
	}

	//初始化数据
	@Override
	public void initData() throws Exception {
		// The handlers below branch on the same action names that are passed to these providers'
		// calls.
		tribePorvider = new TribePorvider(this, this);
		imageUpLoader = new ImageUpLoader(this, this);
	}

	@Override
	public void initListener() throws Exception {
        // text_right and tribeAvatar are assigned only in initViewFromXML, so that must run before
        // this or these calls throw a NullPointerException.
        findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.selectTribeLabelBtn).setOnClickListener(this);
		this.text_right.setOnClickListener(this);
		this.tribeAvatar.setOnClickListener(this);
	}

	//初始化界面
	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setContent(R.layout.create_tribe_first);
		setTitleBar(R.layout.title_one);
		
		((TextView)findViewById(R.id.left)).setText("创建部落");
		this.text_right = (TextView)findViewById(R.id.text_right);
		this.text_right.setText("确定");
		this.text_right.setVisibility(View.VISIBLE);
		this.text_right.setTextColor(this.getResources().getColor(R.color.color_FF9900));
		this.edit_tribeName = (EditText) findViewById(R.id.edit_tribeName);
		this.tribeAvatar = (ImageView) findViewById(R.id.tribeAvatar);
		this.tribeLabelTV = (TextView) findViewById(R.id.tribeLabelTV);
		this.tribeDesc = (EditText) findViewById(R.id.tribeDesc);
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
				//创建部落，提交数据
				if(TextUtils.isEmpty(this.imgUrl)){
					showToast("请先选择部落封面照。");
					return;
				}
				if(this.edit_tribeName.getText()==null||TextUtils.isEmpty(this.edit_tribeName.getText().toString())){
					showToast("请先输入部落名称");
					return;
				}
				// The label text is written only by onActivityResult; confirming the picker with
				// no labels leaves it empty, which is rejected here.
				if(this.tribeLabelTV.getText()==null||TextUtils.isEmpty(this.tribeLabelTV.getText().toString())){
					showToast("请先选择部落标签");
					return;
				}
				this.showLoadingDialog("uploadTribeImage");
				this.imageUpLoader.uploadImage("uploadTribeImage", new File(this.imgUrl), new ArrayMap<String, String>(), true);
				break;
			//选择部落封面
			case R.id.tribeAvatar:
				Intent intent = new Intent(this, SelectPictureActivity.class);
				// Limits the picker to one picture, matching onActivityResult, which reads only
				// the first returned image.
				intent.putExtra("maxSelectPictureNum", 1);
				this.startActivityForResult(intent, REQUEST_SELECT_TRIBE_AVATAR);
				break;
			//选择部落标签
			case R.id.selectTribeLabelBtn:
				Intent intent2 = new Intent(this, VC004_1AddRouteLabelActivity.class);
				this.startActivityForResult(intent2, REQUEST_SELECT_TRIBE_LABEL);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}
	
	/**
	 * The upload response is read as "ad" then "file_path". That path is sent as the tribe cover.
	 */
	@Override
	public void handleActionSuccess(String action, Object info) {
		try {
			if("uploadTribeImage".equals(action)){
				String jsondata = info.toString(); 
				String str = JsonUtils.getFiledData(jsondata, "ad");
				String url = JsonUtils.getFiledData(str, "file_path");
				//上传图片成功，创建部落
				this.createTribe(url);
			}else if ("createTribe".equals(action)) {
				showToast("操作成功。");
				setResult(Activity.RESULT_OK);
				finishActivity();
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}
	@Override
	public void handleActionError(String action, Object info) {
		// The base class handles every error first; an upload failure also dismisses the loading
		// dialog, since no createTribe request follows it.
		super.handleActionError(action, info);
		try {
			if("uploadTribeImage".equals(action)){
				this.dismissDialog();
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}
	
	@Override
	public void handleActionFinish(String action, Object info) {
		// Only the createTribe finish reaches the base class; the upload's finish is dropped, so
		// the base finish handling runs once, after the second request.
		if ("createTribe".equals(action)) {
			super.handleActionFinish(action, info);
		}
	}
	
	/**
	 * 创建部落
	 * @throws Exception
	 */
	private void createTribe(String imagePath) throws Exception{
		// Sends the form as one nested map, {"ad": {wname, wphoto, wtags, wintro}}, where
		// imagePath is the path returned by the upload, not the local imgUrl.
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		adMap.put("wname", edit_tribeName.getText().toString());
		adMap.put("wphoto", imagePath);
		// wtags is the CharSequence shown in tribeLabelTV, e.g. "A,B" after picking labels A and
		// B.
		adMap.put("wtags", this.tribeLabelTV.getText());
		String wintro = "";
		// A blank description is sent as an empty string; otherwise it is trimmed, while the name
		// is sent untrimmed.
		if(this.tribeDesc.getText()!=null&&!TextUtils.isEmpty(this.tribeDesc.getText().toString())){
			wintro = this.tribeDesc.getText().toString().trim();
		}
		adMap.put("wintro", wintro);
		params.put("ad", adMap);
		this.tribePorvider.createTribe("createTribe", params);
		
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// A cancelled picker changes nothing, so earlier selections stay.
		if(resultCode == Activity.RESULT_OK){
			switch(requestCode){
			case REQUEST_SELECT_TRIBE_LABEL:
				ArrayList<String> tmp = data.getStringArrayListExtra("labelList");
				// The list is replaced, not merged, so each pick overrides the last; labels A, B,
				// C yield "A,B,C", and a null or empty result yields "", which blocks submission.
				this.routeLabelList.clear();
				StringBuffer sb =  new StringBuffer();
				if(tmp!=null&&!tmp.isEmpty()){
					this.routeLabelList.addAll(tmp);
					int index = 0;
					for(String s:this.routeLabelList){
						if(index>0){
							sb.append(",");
						}
						sb.append(s);
						++index;
					}
				}
				this.tribeLabelTV.setText(sb.toString());
				break;
			case REQUEST_SELECT_TRIBE_AVATAR:
				List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra("images");
				this.imgUrl = images.get(0).imagePath.toString();
				ImageLoaderUtils.getinstance(this).getImage(tribeAvatar, "file://"+imgUrl, R.drawable.ic_launcher);
				break;
			}
			
		}
	}
}
