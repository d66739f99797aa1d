/*
 * Shows a grid of room numbers in which each cell can show a delete icon. One flag, flipped by
 * clickItem, turns delete mode on or off for the whole grid and redraws it. Rooms that are also in
 * currentRooms never get the icon. Tapping the icon on any other room passes that room string to
 * the registered OnClickDeleteListener, which does the actual removal.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.view.View;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;

import java.util.List;

public class VM006_4AddTripRoomGridViewAdapter extends BelroNiaBaseAdapter<String> {

	/**
	 * The constructor keeps a reference to the caller's list. It must not be null while delete
	 * mode is on, because getViews calls contains on it.
	 */
	private List<String> currentRooms = null;
	
	public VM006_4AddTripRoomGridViewAdapter(Context context,
			List<String> mData, int layoutId,List<String> currentRooms) {
		super(context, mData, layoutId);
		this.currentRooms = currentRooms;
	}

	private boolean isShowDelete = false;

	public interface OnClickDeleteListener{
		void onClickDelete(String room);
	}
	
	private OnClickDeleteListener onClickDeleteListener = null;
	
	public OnClickDeleteListener getOnClickDeleteListener() {
		return onClickDeleteListener;
	}

	public void setOnClickDeleteListener(OnClickDeleteListener onClickDeleteListener) {
		this.onClickDeleteListener = onClickDeleteListener;
	}

	public boolean isShowDelete() {
		return isShowDelete;
	}

	public void setShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
	}
	
	/**
	 * Flips delete mode and calls notifyDataSetChanged, so every visible cell is rebound and shows
	 * or hides its icon.
	 */
	public void clickItem(){
		if(isShowDelete){
			isShowDelete = false;
		}else {
			isShowDelete = true;
		}
		notifyDataSetChanged();
	}
	
	@Override
	public void getViews(ViewHolder hold, final String str, int position)
			throws Exception {

		hold.setText(R.id.roomNum, str);
		if(isShowDelete){
			//如果已经存在，则不显示删除
			if(currentRooms.contains(str)){
				hold.setGone(R.id.deleteIcon);
			}else {
				hold.setVisible(R.id.deleteIcon);
				// The listener is set again on each bind, so it captures the room of the cell
				// being bound even when the view is recycled.
				hold.getView(R.id.deleteIcon).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// With no listener registered, tapping the icon does nothing.
						if(onClickDeleteListener != null){
							onClickDeleteListener.onClickDelete(str);
						}
					}
					
				});
			}
		}else {
			hold.setGone(R.id.deleteIcon);
		}
		
	}

}
