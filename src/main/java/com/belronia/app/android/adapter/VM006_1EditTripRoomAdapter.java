/*
 * Binds each room row of the team-editing screen: the room number, a ChooseButton showing the
 * room's exit flag, and a nested GridView of member avatars. Toggling the button reports the row
 * position and new state through OnExitRoomStatusChangeListener, without changing the bean. The
 * nested grid receives at most three items, with a placeholder cell standing in for the overflow.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.GridView;

import com.pami.adapter.ViewHolder;
import com.pami.widget.ChooseButton;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.TripMember;
import com.belronia.app.android.beans.TripRoomBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑我的队伍V006-1 房间的adapter适配
 */
public class VM006_1EditTripRoomAdapter extends BelroNiaBaseAdapter<TripRoomBaseBean> {
	private LayoutInflater layoutInflater = null;

	public VM006_1EditTripRoomAdapter(Context context, List<TripRoomBaseBean> mData, int layoutId) {
		super(context, mData, layoutId);
		layoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public void getViews(final ViewHolder hold, TripRoomBaseBean bean, final int position)throws Exception {
		hold.setText(R.id.roomNum, bean.getRoomNum());
		ChooseButton chooseButton = hold.getView(R.id.exitRoom);
		chooseButton.setCheckStaus(bean.isExitRoom());
		
		chooseButton.SetOnChangedListener(new ChooseButton.OnChangedListener() {
			
			@Override
			public void OnChanged(boolean isChecked) {
				if(onExitRoomStatusChangeListener!=null){
					// The callback carries the row index captured at bind time, not the bean, so
					// the listener's owner must map it back to its own list.
					onExitRoomStatusChangeListener.onExitRoomStatusChange(position, isChecked);
				}
			}
		});
		
		GridView mGridView = hold.getView(R.id.mGridView);
		List<TripMember> tripMembers = bean.getTripMembers();

		// A new list and grid adapter are built on every bind, so the grid always reflects the
		// room currently bound to this row.
		List<TripMember> adapterList = new ArrayList<TripMember>();
		// A null or empty member list leaves the grid with no cells.
		if (tripMembers != null && !tripMembers.isEmpty()) {
			// Over three members, the grid shows the first two plus a bean whose photo is "-1",
			// which VM006_1EditTripRoomGridItemAdaper draws as a "more" icon. For example, 5
			// members give 3 cells, and exactly 3 members are all shown.
			if (tripMembers.size() > 3) {
				adapterList.add(tripMembers.get(0));
				adapterList.add(tripMembers.get(1));

				// placeholder item shown as "more"
				TripMember tm = new TripMember();
				tm.setPhoto("-1");
				adapterList.add(tm);
			} else {
				adapterList.addAll(tripMembers);
			}
		}
		mGridView.setAdapter(new VM006_1EditTripRoomGridItemAdaper(mContext, adapterList, R.layout.vm006_1_edit_trip_room_activity_right_list_item));

	}
	
	/**
	 * position is the row index in this adapter's data.
	 */
	public interface OnExitRoomStatusChangeListener{
		public void onExitRoomStatusChange(int position,boolean isExitRoom);
	}
	
	private OnExitRoomStatusChangeListener onExitRoomStatusChangeListener=null;

	public OnExitRoomStatusChangeListener getOnExitRoomStatusChangeListener() {
		return onExitRoomStatusChangeListener;
	}

	public void setOnExitRoomStatusChangeListener(OnExitRoomStatusChangeListener onExitRoomStatusChangeListener) {
		this.onExitRoomStatusChangeListener = onExitRoomStatusChangeListener;
	}
}
