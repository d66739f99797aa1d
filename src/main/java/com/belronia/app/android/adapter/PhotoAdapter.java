/*
 * Shows picture URLs in a grid. Before handing each URL to setImage, it sets the image height to a
 * third of the width from Utils.getScreenWith, minus 20.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pami.adapter.ViewHolder;
import com.pami.utils.MLog;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.PicsBean;
import com.belronia.app.android.utils.Utils;

import java.util.List;

public class PhotoAdapter extends BelroNiaBaseAdapter<PicsBean>
{

    /**
     * The same context passed to the base class, kept here for the width lookup.
     */
    private Context context;

    public PhotoAdapter(Context context, List<PicsBean> mData, int layoutId)
    {
        super(context, mData, layoutId);
        this.context = context;

    }

    @Override
    public void getViews(ViewHolder view, PicsBean bean, int position)
    {
        try
        {
            ImageView image = (ImageView) view.getView(R.id.gridView_item_image);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) image.getLayoutParams();
            // Integer division, so a width of 1080 gives 1080 / 3 - 20 = 340. The cast requires a
            // LinearLayout parent; otherwise the ClassCastException goes to uploadException.
            lp.height = Utils.getScreenWith(context) / 3 - 20;
            image.setLayoutParams(lp);
            MLog.e("yyg", "达人主页照片地址：" + bean.getUrl());
            view.setImage(R.id.gridView_item_image, bean.getUrl());
        }
        catch (Exception e)
        {
            uploadException(e);
        }
    }
}
