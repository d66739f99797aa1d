/*
 * Binds each member's photo to member_avatar and show name to member_name. The row position is not
 * used, and no click handling is set here.
 */
package com.belronia.app.android.adapter;

import android.content.Context;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.TribeMemberBean;

import java.util.List;

/**
 * Lists TribeMemberBean rows through BelroNiaBaseAdapter, using the layout passed as layoutId.
 */
public class TribeFansAdapter extends BelroNiaBaseAdapter<TribeMemberBean> {

    public TribeFansAdapter(Context context, List<TribeMemberBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void getViews(ViewHolder view, TribeMemberBean bean, int arg2) {
        view.setImage(R.id.member_avatar, bean.getPhoto()).setText(R.id.member_name, bean.getShowname());

    }
}
