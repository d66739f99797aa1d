/*
 * Shows each label string on a white row, with its text background drawn from one of three sign
 * drawables.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.widget.TextView;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Label2Adapter extends BelroNiaBaseAdapter<String>{

	public static ArrayList<String> list = new ArrayList<String>();
	
	public Label2Adapter(Context context, List<String> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, String bean, int position) {
		int[] arr = { R.drawable.sign_1, R.drawable.sign_2, R.drawable.sign_3 };
		view.getConvertView().setBackgroundResource(R.color.white);
		TextView tv_table = view.getView(R.id.tv_table);
		tv_table.setText(bean);//标签名
		// A new Random on each bind picks index 0, 1 or 2, so the same label can get a different
		// background each time its row is rebound or scrolled back into view.
		Random random = new Random();
		int index = random.nextInt(3);

		tv_table.setBackgroundResource(arr[index]);
	}


}
