/*
 * Lists bill type strings for a picker dialog and sets each row's text width to two thirds of the
 * display width.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;

import java.util.List;

public class VM004_1_SelectBillTypeDialogAdapter extends BelroNiaBaseAdapter<String> {

	public VM004_1_SelectBillTypeDialogAdapter(Context context,
			List<String> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder hold, String billType, int position)
			throws Exception {
		TextView mTextView = (TextView)hold.getView(R.id.mTextView);
		FrameLayout.LayoutParams lp =(FrameLayout.LayoutParams)mTextView.getLayoutParams();
		// The division happens first, so a 1000px display gives 1000/3 = 333, then 666; a 1080px
		// display gives 720.
		lp.width=MyApplication.getInstance().getDiaplayWidth()/3*2;
		mTextView.setLayoutParams(lp);
		mTextView.setText(billType);
	}

}
