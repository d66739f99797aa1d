/*
 * Shows each string as a tag and cycles its background through three drawables by list position.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.widget.TextView;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;

import java.util.List;

public class UserCharacterAdapter extends BelroNiaBaseAdapter<String> {

	public UserCharacterAdapter(Context context, List<String> mData,
			int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, String bean, int position) {
		TextView characterText = (TextView)view.getView(R.id.characterText);
		characterText.setText(bean);
		// position % 3 picks the background: rows 0, 3, 6 get sign_1, rows 1, 4 get sign_2, and
		// rows 2, 5 get sign_3.
		int index = position % 3;
		switch (index) {
		case 0:
			characterText.setBackgroundResource(R.drawable.sign_1);
			break;
		case 1:
			characterText.setBackgroundResource(R.drawable.sign_2);
			break;
		case 2:
			characterText.setBackgroundResource(R.drawable.sign_3);
			break;
		default:
			break;
		}
	}

}
