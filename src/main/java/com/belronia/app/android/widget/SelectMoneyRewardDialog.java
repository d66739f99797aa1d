/*
 * Dialog fragment that shows five fixed reward amounts in a list and reports the tapped amount's
 * label to a listener. onCreateView inflates the shared list layout, narrows the list to two
 * thirds of the display width and binds the labels through the string adapter. On a tap it calls
 * onSelectMoneyReward with the label text and then dismisses. If no listener is registered, a tap
 * only closes the dialog.
 */
package com.belronia.app.android.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.adapter.VM004_1_SelectBillTypeDialogAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择打赏金额对话框，金额为固定的列表
 */
public class SelectMoneyRewardDialog extends DialogFragment {

    /**
     * Optional receiver of the chosen label; set it before the user can tap an item.
     */
    private OnSelectMoneyRewardListener onSelectMoneyRewardListener = null;

    public SelectMoneyRewardDialog() {
        super();
    }

    public OnSelectMoneyRewardListener getOnSelectMoneyRewardListener() {
        return onSelectMoneyRewardListener;
    }

    public void setOnSelectMoneyRewardListener(
            OnSelectMoneyRewardListener onSelectMoneyRewardListener) {
        this.onSelectMoneyRewardListener = onSelectMoneyRewardListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.select_bill_type_dialog, container, false);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background, so only the layout's own drawing is visible around the list.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        ListView mListView = (ListView) view.findViewById(R.id.mListView);

        // The cast requires the list's parent in this layout to be a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mListView
                .getLayoutParams();
        // Two thirds of the display width with integer division first, e.g. 720 gives 240 times 2
        // = 480.
        lp.width = MyApplication.getInstance().getDiaplayWidth() / 3 * 2;

        mListView.setLayoutParams(lp);

        // Labels carry the currency suffix, e.g. "50元" at position 3, and are passed on as text,
        // not as a number.
        final List<String> mData = new ArrayList<String>();
        mData.add("10元");
        mData.add("15元");
        mData.add("20元");
        mData.add("50元");
        mData.add("100元");

        mListView.setAdapter(new VM004_1_SelectBillTypeDialogAdapter(
                getActivity(), mData,
                R.layout.select_bill_type_dialog_list_item));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long arg3) {
                if (onSelectMoneyRewardListener != null) {
                    // The position indexes the same list the adapter was built on.
                    onSelectMoneyRewardListener.onSelectMoneyReward(mData
                            .get(position));
                }
                // Closes the dialog whether or not a listener was set.
                dismiss();
            }
        });

        return view;
    }

    /**
     * 点击Item监听器
     */
    public interface OnSelectMoneyRewardListener {

        /**
         * Receives one of the five labels exactly as listed.
         */
        public void onSelectMoneyReward(String money);
    }

}
