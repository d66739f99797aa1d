/*
 * Lists TypeBean entries in a popup, one label per entry showing its type_name. Every label gets
 * the same width, which is worked out once in the constructor and applied on each bind.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pami.adapter.ViewHolder;
import com.pami.utils.DensityUtils;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.TypeBean;

import java.util.List;

public class SelectTypePopupWindowAdapter extends BelroNiaBaseAdapter<TypeBean> {
    private int width;

    public SelectTypePopupWindowAdapter(Context context, List<TypeBean> mData, int layoutId) {
        super(context, mData, layoutId);
        // Takes the integer quarter of the display width minus 60 dp, so four labels fit side by
        // side; any leftover pixels are dropped.
        width = (MyApplication.getInstance().getDiaplayWidth() - DensityUtils.dp2px(mContext, 60.0f)) / 4;
    }

    @Override
    public void getViews(ViewHolder view, final TypeBean bean, final int position) {
        TextView typeName = (TextView) view.getView(R.id.typeName);
        //动态设置宽度
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) typeName.getLayoutParams();
        lp.width = width;
        typeName.setLayoutParams(lp);
        typeName.setText(bean.getType_name());
    }
}
