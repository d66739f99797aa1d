/*
 * Binds places to grid cells with a cover, title, ¥-prefixed price and address-labelled location,
 * using views whose ids end in _4. Errors go to uploadException.
 */
package com.belronia.app.android.adapter;

import android.content.Context;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.SearchConditionGridBean;

import java.util.List;

public class SearchConditionGridAdapter extends BelroNiaBaseAdapter<SearchConditionGridBean>
{
    

    public SearchConditionGridAdapter(Context context, List<SearchConditionGridBean> mData, int layoutId)
    {
        super(context, mData, layoutId);
        
    }
    
    @Override
    public void getViews(ViewHolder view, SearchConditionGridBean bean, int position)
    {
        try
        {
            // Each setter returns the holder, which lets the four calls chain; null fields show as
            // "null" after their prefix.
            view.setImage(R.id.imageView_4, bean.getCover())
            .setText(R.id.name_4, bean.getPlace_title())
            .setText(R.id.price_4, "¥" + bean.getPrice())
            .setText(R.id.location_4, "地址：" + bean.getLocation());
            
        }
        catch (Exception e)
        {
            uploadException(e);
        }
    }
}
