/*
 * Binds each trip member row of a roll-call list: a manager mark, an avatar taken from the photo
 * or from sex and age, the family code and name, and three status marks, with the mark matching
 * the member's status code (1, 2 or 3) highlighted. Tapping a mark that is not the current one
 * reports the new code through OnTripMemberStatusUpdateListener. When isWaitFor is set, the tap
 * first highlights the mark and fades the row, and the listener runs only when the fade ends;
 * otherwise the listener is called at once. The adapter never writes the status back to the bean,
 * so the listener's owner must update it and refresh.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.pami.adapter.ViewHolder;
import com.pami.utils.ImageLoaderUtils;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.TripMember;

import java.util.List;

/**
 * 成员点名适配器
 */
public class VM005_2RollCallAdapter extends BelroNiaBaseAdapter<TripMember> {
	
	/**
	 * When true, status taps are delayed behind a short fade so the choice is visible before the
	 * listener runs; toggled through setWaitFor.
	 */
	private boolean isWaitFor = false;

	public VM005_2RollCallAdapter(final Context context, List<TripMember> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(final ViewHolder holder,final TripMember bean, int position)throws Exception {
		if (bean.getRolepower() > 0) {
			holder.setVisible(R.id.manager_mark);
		} else {
			holder.setInvisible(R.id.manager_mark);
		}
		String photo = bean.getPhoto();
		// Fallback for sex codes other than 1 and 2, which the switch below leaves untouched.
		int defaultAvatar = R.drawable.vm005_2_rollcall_boy_02;
		
		ImageView userAvatar = holder.getView(R.id.userAvatar);
		
		int age = bean.getAge();
		// Picks the placeholder by sex code and age band: 12 and under, 13 to 65, over 65. For
		// example, sex 2 with age 40 gives woman_03, and sex 1 with age 70 gives oldman_06.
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
		// The chosen placeholder is also passed to the loader as its default image when a photo
		// URL exists.
		if (TextUtils.isEmpty(photo)) {
			userAvatar.setImageResource(defaultAvatar);
		} else {
			ImageLoaderUtils.getinstance(mContext).getImage(userAvatar, photo, defaultAvatar);
		}

		holder.setText(R.id.familycode, bean.getFamilycode()).setText(R.id.userName, bean.getName());
		final ImageView haveToStatusMark=holder.getView(R.id.haveToStatusMark);
		final ImageView notToStatusMark=holder.getView(R.id.notToStatusMark);
		final ImageView absentStatusMark=holder.getView(R.id.absentStatusMark);
		
		// All three marks are first reset to the plain icons, because a recycled row may still
		// show the previous member's highlight.
		haveToStatusMark.setImageResource(R.drawable.have_to_status_icon);
		notToStatusMark.setImageResource(R.drawable.not_to_status_icon);
		absentStatusMark.setImageResource(R.drawable.absent_status_icon);
		
		switch (bean.getUserStatus()) {
		case 1:
			haveToStatusMark.setImageResource(R.drawable.have_to_status_icon_selector);
			break;
		case 2:
			notToStatusMark.setImageResource(R.drawable.not_to_status_icon_selector);
			break;
		case 3:
			absentStatusMark.setImageResource(R.drawable.absent_status_icon_selector);
			break;
			
		default:
			break;
		}
		
		haveToStatusMark.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap on the mark that already matches the member's status does nothing, so the
				// listener only sees real changes.
				if(bean.getUserStatus()!=1){
					// In wait mode the mark is highlighted locally right away, and the listener
					// call is deferred to the end of the animation in callAnimation.
					if(isWaitFor){
						haveToStatusMark.setImageResource(R.drawable.have_to_status_icon_selector);
						callAnimation(holder.getView(R.id.item_root_layout),bean,1);
					}else if(onTripMemberStatusUpdateListener!=null){
						onTripMemberStatusUpdateListener.onUpdateTripMemberStatus(bean,1);
					}
				}
			}
		});
		
		notToStatusMark.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(bean.getUserStatus()!=2){
					if(isWaitFor){
						notToStatusMark.setImageResource(R.drawable.not_to_status_icon_selector);
						callAnimation(holder.getView(R.id.item_root_layout),bean,2);
					}else if(onTripMemberStatusUpdateListener!=null){
						onTripMemberStatusUpdateListener.onUpdateTripMemberStatus(bean,2);
					}
				}
			}
		});
		
		absentStatusMark.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(bean.getUserStatus()!=3){
					if(isWaitFor){
						absentStatusMark.setImageResource(R.drawable.absent_status_icon_selector);
						callAnimation(holder.getView(R.id.item_root_layout),bean,3);
					}else if(onTripMemberStatusUpdateListener!=null){
						onTripMemberStatusUpdateListener.onUpdateTripMemberStatus(bean,3);
					}
				}
			}
		});
	}
	
	/**
	 * Fades the view from full to 30% opacity over 100 ms, then passes bean and tagStatus to the
	 * listener if one is set; fillAfter is not set, so the view returns to full opacity when the
	 * animation ends.
	 */
	private void callAnimation(final View view,final TripMember bean,final int tagStatus){
		AlphaAnimation alphaAnimation=new AlphaAnimation(1f,.3f);
		alphaAnimation.setDuration(100);
		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if(onTripMemberStatusUpdateListener!=null){
					onTripMemberStatusUpdateListener.onUpdateTripMemberStatus(bean,tagStatus);
				}
			}
		});
		view.startAnimation(alphaAnimation);
	}
	
	
	/**
	 * Receives the chosen status code, which is 1, 2 or 3 to match the three marks.
	 */
	public interface OnTripMemberStatusUpdateListener{
		public void onUpdateTripMemberStatus(TripMember bean,int statusCode);
	}
	
	/**
	 * May stay null; taps then change nothing beyond the wait-mode highlight.
	 */
	private OnTripMemberStatusUpdateListener onTripMemberStatusUpdateListener=null;

	public OnTripMemberStatusUpdateListener getOnTripMemberStatusUpdateListener() {
		return onTripMemberStatusUpdateListener;
	}

	public void setOnTripMemberStatusUpdateListener(OnTripMemberStatusUpdateListener onTripMemberStatusUpdateListener) {
		this.onTripMemberStatusUpdateListener = onTripMemberStatusUpdateListener;
	}

	public boolean isWaitFor() {
		return isWaitFor;
	}

	public void setWaitFor(boolean isWaitFor) {
		this.isWaitFor = isWaitFor;
	}
}
