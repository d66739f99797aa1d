/*
 * Shows a fixed list of place comments and their count, with no handlers wired. The one-argument
 * constructor also stores the list in the arguments. fillView reads it back, sets a CommentAdapter
 * on the list view and writes the list size into the count view.
 */
package com.belronia.app.android.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.pami.widget.LoadRefreshListView;
import com.belronia.app.android.R;
import com.belronia.app.android.adapter.CommentAdapter;
import com.belronia.app.android.beans.LocalCotentCommentBean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论列表
 * 
 *
 */
public class CommentFragment extends BelroniaBaseFragment
{
	private CommentAdapter adapter;
	private List<LocalCotentCommentBean> comments;
	private LoadRefreshListView mListView = null;
	private TextView totalCommentNum = null;

	/**
	 * With this constructor and no arguments comments stays null, so fillView sets no adapter and
	 * leaves the count as the layout has it.
	 */
	public CommentFragment()
	{
		super();
	}

	public CommentFragment(List<LocalCotentCommentBean> comments)
	{
		super();
		this.comments = comments;
		// kept in the arguments too, for a fragment that the system recreates
		Bundle args = new Bundle();
		args.putSerializable("comments", (Serializable) comments);
		setArguments(args);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void fillView() throws Exception
	{
		// The arguments take precedence over the field, so a fragment restored through the
		// no-argument constructor still gets its comments from the bundle.
		if (getArguments() != null)
		{
			comments = (List<LocalCotentCommentBean>) getArguments().getSerializable("comments");
		}
		if (comments != null)
		{
			adapter = new CommentAdapter(getActivity(), comments, R.layout.comment_list_item);
			mListView.setAdapter(adapter);
			// The count is the list size as text; for example, a list of 3 comments shows "3". It
			// is set only when comments is not null.
			totalCommentNum.setText("" + comments.size());
		}
	}

	@Override
	public void initData() throws Exception
	{

	}

	@Override
	public void initListener() throws Exception
	{

	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception
	{
		mListView = (LoadRefreshListView) getView().findViewById(R.id.mListView);
		// fillView uses both views found here, so this method must run before fillView.
		mListView.setDragPermissions(false, false);
		totalCommentNum = (TextView) getView().findViewById(R.id.totalCommentNum);
		
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.comment_fragment;
	}

}
