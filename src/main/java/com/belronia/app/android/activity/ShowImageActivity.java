/*
 * Shows one image given by the uri extra, either a local file scaled to fit the screen or a remote
 * address loaded through ImageLoaderUtils, with a back button that finishes the screen.
 */
package com.belronia.app.android.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.utils.BitmapUtils;
import com.pami.utils.ImageLoaderUtils;
import com.belronia.app.android.R;
import com.belronia.app.android.utils.Utils;

/**
 * 显示图片
 */
public class ShowImageActivity extends BelroNiaBaseActivity {
	
	private ImageView show_image = null;
	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setContent(R.layout.show_image_layout);
		setTitleBar(R.layout.title_one);
		TextView title = (TextView) findViewById(R.id.left);
		title.setText("查看图片");
		show_image = (ImageView) findViewById(R.id.show_image);
	}
	@Override
	public void fillView() {
		
	}
	@Override
	public void initData() throws Exception {
		try {
			String image_url = getIntent().getStringExtra("uri");
			// Any value starting with http, in any letter case and including https, goes to the
			// network loader; anything else is treated as a file path. A missing extra throws here
			// and is only printed, leaving the view empty.
			if(!image_url.toLowerCase().startsWith("http"))	//本地图片
			{
				Bitmap bitmap = BitmapUtils.equalRatioCompressImage(image_url, Utils.getScreenWith(this), Utils.getScreenHeight(this));
				show_image.setImageBitmap(bitmap);
			}else {	//网络图片
				ImageLoaderUtils.getinstance(getApplicationContext()).getImage(show_image, image_url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void initListener() {
		findViewById(R.id.left_img).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShowImageActivity.this.finish();
			}
		});
	}
}
