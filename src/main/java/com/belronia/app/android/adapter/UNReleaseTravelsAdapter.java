/*
 * Binds each CatIndiaDBBean to a feed row that shows the current UserInfo's nickname and avatar,
 * the post's location, relative age, type label, content and a photo grid. View, comment and like
 * counts are always set to "0", with the unliked icon. Long content is folded behind an isOpen
 * toggle whose state is stored on the bean, so it follows the data rather than a recycled row
 * view. Photo taps open PhotoWallActivity. Taps on the top or bottom area go to the registered
 * OnClickItemListener with the row position.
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
import com.belronia.app.android.beans.CatIndiaDBBean;
import com.belronia.app.android.beans.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UNReleaseTravelsAdapter extends
		BelroNiaBaseAdapter<CatIndiaDBBean> {
	/**
	 * Optional; while it is null, taps on a row's top and bottom areas do nothing.
	 */
	private OnClickItemListener onClickItemListener=null;
	/**
	 * Thresholds for the relative-age label; a month is counted as a flat 30 days.
	 */
	private final static long MINUTE_TIME = 60*1000;//一分钟毫秒
	private final static long HOUR_TIME = 60*MINUTE_TIME;//一小时毫秒
	private final static long DAY_TIME = 24*HOUR_TIME;//一天毫秒
	private final static long MONTH_TIME = 30*DAY_TIME;//一个月的毫秒
	/**
	 * Limit in the units returned by Util.getStringLenght; content longer than this is cut and
	 * gets the expand toggle.
	 */
	private final static int MAX_TEXT_LENGHT=240;
	public UNReleaseTravelsAdapter(Context context,
			List<CatIndiaDBBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	public OnClickItemListener getOnClickItemListener() {
		return onClickItemListener;
	}

	public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
		this.onClickItemListener = onClickItemListener;
	}

	@Override
	public void getViews(ViewHolder holder,final CatIndiaDBBean bean, final int position) throws Exception {
		// The location is blank when pos_add is empty or is the literal text "null".
		holder.setText(R.id.userName,UserInfo.getInstance().getNickname())
		.setImage(R.id.userAvatar, UserInfo.getInstance().getPhoto())
		.setText(R.id.mLocation, !TextUtils.isEmpty(bean.getPos_add()) && !"null".equals(bean.getPos_add()) ? bean.getPos_add() : "")
		.setText(R.id.viewNum, "0");
		TextView mCommentTV = (TextView)holder.getView(R.id.mCommentTV);
		mCommentTV.setText("0");
		long currentTime = System.currentTimeMillis();
		// time_active must be epoch milliseconds as text; a non-numeric value makes Long.valueOf
		// throw, and getViews passes that on through its throws clause.
		long timesTamp = Long.valueOf(bean.getTime_active());
		long timeDisparity = currentTime - timesTamp;
		String time;
		// Any difference under one minute, including a negative one from a future timestamp, shows
		// "1分钟前". For example, 90,000 ms gives 90000/60000 = 1 minute, and 7,500,000 ms is under a
		// day, so it gives 7500000/3600000 = 2 hours.
		if(timeDisparity < MINUTE_TIME){
			time = "1分钟前";
		}else if(timeDisparity < HOUR_TIME){
			time = timeDisparity/MINUTE_TIME + "分钟前";
		}else if(timeDisparity < DAY_TIME){
			time = timeDisparity/HOUR_TIME + "小时前";
		}else if(timeDisparity < MONTH_TIME){
			time = timeDisparity/DAY_TIME + "天前";
		}else{
			time = timeDisparity/MONTH_TIME + "个月前";
		}
		holder.setText(R.id.mTime, time);
		// Final so the grid's click handler can put this same list into the Intent.
		final ArrayList<String> gridData = new ArrayList<String>();
		TextView mZanNum =(TextView)holder.getView(R.id.mZanNum);
		mZanNum.setText("0");
		mZanNum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.click_like_no, 0, 0, 0);
		String type = bean.getType();
		// Only types "1" to "5" set the label; any other value leaves typeMark's text unchanged.
		if("1".equals(type)){
			holder.setText(R.id.typeMark,"猫印");
		}else if("2".equals(type)){
			holder.setText(R.id.typeMark,"接龙");
		}else if("3".equals(type)){
			holder.setText(R.id.typeMark,"旅伴");
		}else if("4".equals(type)){
			holder.setText(R.id.typeMark,"问答");
		}else if("5".equals(type)){
			holder.setText(R.id.typeMark,"锦囊");
		}
		TextView mContent = (TextView)holder.getView(R.id.mContent);
		if(!TextUtils.isEmpty(bean.getContent()) && !"null".equals(bean.getContent())){
			int strLenght = Util.getStringLenght(bean.getContent());
			if(strLenght > MAX_TEXT_LENGHT){
				// The toggle appears only when the content is over the limit; shorter content
				// hides it.
				holder.setVisible(R.id.isOpen);
				// Flips the bean flag and redraws the list so the text length switches.
				holder.getView(R.id.isOpen).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Flipping the flag on the bean and redrawing the whole list makes the
						// next bind show either the full or the cut text.
						bean.setOpen(!bean.isOpen());
						UNReleaseTravelsAdapter.this.notifyDataSetChanged();
					}
				});
			}else{
				holder.setGone(R.id.isOpen);
			}
			// Expanded rows show the full text. Collapsed rows over the limit show the first
			// MAX_TEXT_LENGHT units from Util.substringFormZero plus an ellipsis.
			if(bean.isOpen()){
				mContent.setText(bean.getContent());
			}else{
				if(strLenght > MAX_TEXT_LENGHT){
					mContent.setText(Util.substringFormZero(bean.getContent(),MAX_TEXT_LENGHT)+"···");	
				}else{
					mContent.setText(bean.getContent());	
				}
			}
		}else{
			holder.setGone(R.id.isOpen);
			mContent.setText("");
		}
		String photos = bean.getFiles();
		// files is a comma-separated list, so "a.jpg,b.jpg" gives two grid cells; an empty value
		// or "null" leaves the grid empty.
		if(!TextUtils.isEmpty(photos) && !"null".equals(photos)){
			String[] imgs =photos.split(",");
			if(imgs != null && imgs.length > 0){
				Collections.addAll(gridData, imgs);
			}
		}
		// Each bind creates a new grid adapter, so a recycled row never shows another bean's
		// photos.
		UD001ListItemGridImgAdapter adapter = new UD001ListItemGridImgAdapter(mContext, gridData, R.layout.ud001_list_item_grid_img_item);
		MenuGridView mGridView = (MenuGridView)holder.getView(R.id.mGridView);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Here position is the tapped cell's index in the grid, and it hides the row position
			// of the outer method.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent =new Intent(mContext,PhotoWallActivity.class);
				intent.putExtra("mData", gridData);
				intent.putExtra("position", position);
				mContext.startActivity(intent);
			}
		});
		// The top and bottom areas both report the row position to the same listener.
		holder.getView(R.id.mTopLayout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onClickItemListener != null){
					onClickItemListener.onCliclItem(position);
				}
			}
		});
		holder.getView(R.id.bottomLayout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onClickItemListener != null){
					onClickItemListener.onCliclItem(position);
				}
			}
		});
	}

	/**
	 * Callback for a tap on a row's top or bottom area, given the row position.
	 */
	public interface OnClickItemListener{
		void onCliclItem(int position);
	}
}
