/*
 * Fills a dialog list with one trip event title per row, and sets each row's text width at runtime
 * to two thirds of the display width reported by MyApplication.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.TripEventBean;

import java.util.List;

public class SelectHotelDialogAdapter extends BelroNiaBaseAdapter<TripEventBean> {

    public SelectHotelDialogAdapter(Context context, List<TripEventBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void getViews(ViewHolder hold, TripEventBean bean, int position) throws Exception {
        TextView mTextView= (TextView) hold.getView(R.id.mTextView);
        //动态控制宽度
        int width= MyApplication.getInstance().getDiaplayWidth();
        FrameLayout.LayoutParams lp= (FrameLayout.LayoutParams) mTextView.getLayoutParams();
        // Integer division runs before the multiply: a 1000 px display gives 333 * 2 = 666, not
        // 667.
        lp.width=width/3*2;
        mTextView.setLayoutParams(lp);
        mTextView.setText(bean.getRec_title());
    }

}
