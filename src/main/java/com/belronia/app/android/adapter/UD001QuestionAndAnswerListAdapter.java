/*
 * Binds a feed post row: author avatar and name, location, view, comment and like counts, a
 * relative time label, a type tag, collapsible text, and a nested grid of photos from a
 * comma-separated list. Taps on the header, the content and the comment count all call
 * onClickItemComment, and like, follow/report and the optional delete control call their own
 * OnClickItemButtonListener methods with the bean and row position. The expand toggle flips the
 * bean's open flag and redraws the list. Tapping a photo opens PhotoWallActivity with every photo
 * of that post.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.adapter.ViewHolder;
import com.pami.utils.ImageLoaderUtils;
import com.pami.utils.Util;
import com.pami.widget.MenuGridView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.PhotoWallActivity;
import com.belronia.app.android.beans.UD001QuestionAndAnswerListBean;
import com.belronia.app.android.utils.BinaryUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UD001QuestionAndAnswerListAdapter extends
		BelroNiaBaseAdapter<UD001QuestionAndAnswerListBean> {

	private OnClickItemButtonListener onClickItemButtonListener = null;
	/**
	 * Content longer than this, as measured by Util.getStringLenght, is cut when collapsed and
	 * gets an expand control.
	 */
	private static final int MAX_TEXT_LENGHT = 240;

	/** 分钟毫秒数*/
	private static final long MINUTE_TIME = 60 * 1000;
	/** 小时毫秒数*/
	private static final long HOUR_TIME = 60 * 60 * 1000;
	/** 天毫秒数*/
	private static final long DAY_TIME =  24 * 60 * 60 * 1000;
	/** 月毫秒数*/
	private static final long MONTH_TIME =  30L * 24 * 60 * 60 * 1000;
	
	/**
	 * Set once in the constructor; it decides for every row whether the delete control is shown.
	 */
	private boolean isShowDeleteBtn = false;

	public UD001QuestionAndAnswerListAdapter(Context context,
			List<UD001QuestionAndAnswerListBean> mData, int layoutId,
			boolean isShowDeleteBtn) {
		super(context, mData, layoutId);
		this.isShowDeleteBtn = isShowDeleteBtn;
	}

	public OnClickItemButtonListener getOnClickItemButtonListener() {
		return onClickItemButtonListener;
	}

	public void setOnClickItemButtonListener(
			OnClickItemButtonListener onClickItemButtonListener) {
		this.onClickItemButtonListener = onClickItemButtonListener;
	}

	public interface OnClickItemButtonListener {
		public void onClickItemFollowReport(View v,UD001QuestionAndAnswerListBean bean,int position);

		public void onClickItemZambia(UD001QuestionAndAnswerListBean bean,int position);

		public void onClickItemComment(UD001QuestionAndAnswerListBean bean,int ppsition);

		public void onClickItemBrowse(UD001QuestionAndAnswerListBean bean,int ppsition);
		
		public void onClickDeleteTribles(UD001QuestionAndAnswerListBean bean,int ppsition);
	}

	@Override
	public void getViews(ViewHolder holder,
			final UD001QuestionAndAnswerListBean bean, final int position)
			throws Exception {
		// 用户头像
		ImageView userAvatar = (ImageView) holder.getView(R.id.userAvatar);
		ImageLoaderUtils.getinstance(mContext).getImage(userAvatar,
				bean.getShowicon(), R.drawable.vm005_2_rollcall_boy_02);
		// 用户昵称
		holder.setText(
						R.id.userName,
						!TextUtils.isEmpty(bean.getShowname())
								&& !"null".equals(bean.getShowname()) ? bean
								.getShowname() : "")
				.setText(
						R.id.mLocation,
						!TextUtils.isEmpty(bean.getPos_add())
								&& !"null".equals(bean.getPos_add()) ? bean
								.getPos_add() : "")
				.setText(
						R.id.viewNum,
						!TextUtils.isEmpty(bean.getViews())
								&& !"null".equals(bean.getViews()) ? bean
								.getViews() : "0");

		TextView mCommentTV = (TextView) holder.getView(R.id.mCommentTV);
		// As with the name, location and view fields above, either an empty value or the literal
		// string "null" counts as missing and is replaced, here by "0".
		mCommentTV.setText(!TextUtils.isEmpty(bean.getComments())
				&& !"null".equals(bean.getComments()) ? bean.getComments()
				: "0");

		// 时间
		long currentTime = System.currentTimeMillis();//当前时间
		//时间戳
		long timesTamp = Long.valueOf(bean.getTimestamp());
		//时间差
		long timeDisparity = currentTime-timesTamp;
		// timestamp must be an epoch-millisecond number string, since Long.valueOf throws on empty
		// or non-numeric input. A difference under a minute reads 1分钟前, and so does a future
		// timestamp, whose difference is negative. Otherwise the difference is divided by the
		// largest unit it reaches. For example, 12,000,000 ms is under a day, so 12,000,000 /
		// 3,600,000 gives 3小时前; 45 days is past the 30-day MONTH_TIME and gives 1个月前.
		String time = "";
		if (timeDisparity < MINUTE_TIME) {
			time = "1分钟前";
		} else if (timeDisparity < HOUR_TIME) {
			time = timeDisparity / MINUTE_TIME + "分钟前";
		} else if (timeDisparity < DAY_TIME) {
			time = timeDisparity / HOUR_TIME + "小时前";
		} else if (timeDisparity < MONTH_TIME) {
			time = timeDisparity / DAY_TIME + "天前";
		} else {
			time = timeDisparity / MONTH_TIME + "个月前";
		}
		
		holder.setText(
				R.id.mTime,
				time);

		// 动态图片
		final ArrayList<String> gridData = new ArrayList<String>();

		TextView mZanNum = (TextView) holder.getView(R.id.mZanNum);
		mZanNum.setText(!TextUtils.isEmpty(bean.getLikes())
				&& !"null".equals(bean.getLikes()) ? bean.getLikes() : "0");
		String stPraise = bean.getSt_praise();
		// A 1 at index 1 of st_praise, read by BinaryUtils.getBinaryByIndex, picks the filled like
		// icon; an empty st_praise or any other result picks the unfilled icon.
		if (!TextUtils.isEmpty(stPraise)) {
			int bit1 = BinaryUtils.getBinaryByIndex(stPraise, 1);
			if (bit1 == 1) {
				mZanNum.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.click_like_yes, 0, 0, 0);
			} else {
				mZanNum.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.click_like_no, 0, 0, 0);
			}
		} else {
			mZanNum.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.click_like_no, 0, 0, 0);
		}

		String type = bean.getType(); // 1 猫印 2 接龙 3 旅伴 4 问答 5 锦囊

		// Any other type, including null, sets no text on typeMark.
		if ("1".equals(type)) {
			holder.setText(R.id.typeMark, "猫印");
		} else if ("2".equals(type)) {
			holder.setText(R.id.typeMark, "接龙");
		} else if ("3".equals(type)) {
			holder.setText(R.id.typeMark, "旅伴");
		} else if ("4".equals(type)) {
			holder.setText(R.id.typeMark, "问答");
		} else if ("5".equals(type)) {
			holder.setText(R.id.typeMark, "锦囊");
		}

		// 内容
		TextView mContent = (TextView) holder.getView(R.id.mContent);

		if (!TextUtils.isEmpty(bean.getContent())
				&& !"null".equals(bean.getContent())) {
			// The expand control shows only when the text exceeds the limit. Collapsed long text
			// is cut by Util.substringFormZero to MAX_TEXT_LENGHT and ends with "···", while open
			// or short text is shown whole.
			int strLenght = Util.getStringLenght(bean.getContent());
			if (strLenght > MAX_TEXT_LENGHT) {
				holder.setVisible(R.id.isOpen);
			} else {
				holder.setGone(R.id.isOpen);
			}

			if (bean.isOpen()) {
				mContent.setText(bean.getContent());
			} else {
				if (strLenght > MAX_TEXT_LENGHT) {
					mContent.setText(Util.substringFormZero(bean.getContent(),
							MAX_TEXT_LENGHT) + "···");
				} else {
					mContent.setText(bean.getContent());
				}
			}
		} else {
			// Missing content hides the expand control and clears the text.
			holder.setGone(R.id.isOpen);
			mContent.setText("");
		}

		String photos = bean.getPhotos();

		if (!TextUtils.isEmpty(photos) && !"null".equals(photos)) {
			// For example, "a.jpg,b.jpg" yields two grid items. split drops trailing empty strings
			// but keeps inner ones, so "a.jpg,,b.jpg" yields three items, one of them an empty
			// path.
			String[] imgs = photos.split(",");
			if (imgs != null && imgs.length > 0) {
				Collections.addAll(gridData, imgs);
			}
		}

		// A new inner adapter over this row's photos is built on every bind. gridData is captured
		// by the item click handler, so the photo wall receives this row's list.
		UD001ListItemGridImgAdapter adapter = new UD001ListItemGridImgAdapter(
				mContext, gridData, R.layout.ud001_list_item_grid_img_item);
		MenuGridView mGridView = (MenuGridView) holder
				.getView(R.id.mGridView);
		mGridView.setAdapter(adapter);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The inner position parameter shadows the row position, so here it is the index
				// of the tapped photo within gridData.
				Intent intent = new Intent(mContext, PhotoWallActivity.class);
				intent.putExtra("mData",
						gridData); // 图片列表
				intent.putExtra("position", position); // 点击图片时的position
				mContext.startActivity(intent);

			}
		});
		holder.getView(R.id.isOpen).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The toggle changes the bean itself, so the open state lives in the data
						// list and survives rebinding. notifyDataSetChanged then rebinds the rows
						// and re-runs the truncation branch above.
						if (bean.isOpen()) {
							bean.setOpen(false);
						} else {
							bean.setOpen(true);
						}
						notifyDataSetChanged();
					}
				});

		// The header, the content and the comment count all call onClickItemComment with the same
		// bean and position.
		holder.getView(R.id.mTopLayout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onClickItemButtonListener != null) {
							onClickItemButtonListener
									.onClickItemComment(bean, position);
						}
					}
				});

		mContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickItemButtonListener != null) {
					onClickItemButtonListener
							.onClickItemComment(bean, position);
				}
			}
		});

		mCommentTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickItemButtonListener != null) {
					onClickItemButtonListener
							.onClickItemComment(bean, position);
				}
			}
		});

		mZanNum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickItemButtonListener != null) {
					onClickItemButtonListener.onClickItemZambia(bean, position);
				}
			}
		});

		final View mFollowReport = holder.getView(R.id.mFollowReport);

		mFollowReport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onClickItemButtonListener != null) {
					// The tapped view is passed to the listener along with the bean and row
					// position.
					onClickItemButtonListener.onClickItemFollowReport(mFollowReport,bean,
							position);
				}
			}
		});

		// The delete control is shown and given a listener only when the adapter was built with
		// isShowDeleteBtn true; otherwise it is set to GONE.
		if (isShowDeleteBtn) {
			View view = holder.getView(R.id.deleteTravels);
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onClickItemButtonListener != null) {
						onClickItemButtonListener.onClickDeleteTribles(bean, position);
					}
				}
			});
		} else {
			holder.setGone(R.id.deleteTravels);
		}
	}
}
