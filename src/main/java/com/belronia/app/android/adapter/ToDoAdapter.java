/*
 * Lists to-do entries with avatar, name and description, plus one action button whose label
 * depends on the entry type. Taps on that button are passed to OnCliclOptionBtnListener with the
 * row position, and the listener decides what the action does.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.ToDoBean;

import java.util.List;

public class ToDoAdapter extends BelroNiaBaseAdapter<ToDoBean> {

    public interface OnCliclOptionBtnListener {
        public void onClickOption(final int position);
    }

    private OnCliclOptionBtnListener onCliclOptionBtnListener = null;

    public OnCliclOptionBtnListener getOnCliclOptionBtnListener() {
        return onCliclOptionBtnListener;
    }

    public void setOnCliclOptionBtnListener(OnCliclOptionBtnListener onCliclOptionBtnListener) {
        this.onCliclOptionBtnListener = onCliclOptionBtnListener;
    }

    public ToDoAdapter(Context context, List<ToDoBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void getViews(ViewHolder view, ToDoBean bean, final int position) {
        try {
            view.setImage(R.id.mAvatar, bean.getCover()).setText(R.id.mName, bean.getGname()).setText(R.id.mDesc, bean.getDesc());
            String type = bean.getType();
            TextView mOption = (TextView) view.getView(R.id.mOption);

            // Type "1" labels the button to complete the profile, and any other non-empty type
            // labels it as agree. A null or empty type leaves whatever text the view already had,
            // which may come from a recycled row.
            if (!TextUtils.isEmpty(type)) {
                if ("1".equals(type)) {
                    mOption.setText("去完善资料");
                } else {
                    mOption.setText("同意");
                }
            }

            mOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens on a tap until a listener is set.
                    if (onCliclOptionBtnListener != null) {
                        onCliclOptionBtnListener.onClickOption(position);
                    }
                }
            });
        } catch (Exception e) {
            uploadException(e);
        }
    }
}
