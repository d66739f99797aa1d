/*
 * Shows a grid of condition types with a single highlighted entry, chosen by position and the
 * first one by default.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.widget.TextView;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.TypeBean;

import java.util.List;

public class TypeListConditionGridAdapter extends BelroNiaBaseAdapter<TypeBean> {
    private int selectPosition = 0;

    public TypeListConditionGridAdapter(Context context, List<TypeBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void getViews(ViewHolder view, TypeBean bean, int position) {
        try {
            TextView nickName = (TextView) view.getView(R.id.nickName);
            nickName.setText(bean.getType_name());
            // Only the row whose position matches is colored; setting -1 or a position past the
            // end leaves every row black3.
            if (selectPosition == position) {
                nickName.setTextColor(mContext.getResources().getColor(R.color.type_list_condition_select_color));
            } else {
                nickName.setTextColor(mContext.getResources().getColor(R.color.black3));
            }
        } catch (Exception e) {
            uploadException(e);
        }
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        // Redraws at once, so after setSelectPosition(2) only row 2 uses the select color.
        notifyDataSetChanged();
    }
}
