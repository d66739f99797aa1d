/*
 * Builds a multi-select grid of types. Tapping a label toggles its TypeBean in selectList and
 * redraws the list, which paints chosen labels green and the rest gray. getSelectList hands out
 * the live list, not a copy.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.TypeBean;

import java.util.ArrayList;
import java.util.List;

public class TypeAdapter extends BelroNiaBaseAdapter<TypeBean> {
    private List<TypeBean> selectList = new ArrayList<>();

    public List<TypeBean> getSelectList() {
        return selectList;
    }

    public TypeAdapter(Context context, List<TypeBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void getViews(ViewHolder view, final TypeBean bean, int position) {
        final TextView typeName = (TextView) view.getView(R.id.typeName);
        typeName.setText(bean.getType_name());
        // Membership uses TypeBean's equals, so two equal beans count as one choice.
        if (selectList.contains(bean)) {
            typeName.setBackgroundResource(R.drawable.green_corners_bj);
        } else {
            typeName.setBackgroundResource(R.drawable.gray_corners_bj);
        }
        typeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (selectList.contains(bean)) {
                    selectList.remove(bean);
                } else {
                    selectList.add(bean);
                }
                // Asks the list to redraw, so the backgrounds follow the new selection.
                notifyDataSetChanged();
            }
        });
    }
}
