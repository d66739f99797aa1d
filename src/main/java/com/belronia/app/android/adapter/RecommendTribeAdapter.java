/*
 * Binds recommended tribe entries to rows with a cover, name, date, host badge and a preview of
 * the group's last chat message. The preview is looked up by group id through the Easemob chat
 * manager at bind time. It therefore reflects the conversation the chat client holds locally when
 * the row is drawn. Any exception is printed, leaving the row only partly bound.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.chat.SmileUtils;
import com.belronia.app.android.beans.RecommendTribeBean;

import java.util.List;

public class RecommendTribeAdapter extends BelroNiaBaseAdapter<RecommendTribeBean>
{

    public RecommendTribeAdapter(Context context, List<RecommendTribeBean> mData, int layoutId)
    {
        super(context, mData, layoutId);

    }

    @Override
    public void getViews(ViewHolder view, RecommendTribeBean bean, int position)
    {
        try
        {
            view.setImage(R.id.tribeAvatar, bean.getCover()).setText(R.id.tribeName, bean.getGname()).setText(R.id.tribeCreateTime, bean.getDate());

            View is_host = view.getView(R.id.is_host);
            // Only 0 hides the host badge; any other value shows it.
            if (bean.getIs_host() == 0)
            {
                is_host.setVisibility(View.GONE);
            }
            else
            {
                is_host.setVisibility(View.VISIBLE);
            }
            TextView tribeLastChatRecoder = (TextView) view.getView(R.id.tribeLastChatRecoder);

            // Without a group id there is nothing to look up, so the preview is left blank.
            if (TextUtils.isEmpty(bean.getGroupid()))
            {
                tribeLastChatRecoder.setText("");
            }
            else
            {
                tribeLastChatRecoder.setText("");
                // 获取此群组的会话对象
                EMConversation conversation = EMChatManager.getInstance().getConversation(bean.getGroupid());

                if (conversation != null)
                {
                    // 获取此会话的最后一条消息
                    EMMessage em = conversation.getLastMessage();

                    if (em != null)
                    {
                        // Text messages are rendered through SmileUtils as spannable text. Images
                        // and voice get a fixed label. Other message types, a missing conversation
                        // or no last message leave this line empty.
                        if (em.getType() == EMMessage.Type.TXT)
                        {
                            // The cast relies on the TXT check above; BufferType.SPANNABLE keeps
                            // the spans of the returned text.
                            TextMessageBody txtMessageBody = (TextMessageBody) em.getBody();
                            Spannable span = SmileUtils.getSmiledText(mContext, txtMessageBody.getMessage());
                            tribeLastChatRecoder.setText(span, TextView.BufferType.SPANNABLE);
                        }
                        else if (em.getType() == EMMessage.Type.IMAGE)
                        {
                            tribeLastChatRecoder.setText("[图片]");
                        }
                        else if (em.getType() == EMMessage.Type.VOICE)
                        {
                            tribeLastChatRecoder.setText("[语音]");
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
