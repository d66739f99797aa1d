/*
 * A frame holding one image view, stretched to the given device width and filled by
 * ImageLoaderUtils from a remote or local path, with default_image shown as the placeholder.
 */
package com.belronia.app.android.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pami.utils.ImageLoaderUtils;
import com.belronia.app.android.R;

public class TouchViewPagerItemView extends FrameLayout{
	private ImageView imageView;
	private String imageUrl;
	private int deviceWidth;
	private int deviceHeight;

	public TouchViewPagerItemView(Context context, int deviceWidth,
			int deviceHeight) {
		super(context);
		// Setup failures are printed rather than thrown, which leaves the view without its
		// inflated content.
		try {
			this.deviceHeight = deviceHeight;
			this.deviceWidth = deviceWidth;
			setViews();
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	private void setViews()   throws Exception{
		View view = inflate(getContext(), R.layout.touch_viewpageritem, null);
		imageView = (ImageView) view.findViewById(R.id.touchViewPager_image);
		// The cast assumes the image's parent in touch_viewpageritem is a RelativeLayout; with any
		// other parent it throws ClassCastException.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		lp.width = deviceWidth;
		imageView.setLayoutParams(lp);
		addView(view);
	}
	
	public void setImageData(String imageUrl)   throws Exception{
		if (imageUrl.toLowerCase().startsWith("http")) {
			this.imageUrl = imageUrl;
		}
		else {
			this.imageUrl = "file://" + imageUrl;
		}
		loadBitmap();
	}
	
	public void recycle(){
		
	}
	
	/**
	 * Repeats the last load with the stored URL, which is still null if setImageData has not run.
	 */
	public void reLoad()   throws Exception{
		loadBitmap();
	}
	
	private void loadBitmap()   throws Exception{
		ImageLoaderUtils.getinstance(getContext()).getImage(imageView,
				imageUrl, R.drawable.default_image);
	}
}
