/*
 * Binds the members not yet placed in any room on the room-editing screen. Each row shows a
 * manager mark when rolepower is positive, the photo or a placeholder by sex and age, a member
 * count, the nickname, and a call button when the phone number passes Util.isPhone. The adapter
 * has no listener of its own and only reads from the beans.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pami.adapter.ViewHolder;
import com.pami.utils.ImageLoaderUtils;
import com.pami.utils.Util;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.TripMember;

import java.util.List;

/**
 * 编辑我的队伍V006-2 未加入房间的用户数据适配器
 */
public class VM006_2EditTripRoomRightAdapter extends BelroNiaBaseAdapter<TripMember> {

	public VM006_2EditTripRoomRightAdapter(Context context, List<TripMember> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(final ViewHolder hold, final TripMember bean, final int position)throws Exception {
		if (bean.getRolepower() > 0) {
			hold.setVisible(R.id.manager_mark);
		} else {
			hold.setInvisible(R.id.manager_mark);
		}
		String photo = bean.getPhoto();
		int defaultAvatar = R.drawable.vm005_2_rollcall_boy_02;

		ImageView userAvatar = hold.getView(R.id.userAvatar);

		int age = bean.getAge();
		// Placeholder by sex code 1 or 2 and age band (12 and under, 13 to 65, over 65); for
		// example, sex 1 with age 10 gives boy_02, and other sex codes keep that default too.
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

		// Empty or the literal "null" shows "0"; otherwise the count gets "人" appended, so "3"
		// becomes "3人".
		hold.setText(R.id.numbers, TextUtils.isEmpty(bean.getMembers()) || "null".equals(bean.getMembers()) ? "0" : bean.getMembers() + "人")
				.setText(R.id.userNickName, bean.getName());

		// A call is offered only for a non-empty number that passes Util.isPhone.
		if (!TextUtils.isEmpty(bean.getPhone()) && Util.isPhone(bean.getPhone())) {
			ImageView phoneMark = hold.getView(R.id.phoneMark);
			phoneMark.setVisibility(View.VISIBLE);
			phoneMark.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getPhone()));
					mContext.startActivity(intent);
				}
			});
		} else {
			// Hidden in this branch so a recycled row does not keep the previous member's visible
			// call button.
			hold.setGone(R.id.phoneMark);
		}

	}

}
