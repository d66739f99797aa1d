/*
 * Binds road entries to rows with a checkbox image and keeps at most one row selected, tracked by
 * index in selectIndex. Tapping a row either clears the selection or moves it to that row. It then
 * reports the change through the selected-ranking listener held by ListenerManager. Finally it
 * redraws the list so every row's checkbox is repainted from selectIndex.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.LocalPlaceList;
import com.belronia.app.android.listener.ListenerManager;

import java.util.List;

public class OtherRoadAdapter extends BelroNiaBaseAdapter<LocalPlaceList>
{
    /**
     * Position of the selected item, or -1 for none; it is an index into the current data, not the
     * item itself.
     */
    private int selectIndex = -1;

    public OtherRoadAdapter(Context context, List<LocalPlaceList> mData, int layoutId)
    {
        super(context, mData, layoutId);

    }

    @Override
    public void getViews(ViewHolder view, final LocalPlaceList bean, final int position)
    {
        try
        {
            view.setImage(R.id.roadImage, bean.getCover());
            view.setText(R.id.title_name, bean.getName());
            view.setText(R.id.time, bean.getTime());
            view.setText(R.id.tv_zan, bean.getAgree_count());
            view.setText(R.id.tv_baomiong, bean.getEnter_count());

            
            final ImageView button = (ImageView) view.getView(R.id.road_check);
            RelativeLayout itemRootView = (RelativeLayout) view.getView(R.id.itemRootView);
            itemRootView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Tapping the selected row again deselects it and reports null, while tapping
                    // another row reports that row's bean. For example, with row 2 selected,
                    // tapping row 2 sends null and sets -1, and tapping row 5 sends item 5 and
                    // sets 5.
                    if(selectIndex == position)
                    {
                        if (ListenerManager.getIntence().getSelectRankingRoadItemListener() != null)
                        {
                            ListenerManager.getIntence().getSelectRankingRoadItemListener().onSelectRanking(null);
                        }
                        selectIndex = -1;
                    }
                    else
                    {
                        if (ListenerManager.getIntence().getSelectRankingRoadItemListener() != null)
                        {
                            ListenerManager.getIntence().getSelectRankingRoadItemListener().onSelectRanking(bean);
                        }
                        selectIndex = position;
                    }
                    // The redraw is needed because the previously checked row's image changes only
                    // when that row is bound again.
                    notifyDataSetChanged();
                }
            });
            // Both branches set the image, so each row shows the state of its own position.
            if(selectIndex == position)
            {
                button.setImageResource(R.drawable.register_checkbox_is_select);
            }
            else
            {
                button.setImageResource(R.drawable.register_checkbox_no_select);
            }
        }
        catch (Exception e)
        {
            uploadException(e);
        }
    }
}
