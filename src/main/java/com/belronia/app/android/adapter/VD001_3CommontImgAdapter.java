/*
 * Shows image paths in a two-column grid. Every cell gets the same size, computed once from the
 * display width, and the picture is loaded through ImageLoaderUtils.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pami.adapter.ViewHolder;
import com.pami.utils.DensityUtils;
import com.pami.utils.ImageLoaderUtils;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;

import java.util.List;

public class VD001_3CommontImgAdapter extends BelroNiaBaseAdapter<String> {
	private int width=0;
	private int height=0;
	public VD001_3CommontImgAdapter(Context context, List<String> mData,
			int layoutId) {
		super(context, mData, layoutId);
		// The width is half of the display width minus 34dp, and the height keeps a 171:114 ratio.
		// For example, on a 1080px display where 34dp is 102px, the width is 489 and the height is
		// 489*114/171 = 326.
		width = (MyApplication.getInstance().getDiaplayWidth() - DensityUtils.dp2px(mContext, 34)) / 2;
		height = width * 114 / 171;
	}

	@Override
	public void getViews(ViewHolder holder, String imgPath, int position)
			throws Exception {
		ImageView mImg =(ImageView)holder.getView(R.id.mImg);
		// The cast needs mImg's parent in the item layout to be a FrameLayout, or it throws
		// ClassCastException.
		FrameLayout.LayoutParams lp =(FrameLayout.LayoutParams)mImg.getLayoutParams();
		lp.width = width;
		lp.height = height;
		mImg.setLayoutParams(lp);
		mImg.setTag(imgPath);
		//加载网络图片
		ImageLoaderUtils.getinstance(mContext).getImage(mImg, imgPath);
	}
}
