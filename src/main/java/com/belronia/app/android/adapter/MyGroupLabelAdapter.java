/*
 * Shows each label string from the list as the text of one row, and hands any exception from
 * binding to the base adapter's uploadException.
 */
package com.belronia.app.android.adapter;

import android.content.Context;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;

import java.util.List;

public class MyGroupLabelAdapter extends BelroNiaBaseAdapter<String>
{
    public MyGroupLabelAdapter(Context context, List<String> mData, int layoutId) {
        super(context, mData, layoutId);
    }
    
    @Override
    public void getViews(ViewHolder view, String value, int position)
    {
        try
        {
            view.setText(R.id.labelName, value);
        }
        catch (Exception e)
        {
            uploadException(e);
        }
    }
}
