/*
 * Binds score-list entries to rows, each showing a description with its score in parentheses and a
 * time string, with errors passed to uploadException.
 */
package com.belronia.app.android.adapter;

import android.content.Context;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.ScoreListBean;

import java.util.List;

public class MyIntegralListAdapter extends BelroNiaBaseAdapter<ScoreListBean>
{
    public MyIntegralListAdapter(Context context, List<ScoreListBean> mData, int layoutId)
    {
        super(context, mData, layoutId);
        
    }
    
    @Override
    public void getViews(ViewHolder view, ScoreListBean value, int position)
    {
        try
        {
            // The title is desc followed by the score in parentheses, so desc "Sign in" with score
            // 5 gives "Sign in(5)". String concatenation shows a null part as the text "null".
            view.setText(R.id.tv_integral_title, value.getDesc()+"("+value.getScore()+")");
            view.setText(R.id.tv_integral_date, value.getMtime());
        }
        catch (Exception e)
        {
            this.uploadException(e);
        }
        
    }
}
