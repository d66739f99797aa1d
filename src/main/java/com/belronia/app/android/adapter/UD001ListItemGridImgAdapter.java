/*
 * Shows a list of image paths as square thumbnails, sized so three fit across the display width
 * after 32dp of margin. Local paths are loaded as file URIs and all others as given.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pami.adapter.ViewHolder;
import com.pami.utils.DensityUtils;
import com.pami.utils.ImageLoaderUtils;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;

import java.util.List;

public class UD001ListItemGridImgAdapter extends BelroNiaBaseAdapter<String> {

	private int width = 0;

	public UD001ListItemGridImgAdapter(Context context, List<String> mData,
			int layoutId) {
		super(context, mData, layoutId);
		// Computed once per adapter. For example, on a 1080px display where dp2px turns 32dp into
		// 96px, each side is (1080 - 96) / 3 = 328px, with integer division dropping any
		// remainder.
		width = (MyApplication.getInstance().getDiaplayWidth() - DensityUtils
				.dp2px(mContext, 32.0F)) / 3;
	}

	@Override
	public void getViews(ViewHolder holder, String imgPath, int position)
			throws Exception {
		ImageView mImg = (ImageView) holder.getView(R.id.mImg);
		// The cast requires mImg's parent in the item layout to be a FrameLayout, or a
		// ClassCastException is thrown.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mImg.getLayoutParams();
		lp.width = width;
		lp.height = width;
		mImg.setLayoutParams(lp);
		mImg.setTag(imgPath);
		String s = "";
		if(!TextUtils.isEmpty(imgPath) && !imgPath.toLowerCase().startsWith("http")){
			s = "file://" + imgPath;
		}
		else {
			s = imgPath;
		}
		ImageLoaderUtils.getinstance(mContext).getImage(mImg, s);
	}

}
