/*
 * Binds each chat message to a row: right-aligned and named "我" when sent by this user,
 * left-aligned otherwise. Received rows show the peer's name in single chat, or the sender id when
 * hisName is null. Each row shows the time to the minute, text content through SmileUtils, or a
 * placeholder for image and voice messages.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.chat.SmileUtils;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 聊天消息列表
 * 自己发的消息靠右、名字为“我”，收到的消息靠左；单聊显示对方昵称，群聊显示发送者。
 */
public class ChatMessageAdapter extends BelroNiaBaseAdapter<EMMessage> {

	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	/**
	 * 单聊时对方的昵称，群聊时为null
	 */
	private String hisName = null;

	public ChatMessageAdapter(Context context, List<EMMessage> mData, int layoutId, String hisName) {
		super(context, mData, layoutId);
		this.hisName = hisName;
	}

	@Override
	public void getViews(ViewHolder view, EMMessage bean, int position) {
		try {
			// Send direction decides both alignment and the shown name.
			boolean isSend = bean.direct == EMMessage.Direct.SEND;
			LinearLayout chatItemLayout = view.getView(R.id.chatItemLayout);
			chatItemLayout.setGravity(isSend ? Gravity.RIGHT : Gravity.LEFT);

			String name = null;
			if (isSend) {
				name = "我";
			} else if (hisName != null) {
				name = hisName;
			} else {
				name = bean.getFrom();
			}
			// getMsgTime is milliseconds, formatted as year-month-day hour:minute.
			view.setText(R.id.chatTime, format.format(new Date(bean.getMsgTime())))
					.setText(R.id.chatName, name);

			TextView chatContent = view.getView(R.id.chatContent);
			if (bean.getType() == EMMessage.Type.TXT) {
				TextMessageBody txtBody = (TextMessageBody) bean.getBody();
				// Set as SPANNABLE so spans from SmileUtils are kept.
				chatContent.setText(SmileUtils.getSmiledText(mContext, txtBody.getMessage()), TextView.BufferType.SPANNABLE);
			} else if (bean.getType() == EMMessage.Type.IMAGE) {
				chatContent.setText("[图片]");
			} else if (bean.getType() == EMMessage.Type.VOICE) {
				chatContent.setText("[语音]");
			} else {
				// Other types get an empty string so a recycled row does not keep old text.
				chatContent.setText("");
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}
}
