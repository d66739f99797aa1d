/*
 * Logs the current user into the chat service with the hx user and password held by the UserInfo
 * singleton, and reports the outcome through a Handler.
 */
package com.belronia.app.android.utils;

import android.os.Handler;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.pami.utils.MLog;
import com.belronia.app.android.beans.UserInfo;

public class UserUtils {

    /**
     * 环信登录
     */
    public static void loginHx(final Handler handle) {
        MLog.e("chatDebug", "----环信账号------------>" + UserInfo.getInstance().getHx_user());
        // The handle must be non-null. onSuccess sends it an empty message with what 0 and onError
        // one with what 1, while progress updates send nothing.
        EMChatManager.getInstance().login(UserInfo.getInstance().getHx_user(), UserInfo.getInstance().getHx_pwd(), new EMCallBack() {
            @Override
            public void onSuccess() {
                MLog.e("chatDebug", "环信登录成功。");
                handle.sendEmptyMessage(0);
            }

            @Override
            public void onProgress(int progress, final String status) {

            }

            @Override
            public void onError(final int code, final String message) {
                MLog.e("chatDebug", "环信登录失败" + "   message:" + message + "   code:" + code);
                handle.sendEmptyMessage(1);

            }
        });
    }

}
