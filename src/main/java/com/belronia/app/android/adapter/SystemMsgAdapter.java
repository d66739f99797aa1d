/*
 * Shows system messages as rows of title, description and creation time, and hides the
 * linearLayout view in every row.
 */
package com.belronia.app.android.adapter;

import android.content.Context;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.SysMsgItemBean;

import java.util.List;

public class SystemMsgAdapter extends BelroNiaBaseAdapter<SysMsgItemBean> {

    public SystemMsgAdapter(Context context, List<SysMsgItemBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void getViews(ViewHolder view, SysMsgItemBean bean, int position) {
        try {
            view.setGone(R.id.linearLayout);
            view.setText(R.id.message_name, bean.getTitle())
                    .setText(R.id.message_content, bean.getDesc())
                    .setText(R.id.message_time, bean.getCreate_time());
        } catch (Exception e) {
            // Binding errors go to the shared hook, which logs them and prints the stack trace
            // instead of failing the list.
            uploadException(e);
        }
    }
}
