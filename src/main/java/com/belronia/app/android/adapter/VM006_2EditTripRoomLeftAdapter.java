/*
 * Left-hand room list of the room-editing screen. Each row shows the room number, is highlighted
 * when its index equals operationPosition, and lists every member of the room as a separately
 * inflated view in a LinearLayout. Tapping a member view reports the room index and member index
 * through OnDeleteUserFromRoomListener. setUserToCurrentOperationRoom appends a member to the room
 * at operationPosition and refreshes the list, so a valid operationPosition must be set before it
 * is called.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.adapter.ViewHolder;
import com.pami.utils.ImageLoaderUtils;
import com.pami.utils.Util;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.TripMember;
import com.belronia.app.android.beans.TripRoomBaseBean;

import java.util.ArrayList;
import java.util.List;

public class VM006_2EditTripRoomLeftAdapter extends BelroNiaBaseAdapter<TripRoomBaseBean> {
    /**
     * -1 means no room is selected, so no row matches and none is highlighted; it must be a valid
     * index into mData before setUserToCurrentOperationRoom runs.
     */
    private int operationPosition = -1;// 移动用户要到的小房间,房间号
    private LayoutInflater layoutInflater = null;

    public VM006_2EditTripRoomLeftAdapter(Context context, List<TripRoomBaseBean> mData, int layoutId) {
        super(context, mData, layoutId);
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void getViews(ViewHolder hold, final TripRoomBaseBean bean, final int position) throws Exception {
        hold.setText(R.id.roomNum, bean.getRoomNum());

        // 设置点中的房间背景
        if (operationPosition == position) {
            // Both branches set a background, so a recycled row never keeps another room's
            // highlight.
            hold.setBackgroundResource(R.id.itemRootView, R.color.color_D9D9D9);
        } else {
            hold.setBackgroundResource(R.id.itemRootView, android.R.color.transparent);
        }

        LinearLayout roomUsersLayout = hold.getView(R.id.roomUsersLayout);
        // A recycled row may still hold the previous room's member views, so clearing them
        // prevents duplicates. Unlike the grid adapter, every member is inflated here, with no
        // cap.
        roomUsersLayout.removeAllViews();

        List<TripMember> tripMembers = bean.getTripMembers();
        if (tripMembers != null && !tripMembers.isEmpty()) {
            for (int i = 0; i < tripMembers.size(); i++) {
                // Copied into a final local so the click listener captures this index; together
                // with position it fixes the indices at bind time. For example, the third member
                // of the second room reports (1, 2).
                final int userPosition = i;
                TripMember tm = tripMembers.get(userPosition);
                // Inflated with a null parent, so the layout_ attributes on the item's root
                // element are not applied when it is added to the LinearLayout.
                View itemView = layoutInflater.inflate(R.layout.vm006_2_edit_trip_room_activity_right_list_item, null);
                setItemData(itemView, tm);
                roomUsersLayout.addView(itemView);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onDeleteUserFromRoomListener != null) {
                            onDeleteUserFromRoomListener.onDeleteUserFromRoom(position, userPosition);
                        }
                    }
                });

            }
        }

    }

    /**
     * Fills one inflated member view: a placeholder by sex and age band, the photo through
     * ImageLoaderUtils, a member count, the name, and a call button when the phone number is
     * valid. It looks views up with findViewById because these views are created fresh on each
     * bind.
     */
    private void setItemData(View view, final TripMember bean) {
        String photo = bean.getPhoto();
        int defaultAvatar = R.drawable.vm005_2_rollcall_boy_02;

        ImageView userAvatar = (ImageView) view.findViewById(R.id.userAvatar);

        int age = bean.getAge();
        switch (bean.getSex()) {
            case 1:
                if (age <= 12) {
                    defaultAvatar = R.drawable.vm005_2_rollcall_boy_02;
                } else if (age > 12 && age <= 65) {
                    defaultAvatar = R.drawable.vm005_2_rollcall_man_04;
                } else {
                    defaultAvatar = R.drawable.vm005_2_rollcall_oldman_06;
                }
                break;
            case 2:
                if (age <= 12) {
                    defaultAvatar = R.drawable.vm005_2_rollcall_girl_01;
                } else if (age > 12 && age <= 65) {
                    defaultAvatar = R.drawable.vm005_2_rollcall_woman_03;
                } else {
                    defaultAvatar = R.drawable.vm005_2_rollcall_oldwoman_05;
                }
                break;
        }

        if (TextUtils.isEmpty(photo)) {
            userAvatar.setImageResource(defaultAvatar);
        } else {
            ImageLoaderUtils.getinstance(mContext).getImage(userAvatar, photo, defaultAvatar);
        }

        TextView numbers = (TextView) view.findViewById(R.id.numbers);
        // Shows "0" when the value is empty or the literal text "null"; otherwise the value
        // followed by "人", so "4" becomes "4人".
        numbers.setText(TextUtils.isEmpty(bean.getMembers()) || "null".equals(bean.getMembers()) ? "0" : bean.getMembers() + "人");

        TextView userNickName = (TextView) view.findViewById(R.id.userNickName);
        userNickName.setText(bean.getName());

        // The call button's visibility is set in both branches, to VISIBLE or GONE.
        if (!TextUtils.isEmpty(bean.getPhone()) && Util.isPhone(bean.getPhone())) {
            ImageView phoneMark = (ImageView) view.findViewById(R.id.phoneMark);
            phoneMark.setVisibility(View.VISIBLE);
            phoneMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getPhone()));
                    mContext.startActivity(intent);
                }
            });
        } else {
            view.findViewById(R.id.phoneMark).setVisibility(View.GONE);
        }

    }

    public void setOperationPosition(int operationPosition) {
        this.operationPosition = operationPosition;
    }

    public int getOperationPosition() {
        return operationPosition;
    }

    /**
     * Appends to the selected room, creating a list when the room has none and storing it back so
     * the bean holds it, then rebinds every row. Adding the same member twice lists it twice, and
     * removing the member from its previous place is left to the caller.
     */
    public void setUserToCurrentOperationRoom(TripMember tripMember) {
        List<TripMember> tmp = mData.get(operationPosition).getTripMembers();
        if (tmp == null) {
            tmp = new ArrayList<TripMember>();
        }
        tmp.add(tripMember);
        mData.get(operationPosition).setTripMembers(tmp);
        notifyDataSetChanged();
    }

    /**
     * userPosition is the member's index within that room's list at bind time.
     */
    public interface OnDeleteUserFromRoomListener {
        public void onDeleteUserFromRoom(int roomPosition, int userPosition);
    }

    private OnDeleteUserFromRoomListener onDeleteUserFromRoomListener = null;

    public OnDeleteUserFromRoomListener getOnDeleteUserFromRoomListener() {
        return onDeleteUserFromRoomListener;
    }

    public void setOnDeleteUserFromRoomListener(OnDeleteUserFromRoomListener onDeleteUserFromRoomListener) {
        this.onDeleteUserFromRoomListener = onDeleteUserFromRoomListener;
    }
}
