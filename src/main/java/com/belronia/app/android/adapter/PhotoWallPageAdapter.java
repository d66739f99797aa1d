/*
 * Pages through a list of image URLs with one TouchViewPagerItemView per page, sized to the
 * display and cached by URL in hashMap. instantiateItem either reuses the cached view and calls
 * reLoad on it, or builds a new one, caches it and adds it to the pager. destroyItem recycles the
 * view and removes it from both the pager and the cache. getItemPosition returns POSITION_NONE, so
 * after notifyDataSetChanged the pager treats every page as gone and rebuilds it.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belronia.app.android.MyApplication;
import com.belronia.app.android.widget.TouchViewPagerItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoWallPageAdapter extends PagerAdapter
{
    /**
     * Replaced by the list passed to the constructor, which is stored by reference, so later
     * changes to the caller's list show through here.
     */
    private List<String> mData = new ArrayList<String>();
    
    /**
     * Keyed by URL, so equal URLs in the list map to one view.
     */
    private HashMap<String, TouchViewPagerItemView> hashMap = new HashMap<String, TouchViewPagerItemView>();
    private Context mContext = null;
    
    public PhotoWallPageAdapter(Context context, List<String> oData)
    {
        mContext = context;
        mData = oData;

    }

    @Override
    public int getCount()
    {
        
        // A null list and an empty list both give zero pages.
        return (mData != null && !mData.isEmpty()) ? mData.size() : 0;

    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1)
    {

        // Each page object is the view itself, matching what instantiateItem returns.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(View container, int position)
    {
        TouchViewPagerItemView saleViewPagerItemView = null;

        try
        {
            // A cached view is already in the pager, so it is only reloaded; only the new-view
            // branch calls addView.
            if (hashMap.containsKey(mData.get(position)))
            {
                saleViewPagerItemView = hashMap.get(mData.get(position));
                saleViewPagerItemView.reLoad();
            }
            else
            {
                saleViewPagerItemView = new TouchViewPagerItemView(mContext, MyApplication.getInstance().getDiaplayWidth(), MyApplication.getInstance()
                    .getDiaplayHeight());
                hashMap.put(mData.get(position), saleViewPagerItemView);
                saleViewPagerItemView.setImageData(mData.get(position));
                ((ViewPager) container).addView(saleViewPagerItemView);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return saleViewPagerItemView;
    }

    @Override
    public void destroyItem(View container, int position, Object object)
    {
        TouchViewPagerItemView saleViewPagerItemView = (TouchViewPagerItemView) object;
        // The view leaves hashMap and the pager. A later instantiateItem for the same URL builds
        // a new one.
        saleViewPagerItemView.recycle();
        ((ViewPager) container).removeView(saleViewPagerItemView);
        hashMap.values().remove(saleViewPagerItemView);
    }

    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;

    }
}
