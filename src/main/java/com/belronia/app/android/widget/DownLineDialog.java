/*
 * Modal dialog with a fixed warning message and two actions. Exit clears the local session in a
 * fixed order: user info, then the user database, then chat logout. It then dismisses the dialog
 * and opens LoginActivity. Relogin hands UserUtils.loginHx a Handler and closes the dialog only
 * when that handler receives a message with what equal to 0. The back key is swallowed, so
 * pressing back leaves the dialog showing.
 */
package com.belronia.app.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.belronia.app.android.utils.UserUtils;

/**
 * 异地登录提示框
 */
public class DownLineDialog extends Dialog implements View.OnClickListener {

    /**异地登录框*/
    private TextView down_line_context = null;
    private TextView down_line_exit = null;
    private TextView down_line_relogin = null;

    /**
     * Exit needs this both to clear user state and to start LoginActivity from the same context
     * the dialog was built with.
     */
    private Context context = null;

    public DownLineDialog(Context context) {
        super(context, R.style.radius_dialog);
        this.context = context;
    }

    public DownLineDialog(Context context, int theme) {
        super(context, R.style.radius_dialog);
        this.context = context;
    }

    public DownLineDialog(Context context, int theme, Activity activity) {
        super(context, R.style.radius_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.down_line_layout);

        down_line_context = (TextView)this.findViewById(R.id.down_line_context);
        down_line_exit = (TextView)this.findViewById(R.id.down_line_exit);
        down_line_relogin = (TextView)this.findViewById(R.id.down_line_relogin);

        // The message is hard-coded here and replaces whatever text the layout defines.
        down_line_context.setText("您的账号在另一台手机登录。如非本人操作，则密码可能泄露，建议立即修改密码。");

        down_line_relogin.setOnClickListener(this);
        down_line_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.down_line_exit:
                try {
                    // If any of these steps throws, the exception is printed and the later steps
                    // are skipped. A failure before dismiss() leaves the dialog open and the login
                    // screen unopened.
                    UserInfo.getInstance().exit(context);
                    BelroniaUserDBManager.getInstance().releaseDb();
                    EMChatManager.getInstance().logout();
                    DownLineDialog.this.dismiss();
                    context.startActivity(new Intent(context, LoginActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.down_line_relogin:
                // 用本机保存的账号重新登录聊天，成功后关闭提示框
                UserUtils.loginHx(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Any other what value leaves the dialog showing, so the user can still
                        // pick either button.
                        if (msg.what == 0) {
                            DownLineDialog.this.dismiss();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //表示按返回键 时的操作
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Returning false without the base handling keeps the back press untracked, so it
            // never cancels this dialog.
            return false;
        }
        //其他的键，还是交给系统去处理
        return super.onKeyDown(keyCode, event);
    }
}
