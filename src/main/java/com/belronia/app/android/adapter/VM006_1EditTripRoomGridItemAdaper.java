/*
 * Binds one cell of a room's member grid, which is either the overflow placeholder or a real
 * member. The placeholder is recognised by the photo value "-1" that VM006_1EditTripRoomAdapter
 * sets; it shows a "more" icon with no name or phone button. A member cell shows the photo or a
 * placeholder chosen by sex and age, the nickname, and a call button when the phone number passes
 * Util.isPhone.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.adapter.ViewHolder;
import com.pami.utils.ImageLoaderUtils;
import com.pami.utils.Util;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.TripMember;

import java.util.List;

/**
 * 编辑我的队伍V006-1 房间里面的GridView的适配器
 */
public class VM006_1EditTripRoomGridItemAdaper extends BelroNiaBaseAdapter<TripMember> {

	public VM006_1EditTripRoomGridItemAdaper(Context context, List<TripMember> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(final ViewHolder holder, final TripMember bean, int position)throws Exception {
		String photo = bean.getPhoto();
		ImageView userAvatar = holder.getView(R.id.userAvatar);

		TextView userNickName = holder.getView(R.id.userNickName);

		// The placeholder branch hides the nickname and phone button, and the other branch shows
		// them again, because cells can be recycled between the two kinds.
		if (!TextUtils.isEmpty(photo) && photo.equals("-1")) {
			userAvatar.setImageResource(R.drawable.more_icon);
			userNickName.setVisibility(View.GONE);

			holder.setGone(R.id.phoneMark);
		} else {
			userNickName.setVisibility(View.VISIBLE);

			// Shown here, then hidden again below if the phone number fails the check.
			holder.setVisible(R.id.phoneMark);

			int defaultAvatar = R.drawable.vm005_2_rollcall_boy_02;

			int age = bean.getAge();
			// Placeholder by sex code 1 or 2 and age band (12 and under, 13 to 65, over 65); any
			// other sex code keeps boy_02.
			switch (bean.getSex()) {
			case 1:
				if(age <= 12){
					defaultAvatar=R.drawable.vm005_2_rollcall_boy_02;
				}else if (age >12 && age <= 65) {
					defaultAvatar=R.drawable.vm005_2_rollcall_man_04;
				} else {
					defaultAvatar=R.drawable.vm005_2_rollcall_oldman_06;
				}
				break;
			case 2:
				if(age <= 12){
					defaultAvatar=R.drawable.vm005_2_rollcall_girl_01;
				}else if (age >12 && age <= 65) {
					defaultAvatar=R.drawable.vm005_2_rollcall_woman_03;
				} else {
					defaultAvatar=R.drawable.vm005_2_rollcall_oldwoman_05;
				}
				break;
			}

			if (TextUtils.isEmpty(photo)) {
				userAvatar.setImageResource(defaultAvatar);
			} else {
				ImageLoaderUtils.getinstance(mContext).getImage(userAvatar, photo, defaultAvatar);
			}

			userNickName.setText(bean.getName());

			// The call button appears only for a non-empty number that passes Util.isPhone;
			// otherwise it is set to GONE.
			if (!TextUtils.isEmpty(bean.getPhone()) && Util.isPhone(bean.getPhone())) {
				ImageView phoneMark = holder.getView(R.id.phoneMark);
				phoneMark.setVisibility(View.VISIBLE);
				phoneMark.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// ACTION_CALL places the call directly instead of opening the dialer, and
						// the platform requires the CALL_PHONE permission for it.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getPhone()));
						mContext.startActivity(intent);
					}
				});
			} else {
				holder.getView(R.id.phoneMark).setVisibility(View.GONE);
			}

		}
	}
}
