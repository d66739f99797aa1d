/*
 * Label grid with multi-select: selectList holds the chosen label strings, and getViews shows
 * selectMark on every cell whose label is in it.
 */
package com.belronia.app.android.adapter;

import android.content.Context;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class VC004AddLabelGridAdapter extends BelroNiaBaseAdapter<String> {
	/**
	 * Labels are matched by string equality, so equal labels in the data are marked together.
	 */
	private List<String> selectList = new ArrayList<String>();

	public VC004AddLabelGridAdapter(Context context, List<String> mData,
			int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder holder, String label, int position)
			throws Exception {
		holder.setText(R.id.labelName, label);
		if(selectList.contains(label)){
			holder.setVisible(R.id.selectMark);
		}else{
			holder.setGone(R.id.selectMark);
		}
	}
	
	/**
	 * Removes the label if it is present, otherwise adds it, then redraws so the marks update. Two
	 * calls with the same name restore the first state.
	 */
	public void updateSelectByLabelName(String labelName){
		if(selectList.contains(labelName)){
			selectList.remove(labelName);
		}else{
			selectList.add(labelName);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the field itself; a caller's changes to it appear at the next redraw.
	 */
	public List<String> getSelectList() {
		return selectList;
	}

	public void setSelectList(List<String> selectList) {
		this.selectList = selectList;
	}
}
