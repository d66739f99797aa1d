package com.belronia.app.android.adapter;

import android.content.Context;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.RankingBean;

import java.util.List;

public class RankingAdapter extends BelroNiaBaseAdapter<RankingBean> {

    public RankingAdapter(Context context, List<RankingBean> mData, int layoutId) {
        super(context, mData, layoutId);

    }

    @Override
    public void getViews(ViewHolder view, RankingBean bean, int position) {
        try {
            // Appending "" turns whatever getFollower_count returns into text for setText; the
            // price gets the 元/天 suffix.
            view.setImage(R.id.iv_ranking_head, bean.getAvatar()).setText(R.id.tv_name, bean.getName()).setText(R.id.tv_ranking_price, bean.getPrice() + "元/天").setText(R.id.tv_ranking_number, bean.getFollower_count() + "");
        } catch (Exception e) {
            uploadException(e);
        }
    }
}
