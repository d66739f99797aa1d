/*
 * Shows labels as checkboxes and keeps the checked ones in the static list. That list is shared by
 * every instance and lasts for the life of the process. Binding reads the list to set the check
 * state and text color, and toggling a box adds or removes its label.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class LabelAdapter extends BelroNiaBaseAdapter<String>{

	public static ArrayList<String> list = new ArrayList<String>();
	
	public LabelAdapter(Context context, List<String> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, final String bean, int position) {
		final CheckBox checkbox_title = view.getView(R.id.checkbox_title);
		checkbox_title.setText(bean);//标签名
		
		// Removing the old listener first matters because a recycled row still carries the
		// previous bean's listener. Without this, setChecked would fire that listener and change
		// the list for the wrong label.
		checkbox_title.setOnCheckedChangeListener(null);
		if (list.contains(bean)) {
			checkbox_title.setChecked(true);
			checkbox_title.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			checkbox_title.setChecked(false);
			checkbox_title.setTextColor(mContext.getResources().getColor(R.color.edit_font1));
		}
		
		checkbox_title.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkbox_title.setTextColor(mContext.getResources().getColor(R.color.white));
					list.add(bean);
				} else {
					checkbox_title.setTextColor(mContext.getResources().getColor(R.color.edit_font1));
					// remove takes out one occurrence of the label, matched with String equals.
					list.remove(bean);
				}
			}
		});
	}
	

}
