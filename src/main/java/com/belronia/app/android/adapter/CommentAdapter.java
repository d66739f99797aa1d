package com.belronia.app.android.adapter;

import android.content.Context;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.LocalCotentCommentBean;

import java.util.List;

public class CommentAdapter extends BelroNiaBaseAdapter<LocalCotentCommentBean>{

	public CommentAdapter(Context context, List<LocalCotentCommentBean> mData, int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, LocalCotentCommentBean bean, int position) {
		// A parse or binding failure is passed to uploadException, so one bad comment does not
		// stop the list.
		try {
			view.setText(R.id.tv_content, bean.getContent());
			view.setText(R.id.tv_time, bean.getTime());
			view.setText(R.id.tv_name, bean.getNickname());
			// A reused row may still show the stars of the comment it showed before.
			view.setGone(R.id.commentLeve1).setGone(R.id.commentLeve2).setGone(R.id.commentLeve3)
					.setGone(R.id.commentLeve4).setGone(R.id.commentLeve5);
			// The score arrives as a string; null or non-numeric text throws here, and the row
			// then shows no level views.
			switch (Integer.parseInt(bean.getScore())) {
			// A score of N makes the first N level views visible; values outside 1 to 5 show
			// none of them.
			case 1:
				view.setVisible(R.id.commentLeve1);
				break;
			case 2:
				view.setVisible(R.id.commentLeve1);
				view.setVisible(R.id.commentLeve2);
				break;
				
			case 3:
				view.setVisible(R.id.commentLeve1);
				view.setVisible(R.id.commentLeve2);
				view.setVisible(R.id.commentLeve3);
				break;
				
			case 4:
				view.setVisible(R.id.commentLeve1);
				view.setVisible(R.id.commentLeve2);
				view.setVisible(R.id.commentLeve3);
				view.setVisible(R.id.commentLeve4);
				break;
				
			case 5:
				view.setVisible(R.id.commentLeve1);
				view.setVisible(R.id.commentLeve2);
				view.setVisible(R.id.commentLeve3);
				view.setVisible(R.id.commentLeve4);
				view.setVisible(R.id.commentLeve5);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}
	

}
