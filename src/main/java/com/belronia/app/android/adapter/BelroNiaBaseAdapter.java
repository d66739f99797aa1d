/*
 * Shared base for the list adapters that bind rows through PMBaseAdapter; its only additions are
 * an error hook that also logs and prints the stack trace, and a log helper with a fixed tag.
 */
package com.belronia.app.android.adapter;

import android.content.Context;

import com.pami.adapter.PMBaseAdapter;
import com.pami.utils.MLog;

import java.util.List;

/**
 * Adapter基类, 在这里基本属性设置等.
 */
public abstract class BelroNiaBaseAdapter<T> extends PMBaseAdapter<T> {

    public BelroNiaBaseAdapter(Context context, List<T> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    protected void uploadException(Exception e) {
        //在基类中统一异常处理
        super.uploadException(e);
        log("适配器有错 请注意查看日志");
        e.printStackTrace();
    }

    /**
     * Adapter的日志打印
     *
     * @param s
     */
    protected void log(String s) {
        MLog.e("yyg", "Adapter Log Message : " + s);
    }
}
