/*
 * Binds order-detail items to rows that have a quantity field, stepped by minus and plus buttons.
 * Every change to that field, typed or stepped, is reported with the row's position to one
 * listener. Each bind replaces the field's text watcher and stores the new one as a tag keyed by
 * R.id.numEt, so only one watcher per field reports. The buttons only change the text, and the
 * watcher is what turns any change into an onEditTextChange call.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.OrderDetailListItemBean;

import java.util.List;

public class OrderDetailAdapter extends BelroNiaBaseAdapter<OrderDetailListItemBean>
{
    /**
     * Read when the text changes, not at bind time; while it is null, changes are dropped.
     */
    private OnItemAllBtnClickListener onItemAllBtnClickListener = null;

    public OrderDetailAdapter(Context context, List<OrderDetailListItemBean> mData, int layoutId)
    {
        super(context, mData, layoutId);

    }

    @Override
    public void getViews(ViewHolder view, OrderDetailListItemBean bean, final int position)
    {
        try
        {
            view.setImage(R.id.sightSpotAvatar, bean.getSightSpotImage())
                .setText(R.id.sighSpotTitle, bean.getPlace_title())
                .setText(R.id.tribeName, "发起部落：" + bean.getTribe_name())
                .setText(R.id.sighSpotPrice, bean.getPrice() + "")
                .setText(R.id.wholeCourseTime, "全程时间：" + bean.getDay_count() + "天")
                .setText(R.id.location, bean.getLocation());

            final EditText numEt = (EditText) view.getView(R.id.numEt);
            // Minus treats an empty field as 0, trims the text before parsing, and never writes a
            // value below 0. From "1" it writes "0", and from "0" or an empty field it leaves the
            // text unchanged.
            view.getView(R.id.subtractionBtn).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int num = 0;

                    if (numEt.getText() != null && !TextUtils.isEmpty(numEt.getText().toString()))
                    {
                        num = Integer.parseInt(numEt.getText().toString().trim());
                    }

                    num--;

                    if (num >= 0)
                    {
                        numEt.setText("" + num);
                    }
                }
            });
            // Plus also starts from 0 on an empty field and has no upper bound, so empty becomes
            // "1" and "4" becomes "5".
            view.getView(R.id.addBtn).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int num = 0;

                    if (numEt.getText() != null && !TextUtils.isEmpty(numEt.getText().toString()))
                    {
                        num = Integer.parseInt(numEt.getText().toString().trim());
                    }

                    num++;

                    numEt.setText("" + num);
                }
            });

            // When the same EditText is bound again, the watcher from the earlier bind is removed
            // first. Without this, the field would also report its changes under the old position.
            Object oldWatcher = numEt.getTag(R.id.numEt);
            if (oldWatcher instanceof TextWatcher)
            {
                numEt.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            TextWatcher watcher = new TextWatcher()
            {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    // Sends the whole field text as a raw string, which may be empty or not a
                    // number. Text set by the buttons also arrives here.
                    if (onItemAllBtnClickListener != null)
                    {
                        onItemAllBtnClickListener.onEditTextChange(position, s.toString());
                    }
                }
            };
            numEt.addTextChangedListener(watcher);
            numEt.setTag(R.id.numEt, watcher);
        }
        catch (Exception e)
        {
            uploadException(e);
        }
    }

    public OnItemAllBtnClickListener getOnItemAllBtnClickListener()
    {
        return onItemAllBtnClickListener;
    }

    public void setOnItemAllBtnClickListener(OnItemAllBtnClickListener onItemAllBtnClickListener)
    {
        this.onItemAllBtnClickListener = onItemAllBtnClickListener;
    }

    /**
     * Single callback carrying the row position and the field's current text.
     */
    public static interface OnItemAllBtnClickListener
    {
        public void onEditTextChange(int position, String num);
    }
}
