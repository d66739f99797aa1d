/*
 * Binds search results to rows with a cover, title, an initiator label followed by gname, and a
 * time label followed by ctime. Errors are passed to uploadException.
 */
package com.belronia.app.android.adapter;

import android.content.Context;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.SearchConditionGridBean;

import java.util.List;

public class SearchResultAdapter extends BelroNiaBaseAdapter<SearchConditionGridBean>{

    public SearchResultAdapter(Context context, List<SearchConditionGridBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void getViews(ViewHolder view, SearchConditionGridBean bean, int position) {
        try {
            // The labels are built by concatenation, so a null gname or ctime shows as the text
            // "null" after its prefix.
            view.setImage(R.id.mImageView, bean.getCover()).setText(R.id.mTitle, bean.getPlace_title()).setText(R.id.mName, "发起人：" + bean.getGname()).setText(R.id.mTime, "发起时间：" + bean.getCtime());

        } catch (Exception e) {
            uploadException(e);
        }
    }

}
