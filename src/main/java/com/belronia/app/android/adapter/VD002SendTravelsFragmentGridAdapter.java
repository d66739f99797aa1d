/*
 * Picture grid for composing a post, showing each bean as a square cell. A bean whose path is "-1"
 * is the add-picture cell: it shows the add_big drawable and no delete mark. Any other path is
 * loaded as a local file and gets a delete mark, and tapping that mark only passes the bean to
 * OnClickDeleteListener. The adapter never removes the bean from its data itself.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.pami.adapter.ViewHolder;
import com.pami.utils.DensityUtils;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.VD002SendTravelsFragmentGridItemBean;

import java.util.List;

public class VD002SendTravelsFragmentGridAdapter extends BelroNiaBaseAdapter<VD002SendTravelsFragmentGridItemBean>{
	/**
	 * Optional; while it is null, tapping a delete mark does nothing.
	 */
	private OnClickDeleteListener onClickDeleteListener=null;
	public VD002SendTravelsFragmentGridAdapter(Context context,
			List<VD002SendTravelsFragmentGridItemBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder holder,
			final VD002SendTravelsFragmentGridItemBean bean, int position) throws Exception {
		ImageView mImageView = (ImageView)holder.getView(R.id.mImageView);
		FrameLayout.LayoutParams lp =(FrameLayout.LayoutParams)mImageView.getLayoutParams();
		// Four equal columns: the side is (display width - 70dp) / 4. For example, on a 1080px
		// display where 70dp is 210px, 870/4 gives 217px for both width and height.
		lp.width = (MyApplication.getInstance().getDiaplayWidth()-DensityUtils.dp2px(mContext, 70))/4;
		lp.height = (MyApplication.getInstance().getDiaplayWidth()-DensityUtils.dp2px(mContext, 70))/4;
		mImageView.setLayoutParams(lp);
		String imgPath =bean.getImgPath();
		// "-1" marks the "add picture" placeholder cell
		if(imgPath.equals("-1")){
			holder.setGone(R.id.deleteMark);
			holder.setImage(R.id.mImageView, "drawable://" + R.drawable.add_big);
		}else{
			holder.setImage(R.id.mImageView,  ImageDownloader.Scheme.FILE.wrap(imgPath));
			ImageView deleteMark =(ImageView)holder.getView(R.id.deleteMark);
			// The mark is made visible on every bind because a recycled cell may last have been
			// the add cell, where it was hidden.
			deleteMark.setVisibility(View.VISIBLE);
			deleteMark.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onClickDeleteListener!=null){
						onClickDeleteListener.onClickDelete(bean);
					}
				}
			});
		}
	}

	public interface OnClickDeleteListener{
		void onClickDelete(VD002SendTravelsFragmentGridItemBean bean);
	}

	public OnClickDeleteListener getOnClickDeleteListener() {
		return onClickDeleteListener;
	}

	public void setOnClickDeleteListener(OnClickDeleteListener onClickDeleteListener) {
		this.onClickDeleteListener = onClickDeleteListener;
	}
}
