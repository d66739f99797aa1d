/*
 * Lists plain strings as type labels in a popup and gives every label the same width, fixed once
 * when the adapter is built.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pami.adapter.ViewHolder;
import com.pami.utils.DensityUtils;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;

import java.util.List;

public class SelectTypeDayPopupWindowAdapter extends BelroNiaBaseAdapter<String> {
    private int width;

    public SelectTypeDayPopupWindowAdapter(Context context, List<String> mData, int layoutId) {
        super(context, mData, layoutId);
        // Takes a quarter of the display width left after 60 dp: if dp2px returns 180, a 1080 px
        // display gives (1080 - 180) / 4 = 225.
        width = (MyApplication.getInstance().getDiaplayWidth() - DensityUtils.dp2px(mContext, 60.0f)) / 4;
    }

    @Override
    public void getViews(ViewHolder view, final String bean, final int position) {
        TextView typeName = (TextView) view.getView(R.id.typeName);
        //动态设置宽度
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) typeName.getLayoutParams();
        lp.width = width;
        typeName.setLayoutParams(lp);
        typeName.setText(bean);
    }
}
