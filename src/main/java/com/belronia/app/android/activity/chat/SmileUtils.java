package com.belronia.app.android.activity.chat;

import android.content.Context;
import android.text.Spannable;

/**
 * 聊天文字的表情处理
 */
public class SmileUtils {

	private static final Spannable.Factory spannableFactory = Spannable.Factory
			.getInstance();

	/**
	 * 把聊天文字转成可显示表情的Spannable。
	 * 应用里没有表情图片，文字原样保留。
	 * @param context	上下文
	 * @param text	文字
	 * @return	Spannable
	 */
	public static Spannable getSmiledText(Context context, String text) {
		return spannableFactory.newSpannable(text == null ? "" : text);
	}
}
