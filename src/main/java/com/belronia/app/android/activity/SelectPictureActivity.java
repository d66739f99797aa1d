/*
 * Shows the device's album images in a grid and lets the user pick up to a limit set by the caller
 * (9 by default) or take a new photo, then returns the chosen ImageItem list to the caller as the
 * images extra with RESULT_OK. The adapter reports each tap through onEachClick, which keeps
 * selectImage and the confirm button's count in step. A camera shot skips the grid: its file path
 * is kept in the static MyApplication.picTempPath and, if the file exists when the camera returns,
 * it becomes the only item returned.
 */
package com.belronia.app.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.utils.FileHelper;
import com.pami.utils.MLog;
import com.pami.utils.ScreenManager;
import com.belronia.app.android.Constants;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.adapter.SelectPictureAdapter;
import com.belronia.app.android.beans.ImageItem;
import com.belronia.app.android.utils.AlbumImagesHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片activity
 */
public class SelectPictureActivity extends BelroNiaBaseActivity implements SelectPictureAdapter.OnItemEachClickCallback {

	private TextView text_right_over = null;	//确定按钮
	private LinearLayout left_img = null;	//返回按钮
	private GridView select_picture_gridview = null;
	private SelectPictureAdapter adapter = null;
	private List<ImageItem> mData = new ArrayList<ImageItem>();
	private ArrayList<ImageItem> selectImage = new ArrayList<ImageItem>();
	/**
	 * Replaced in initData by the maxSelectPictureNum extra, then given to the adapter and shown
	 * in the confirm label.
	 */
	private int maxSelectPictureNum = 9;	//最多只能选择9张图片

	
	@Override
	public void fillView() throws Exception {
		// Uses the adapter built in initData, so initData must run before this.
		select_picture_gridview.setAdapter(adapter);
	}
	@Override
	public void initData() throws Exception {
		try {
			maxSelectPictureNum = getIntent().getIntExtra("maxSelectPictureNum", 9);
			List<ImageItem> list = AlbumImagesHelper.buildImagesList(this);
			// Copies the album list in reverse, so its last entry is shown first: [a, b, c]
			// becomes [c, b, a].
			for(int i = list.size()-1;i >= 0;i--)
			{
				mData.add(list.get(i));
			}
			adapter = new SelectPictureAdapter(this, mData, R.layout.select_picture_gridview_item, MyApplication.getInstance().getDiaplayWidth(), MyApplication.getInstance().getDiaplayHeight());
			adapter.setOnItemEachClickCallback(this);
			adapter.setMaxSelectPictureNum(maxSelectPictureNum);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure is only reported by a toast; the screen stays open.
			showToast("加载图片失败");
		}
	}
	@Override
	public void initListener() throws Exception {
		text_right_over.setOnClickListener(this);
		left_img.setOnClickListener(this);
	}
	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setContentView(R.layout.select_picture_activity_layout);
		hideTitleBar();
		LinearLayout relative = (LinearLayout) findViewById(R.id.relative_title);
		TextView title = (TextView) findViewById(R.id.left);
		title.setText("选择图片");
		// The confirm button is the select_img_back view, which is why onButtonClick matches that
		// id to confirm.
		text_right_over = (TextView) findViewById(R.id.select_img_back);
		text_right_over.setVisibility(View.VISIBLE);
		left_img = (LinearLayout) findViewById(R.id.left_img);
		select_picture_gridview = (GridView) findViewById(R.id.select_picture_gridview);
		
	}

	@Override
	public void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img:
				ScreenManager.getScreenManager().popActivity(this);
			
				break;
			case R.id.select_img_back:
				// Confirming with nothing chosen only shows a toast; otherwise the selection goes
				// back as the images extra and the screen is popped.
				if(selectImage == null || selectImage.isEmpty())
				{
					showToast("请选择图片");
				}else {
					Intent intent = new Intent();
					intent.putExtra("images", selectImage);
					setResult(RESULT_OK, intent);
					ScreenManager.getScreenManager().popActivity(this);
				}
				
				break;
			default:
				break;
			}
			
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}
	@Override
	public void onEachClick(int position, int type,
			ArrayList<ImageItem> selectImage) {
		switch (type) {
		case 0:	//单击具体的图片
			// The adapter passes its whole current selection, which replaces the local list
			// instead of being merged into it.
			this.selectImage = selectImage;
			if(selectImage.size() > 0)
			{
				// The label shows the count over the limit: 3 picked with a limit of 9 gives
				// 确定3/9, and with none picked it goes back to plain 确定.
				text_right_over.setText("确定"+selectImage.size()+"/"+maxSelectPictureNum);
			}else {
				text_right_over.setText("确定");
			}
			
			break;
		// Type 2 opens the camera; any other type except 0 is ignored here.
		case 2:	//拍照
			try {
				camera();	//调用系统相机
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
	private void camera() throws Exception {	
		showToast("去拍照");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			// Makes the photo directory if it is missing; the file name uses the current time in
			// milliseconds, so each shot gets a new name.
			File file = new File(Constants.HEAD_IMAGE);
			if (!file.exists()) {
				file.mkdirs();
			}
			// The path is kept in a static field so onActivityResult can find the file after the
			// camera returns.
			MyApplication.picTempPath = Constants.HEAD_IMAGE
					+ System.currentTimeMillis() + ".jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(MyApplication.picTempPath)));
			// Request code 1 is matched again in onActivityResult.
			startActivityForResult(intent, 1);
		} else {
			showToast("请检查内存卡");
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK)
		{
			switch (requestCode) {
			case 1:	//去拍照
				try {
					// Only a file the camera actually wrote is returned; earlier grid picks are
					// cleared so the photo is the only result, with an id built from the current
					// time.
					if(FileHelper.checkFileExists(MyApplication.picTempPath))
					{
						selectImage.clear();
						ImageItem imageItem = new ImageItem();
						imageItem.imagePath = MyApplication.picTempPath;
						imageItem.imageId = "id_"+System.currentTimeMillis();
						selectImage.add(imageItem);
						Intent intent = new Intent();
						intent.putExtra("images", selectImage);
						setResult(RESULT_OK, intent);
						finishActivity();
					}
				} catch (Exception e) {
					e.printStackTrace();
					MLog.e("SelectPicture", "ERROR--onactivityresult");
				}
				
				break;

			default:
				break;
			}
		}
	}
}
