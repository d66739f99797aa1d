/*
 * Binds theme-tourism places to grid cells showing a cover, title, ¥-prefixed price and
 * address-labelled location. The position is logged on every bind, before the try block.
 */
package com.belronia.app.android.adapter;

import android.content.Context;

import com.pami.adapter.ViewHolder;
import com.pami.utils.MLog;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.SearchConditionGridBean;

import java.util.List;

public class RecommendThemeTourismAdapter extends BelroNiaBaseAdapter<SearchConditionGridBean>
{

    public RecommendThemeTourismAdapter(Context context, List<SearchConditionGridBean> mData, int layoutId)
    {
        super(context, mData, layoutId);

    }

    @Override
    public void getViews(ViewHolder view, SearchConditionGridBean bean, int position)
    {
        MLog.e("yyg", "-------position------->" + position);
        try
        {
            // Each setter returns the holder so the calls chain; a null price or location shows as
            // the text "null" after its prefix.
            view.setImage(R.id.imageView_1, bean.getCover()).setText(R.id.name_1, bean.getPlace_title()).setText(R.id.price_1, "¥" + bean.getPrice()).setText(R.id.location_1, "地址：" + bean.getLocation());
        }
        catch (Exception e)
        {
            uploadException(e);
        }
    }
}
