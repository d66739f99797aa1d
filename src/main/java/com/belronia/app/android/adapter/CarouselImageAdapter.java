/*
 * Pager adapter for a looping banner: it reports a fixed 50 pages and shows mData[position % size]
 * on each. finishUpdate moves the pager off the first and last pages without animation so swiping
 * can go on in both directions. When isClick is set, tapping an image opens the spot detail screen
 * for that banner's place_id.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pami.utils.ImageLoaderUtils;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.home.SightSpotDetailActivity;
import com.belronia.app.android.beans.HomeBannerBean;

import java.util.ArrayList;
import java.util.List;

public class CarouselImageAdapter extends PagerAdapter {

	private List<HomeBannerBean> mData = new ArrayList<HomeBannerBean>();
	private LayoutInflater mInflater = null;
	private ViewPager mBanner = null;
	private Context mContext = null;
	private boolean isClick = false;
	/**
	 * Page count is fixed whatever the banner count; mData must be non-empty, since positions are
	 * taken modulo its size.
	 */
	private static final int FAKE_BANNER_SIZE = 50;
	
	public CarouselImageAdapter(Context context,
			List<HomeBannerBean> mData, ViewPager mBanner, boolean isClick) {
		this.mData = mData;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mBanner = mBanner;
		this.isClick = isClick;
	}

	@Override
	public int getCount() {
		return FAKE_BANNER_SIZE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's own view is its key, matching what instantiateItem returns.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example with 3 banners: page 7 gives 7 % 3 = 1, the second banner.
		final int mPosition = position % mData.size();
		View view = mInflater.inflate(R.layout.carousel_image_item, container, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		final HomeBannerBean bean = mData.get(mPosition);
		ImageLoaderUtils.getinstance(mContext).getImage(imageView, bean.getPic(), R.drawable.defaule_youmao);
		if(isClick){
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, SightSpotDetailActivity.class);
					intent.putExtra("place_id", bean.getPlace_id());
					mContext.startActivity(intent);
				}
			});
		}
		// The view is added here and removed again in destroyItem.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object) {
		container.removeView((View) object);
	}
	
	@Override
	public void finishUpdate(ViewGroup container) {
		// Example with 3 banners: page 0 jumps to 3, and 3 % 3 = 0; page 49 jumps to 3 + 49 % 3 =
		// 4, and 4 % 3 = 1, the same as 49 % 3.
		int position = mBanner.getCurrentItem();
		// At the ends the pager jumps without animation so swiping can continue. Page 0 moves to
		// page mData.size(), and the last page, 49, to a page from mData.size() on; each shows
		// the same banner as the page it leaves.
		if (position == 0) {
			position = mData.size();
			mBanner.setCurrentItem(position, false);
        } else if (position == FAKE_BANNER_SIZE - 1) {
        	position = mData.size() + position % mData.size();
        	mBanner.setCurrentItem(position, false);
        }
	}
	
}
