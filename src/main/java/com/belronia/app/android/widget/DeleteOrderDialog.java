/*
 * Two-button confirmation dialog. onCreate inflates the exit_tribe_dialo_layout layout (also used
 * by ExitTribeDialog), puts the text given at construction in place of the layout's message if
 * that text is set, and routes both buttons to onClick. The confirm button calls the registered
 * OnSuerListener and then dismisses. The cancel button only dismisses. The back key is swallowed
 * so that it does not close the dialog.
 */
package com.belronia.app.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.belronia.app.android.R;

/**
 * 删除订单提示框
 */
public class DeleteOrderDialog extends Dialog implements View.OnClickListener {

    private TextView down_line_context = null;
    private TextView suerBtn = null;
    private TextView clearBtn = null;

    private Context context = null;
    /**
     * Only the String constructor sets this. When it is null or empty, the layout's own message
     * text is kept.
     */
    private String content = null;
    private OnSuerListener onSuerListener = null;

    public DeleteOrderDialog(Context context) {
        super(context, R.style.radius_dialog);
        this.context = context;
    }

    public DeleteOrderDialog(Context context, int theme) {
        super(context, R.style.radius_dialog);
        this.context = context;
    }

    public DeleteOrderDialog(Context context, int theme, Activity activity) {
        super(context, R.style.radius_dialog);
        this.context = context;
    }

    public DeleteOrderDialog(Context context, String content) {
        super(context, R.style.radius_dialog);
        this.context = context;
        this.content = content;
    }

    public OnSuerListener getOnSuerListener() {
        return onSuerListener;
    }

    /**
     * This can be set before or after show(), because onClick reads the field at the moment of the
     * click. When it is null, confirm just closes the dialog.
     */
    public void setOnSuerListener(OnSuerListener onSuerListener) {
        this.onSuerListener = onSuerListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_tribe_dialo_layout);

        down_line_context = (TextView)this.findViewById(R.id.down_line_context);
        suerBtn = (TextView)this.findViewById(R.id.suerBtn);
        clearBtn = (TextView)this.findViewById(R.id.clearBtn);

        if(!TextUtils.isEmpty(content)) {
            down_line_context.setText(content);
        }

        suerBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.suerBtn:
                // The callback runs before dismiss(), so it still sees the dialog on screen. With
                // no listener set, the click only closes the dialog.
                if(onSuerListener != null) {
                    onSuerListener.onSuer();
                }
                dismiss();
                break;
            case R.id.clearBtn:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //表示按返回键 时的操作
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Returning false skips the base handling, so the back press is never tracked and its
            // key-up never cancels the dialog.
            return false;
        }
        //其他的键，还是交给系统去处理
        return super.onKeyDown(keyCode, event);
    }

    /**
     * It fires once for each confirm click, and no arguments carry the dialog's state.
     */
    public interface OnSuerListener{
        public void onSuer();
    }
}
