/*
 * Shows each string in the list as the txtMsg text of one row. Unlike most adapters here, an
 * exception is only printed and not sent to uploadException.
 */
package com.belronia.app.android.adapter;

import android.content.Context;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;

import java.util.List;

public class SearchOldConditionAdapter extends BelroNiaBaseAdapter<String>
{
    
    public SearchOldConditionAdapter(Context context, List<String> mData, int layoutId)
    {
        super(context, mData, layoutId);
        
    }
    
    @Override
    public void getViews(ViewHolder view, String value, int position)
    {
        try
        {
            view.setText(R.id.txtMsg, value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
}
