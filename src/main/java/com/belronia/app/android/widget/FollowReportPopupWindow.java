/*
 * Popup offering follow or unfollow and report actions for a UD001QuestionAndAnswerListBean. The
 * constructor inflates the layout and configures the window. It then reads followStatus from index
 * 0 of the bean's st_praise through BinaryUtils. initView must run before initEvent, because the
 * label depends on followStatus and the click listeners need the views that initView finds. Each
 * click is forwarded to the optional OnClickItemListener, and the popup is then dismissed.
 */
package com.belronia.app.android.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.beans.UD001QuestionAndAnswerListBean;
import com.belronia.app.android.utils.BinaryUtils;

/**
 * 问答社区关注和举报的选择弹出框
 */
public class FollowReportPopupWindow extends PopupWindow implements View.OnClickListener {

    private View mConvertView = null;
    private TextView optionFollowBtn = null;
    private TextView optionReportBtn = null;

    private int followStatus = 0;

    public FollowReportPopupWindow(Context mContext, UD001QuestionAndAnswerListBean bean) {
        mConvertView = LayoutInflater.from(mContext).inflate(R.layout.follow_report_popup_window, null);
        setContentView(mConvertView);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // Outside-touch dismissal of a PopupWindow depends on a background being set. An empty
        // BitmapDrawable is supplied for that, alongside the focusable and outside-touchable
        // flags.
        setBackgroundDrawable(new BitmapDrawable());

        // A null bean throws here, before any view is looked up.
        followStatus = BinaryUtils.getBinaryByIndex(bean.getSt_praise(), 0);

        initView();
        initEvent();
    }

    private OnClickItemListener onClickItemListener = null;

    public OnClickItemListener getOnClickItemListener() {
        return onClickItemListener;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    private void initEvent() {
        optionFollowBtn.setOnClickListener(this);
        optionReportBtn.setOnClickListener(this);
    }

    private void initView() {
        optionFollowBtn = (TextView)mConvertView.findViewById(R.id.optionFollowBtn);
        // Only a value of 1 shows the unfollow label. Any other value, such as 0, shows follow.
        if(followStatus == 1) {
            optionFollowBtn.setText("取消关注");
        } else {
            optionFollowBtn.setText("关注");
        }
        optionReportBtn = (TextView)mConvertView.findViewById(R.id.optionReportBtn);
    }

    @Override
    public void onClick(View v) {
        // If a listener throws, the exception is printed and the following dismiss() is skipped,
        // which leaves the popup open.
        try {
            switch (v.getId()) {
                case R.id.optionFollowBtn:
                    if(onClickItemListener != null) {
                         // The value passed is the one read at construction and is never toggled
                         // here. The listener decides what to do, and the label only changes in a
                         // newly built popup.
                         onClickItemListener.onClickItemFollow(followStatus);
                    }
                    dismiss();
                    break;
                case R.id.optionReportBtn:
                    if(onClickItemListener != null) {
                        onClickItemListener.onClickItemReport();
                    }
                    dismiss();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both callbacks run on the click, before the popup is dismissed.
     */
    public interface OnClickItemListener{
        public void onClickItemFollow(int followStatus);

        public void onClickItemReport();
    }
}
