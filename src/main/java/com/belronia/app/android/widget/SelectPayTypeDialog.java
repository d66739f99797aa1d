/*
 * Dialog fragment that shows five fixed payment-method labels and reports the tapped label to a
 * listener. onCreateView inflates the shared list layout, narrows the list to two thirds of the
 * display width and binds the labels through the string adapter. A tap calls onSelectPayType with
 * that label and then dismisses.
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
 * 选择支付方式对话框
 * 
 */
public class SelectPayTypeDialog extends DialogFragment {

	private OnSelectPayTypeListener onSelectPayTypeListener = null;

	public SelectPayTypeDialog() {
		super();
	}

	public OnSelectPayTypeListener getOnSelectPayTypeListener() {
		return onSelectPayTypeListener;
	}

	public void setOnSelectPayTypeListener(
			OnSelectPayTypeListener onSelectPayTypeListener) {
		this.onSelectPayTypeListener = onSelectPayTypeListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.select_bill_type_dialog, container, false);

		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

		ListView mListView = (ListView) view.findViewById(R.id.mListView);

		// The cast requires the list's parent in this layout to be a FrameLayout.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mListView
				.getLayoutParams();
		// Integer division comes first, e.g. a width of 1080 gives 360 times 2 = 720.
		lp.width = MyApplication.getInstance().getDiaplayWidth() / 3 * 2;

		mListView.setLayoutParams(lp);

		// The order here is the order shown, and the click position indexes this list, e.g.
		// position 3 gives "支付宝".
		final List<String> mData = new ArrayList<String>();
		mData.add("现金");
		mData.add("刷卡");
		mData.add("签单");
		mData.add("支付宝");
		mData.add("微信");

		mListView.setAdapter(new VM004_1_SelectBillTypeDialogAdapter(
				getActivity(), mData,
				R.layout.select_bill_type_dialog_list_item));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				if (onSelectPayTypeListener != null) {
					// Without a registered listener the tap only closes the dialog.
					onSelectPayTypeListener.onSelectPayType(mData
							.get(position));
				}
				dismiss();
			}
		});

		return view;
	}

	/**
	 * 点击Item监听器
	 * 
	 */
	public interface OnSelectPayTypeListener {
		/**
		 * Receives one of the five labels exactly as listed.
		 */
		public void onSelectPayType(String payType);
	}

}
