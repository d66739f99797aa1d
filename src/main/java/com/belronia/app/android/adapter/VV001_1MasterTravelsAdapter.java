/*
 * Binds each post in a list to its row: the month and day, the view, comment and like counts, a
 * type label, text that is shortened behind an expand toggle, a nested photo grid, and action
 * buttons. Button taps go to the one OnClickItemButtonListener with the bean and row position.
 * Photo taps open PhotoWallActivity directly. The expand state is stored on each bean, so it stays
 * with the item when views are recycled, and toggling it redraws the list.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pami.adapter.ViewHolder;
import com.pami.utils.Util;
import com.pami.widget.MenuGridView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.PhotoWallActivity;
import com.belronia.app.android.beans.UD001QuestionAndAnswerListBean;
import com.belronia.app.android.utils.BinaryUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class VV001_1MasterTravelsAdapter extends BelroNiaBaseAdapter<UD001QuestionAndAnswerListBean>{

	/**
	 * Limit compared with the count from Util.getStringLenght. Content above it is cut to this
	 * length plus an ellipsis unless the bean is expanded.
	 */
	private static final int MAX_TEXT_LENGHT = 240;
	
	private OnClickItemButtonListener onClickItemButtonListener = null;
	public OnClickItemButtonListener getOnClickItemButtonListener() {
		return onClickItemButtonListener;
	}

	public void setOnClickItemButtonListener(
			OnClickItemButtonListener onClickItemButtonListener) {
		this.onClickItemButtonListener = onClickItemButtonListener;
	}

	public interface OnClickItemButtonListener{
		
		/**
		 * 点击评论按钮
		 * @param bean 当前的点击数据
		 * @param position 点击数据的posion
		 */
		void onClickItemComment(UD001QuestionAndAnswerListBean bean,int position);
		
		/**
		 * 点击查看全部按钮
		 * @param bean 当前的点击数据
		 * @param position 点击数据的posion
		 */
		void onClickItemBrowse(UD001QuestionAndAnswerListBean bean,int position);
		
		/**
		 * 点击点赞按钮
		 * @param bean 当前的点击数据
		 * @param position 点击数据的posion
		 */
		void onClickItemZambia(UD001QuestionAndAnswerListBean bean,int position);
		
		/**
		 * 点击关注按钮
		 * @param view 被点击的关注/举报视图
		 */
		void onClickItemFollowReport(View view,UD001QuestionAndAnswerListBean bean,int position);
		
		/**
		 * 点击删除按钮
		 */
		void onClickDeleteTribles(UD001QuestionAndAnswerListBean bean,int position);
	}
	
	/**
	 * The hyphen in the pattern lets the formatted text split into exactly two parts, month and
	 * day.
	 */
	private SimpleDateFormat sf = new SimpleDateFormat("MM-dd");

	/**
	 * Set only by the four-argument constructor, and it decides whether each row shows and wires
	 * its delete button.
	 */
	private boolean isShowDeleteBtn = false;
	
	public VV001_1MasterTravelsAdapter(Context context,
			List<UD001QuestionAndAnswerListBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	/**
	 * @param isShowDeleteBtn 是否显示删除按钮
	 */
	public VV001_1MasterTravelsAdapter(Context context,
			List<UD001QuestionAndAnswerListBean> mData, int layoutId,boolean isShowDeleteBtn) {
		super(context, mData, layoutId);
		this.isShowDeleteBtn = isShowDeleteBtn;
	}

	@Override
	public void getViews(ViewHolder holder, final UD001QuestionAndAnswerListBean bean,
			final int position) throws Exception {
		
		// An empty timestamp is read as 0 epoch milliseconds. The formatted "MM-dd" text splits
		// into times[0] for the month and times[1] for the day.
		String[] times = sf.format(new Date(Long.valueOf(TextUtils.isEmpty(bean.getTimestamp())?"0":bean.getTimestamp()))).split("-");
		holder.setText(R.id.mTimeMonth, times[0])
		.setText(R.id.mTimeDay, times[1])
		.setText(R.id.viewNum, (!TextUtils.isEmpty(bean.getViews()) && !"null".equals(bean.getViews()))?bean.getViews():"0");
		
		TextView mCommentTV = (TextView) holder.getView(R.id.mCommentTV);
		mCommentTV.setText((!TextUtils.isEmpty(bean.getComments()) && !"null".equals(bean.getComments()))?bean.getComments():"0");
		
		final ArrayList<String> gridData = new ArrayList<String>();
		
		TextView mZanNum = (TextView) holder.getView(R.id.mZanNum);
		mZanNum.setText((!TextUtils.isEmpty(bean.getLikes()) && !"null".equals(bean.getLikes()))?bean.getLikes():"0");
		
		// The liked icon comes from the bit at index 1 of st_praise, read through BinaryUtils. A
		// value of 1 picks click_like_yes, and any other value or an empty string picks
		// click_like_no.
		String stPraise = bean.getSt_praise();
		if(!TextUtils.isEmpty(stPraise)){
			int bit1 = BinaryUtils.getBinaryByIndex(stPraise, 1);
			if(bit1 == 1){
				mZanNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.click_like_yes, 0, 0, 0);
			}else {
				mZanNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.click_like_no, 0, 0, 0);
			}
		}else {
			mZanNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.click_like_no, 0, 0, 0);
		}
		
		String type = bean.getType();
		// Type codes "1" to "5" each set a fixed label. Any other code leaves the typeMark text
		// unchanged.
		if("1".equals(type)){
			holder.setText(R.id.typeMark, "猫印");
		}else if("2".equals(type)){
			holder.setText(R.id.typeMark, "接龙");
		}else if("3".equals(type)){
			holder.setText(R.id.typeMark, "旅伴");
		}else if("4".equals(type)){
			holder.setText(R.id.typeMark, "问答");
		}else if("5".equals(type)){
			holder.setText(R.id.typeMark, "锦囊");
		}
		
		TextView mContent = (TextView) holder.getView(R.id.mContent);
		if(!TextUtils.isEmpty(bean.getContent()) && !"null".equals(bean.getContent())){
			
			// The expand toggle appears only when the content is over the limit, so short posts
			// have nothing to expand.
			int strLenght = Util.getStringLenght(bean.getContent());
			if(strLenght > MAX_TEXT_LENGHT){
				holder.setVisible(R.id.isOpen);
			}else {
				holder.setGone(R.id.isOpen);
			}
			
			// An expanded bean shows the full text. A collapsed bean over the limit shows its
			// first MAX_TEXT_LENGHT characters followed by "···".
			if(bean.isOpen()){
				mContent.setText(bean.getContent());
			}else {
				
				if(strLenght > MAX_TEXT_LENGHT){
					
					mContent.setText(Util.substringFormZero(bean.getContent(), MAX_TEXT_LENGHT) + "···");
				}else {
					mContent.setText(bean.getContent());
				}
			
			}
			
		}else {
			// Empty or "null" content hides the toggle and clears the text, so a reused row does
			// not keep the previous post's text.
			holder.setGone(R.id.isOpen);
			mContent.setText("");
		}
		
		
		// The photos field is split on commas, one grid cell per piece, so "a,b,c" gives three
		// cells.
		String photos = bean.getPhotos();
		if(!TextUtils.isEmpty(photos) && !"null".equals(photos)){
			String[] imgs = photos.split(",");
			if(null != imgs && imgs.length > 0){
				Collections.addAll(gridData, imgs);
			}
		}
		
		// A new grid adapter is built on each bind. gridData is final so that the item click
		// listener can send the same list to the photo wall.
		UD001ListItemGridImgAdapter adapter = new UD001ListItemGridImgAdapter(mContext,gridData, 
				R.layout.ud001_list_item_grid_img_item);
		MenuGridView mGridView = (MenuGridView) holder.getView(R.id.mGridView);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
				// Here position is the tapped grid cell, which hides the row position, and it is
				// passed with the whole list as the extras "mData" and "position".
				Intent intent = new Intent(mContext, PhotoWallActivity.class);
				intent.putExtra("mData", gridData);
				intent.putExtra("position", position);
				mContext.startActivity(intent);
				
			}
		});
		
		holder.getView(R.id.isOpen).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Flipping the flag on the bean rather than on the view keeps the item's expansion
				// across scrolling. The full redraw then rebinds the text.
				if(bean.isOpen()){
					bean.setOpen(false);
				}else {
					bean.setOpen(true);
				}
				
				VV001_1MasterTravelsAdapter.this.notifyDataSetChanged();
			}
		});
		
		mCommentTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Each button callback checks that a listener is set. Without one, the tap is
				// ignored.
				if(onClickItemButtonListener != null){
					onClickItemButtonListener.onClickItemComment(bean, position);
				}
			}
		});
		
		mZanNum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(onClickItemButtonListener != null){
					onClickItemButtonListener.onClickItemZambia(bean, position);
				}
			}
		});
		
		final View mFollowReport = holder.getView(R.id.mFollowReport);
		mFollowReport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(onClickItemButtonListener != null){
					// Besides the bean and position, the tapped view itself is passed along.
					onClickItemButtonListener.onClickItemFollowReport(mFollowReport,bean, position);
				}
			}
		});
		
		// In delete mode the button is made visible and wired to onClickDeleteTribles. Otherwise
		// it is hidden with setGone.
		if(isShowDeleteBtn){
			View view = holder.getView(R.id.deleteTravels);
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(onClickItemButtonListener != null){
						onClickItemButtonListener.onClickDeleteTribles(bean, position);
					}
				}
			});
		}else {
			holder.setGone(R.id.deleteTravels);
		}
		
		

	}

}
