/*
 * Binds a comment row: content, user name and date, then five star images that show the integer
 * score. All five stars are reset to grey before the switch, so a recycled row never keeps stars
 * from an earlier comment. A score from 1 to 5 then turns that many leading stars blue.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.LookCommentItemBean;

import java.util.List;

public class LookCommentAdapter extends BelroNiaBaseAdapter<LookCommentItemBean>{

	public LookCommentAdapter(Context context, List<LookCommentItemBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, LookCommentItemBean bean, int position) {
		try {
			view.setText(R.id.commentDesc, bean.getContent())//评论内容
				.setText(R.id.commentUserName, bean.getUname())//评论用户名
				.setText(R.id.commentDate, bean.getDate())//评论时间
				;
			int score = bean.getScore();//评论分数
			// The five star views are looked up through the ViewHolder on every bind and are set
			// in place.
			ImageView commentScore_1 = view.getView(R.id.commentScore_1);
			ImageView commentScore_2 = view.getView(R.id.commentScore_2);
			ImageView commentScore_3 = view.getView(R.id.commentScore_3);
			ImageView commentScore_4 = view.getView(R.id.commentScore_4);
			ImageView commentScore_5 = view.getView(R.id.commentScore_5);
			// 复用的行先全部置灰，再按分数点亮
			commentScore_1.setImageResource(R.drawable.star_grey);
			commentScore_2.setImageResource(R.drawable.star_grey);
			commentScore_3.setImageResource(R.drawable.star_grey);
			commentScore_4.setImageResource(R.drawable.star_grey);
			commentScore_5.setImageResource(R.drawable.star_grey);
			
			// For example, a score of 3 turns stars 1 to 3 blue and leaves stars 4 and 5 grey from
			// the reset.
			switch (score) {
			case 1:
				commentScore_1.setImageResource(R.drawable.star_blue);
				break;
				
			case 2:
				commentScore_1.setImageResource(R.drawable.star_blue);
				commentScore_2.setImageResource(R.drawable.star_blue);
				break;
				
			case 3:
				commentScore_1.setImageResource(R.drawable.star_blue);
				commentScore_2.setImageResource(R.drawable.star_blue);
				commentScore_3.setImageResource(R.drawable.star_blue);
				break;
				
			case 4:
				commentScore_1.setImageResource(R.drawable.star_blue);
				commentScore_2.setImageResource(R.drawable.star_blue);
				commentScore_3.setImageResource(R.drawable.star_blue);
				commentScore_4.setImageResource(R.drawable.star_blue);
				break;
				
			case 5:
				commentScore_1.setImageResource(R.drawable.star_blue);
				commentScore_2.setImageResource(R.drawable.star_blue);
				commentScore_3.setImageResource(R.drawable.star_blue);
				commentScore_4.setImageResource(R.drawable.star_blue);
				commentScore_5.setImageResource(R.drawable.star_blue);
				break;

			// A score outside 1 to 5, such as 0 or 6, ends with all five stars grey, the same
			// state the reset already left.
			default:
				commentScore_1.setImageResource(R.drawable.star_grey);
				commentScore_2.setImageResource(R.drawable.star_grey);
				commentScore_3.setImageResource(R.drawable.star_grey);
				commentScore_4.setImageResource(R.drawable.star_grey);
				commentScore_5.setImageResource(R.drawable.star_grey);
				break;
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}
	

	

}
