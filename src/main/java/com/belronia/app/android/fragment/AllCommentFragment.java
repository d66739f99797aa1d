/*
 * Shows a list of comment beans in a plain ListView. The constructor with data keeps the list both
 * in a field and in the argument bundle. initData reloads the list from the arguments when there
 * are any and posts message 0. The Handler then builds the adapter on first use and refreshes it.
 * The Handler reads mListView, so initViewFromXML must have run before that message is handled.
 */
package com.belronia.app.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.belronia.app.android.R;
import com.belronia.app.android.adapter.LookCommentAdapter;
import com.belronia.app.android.beans.LookCommentItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看所有的评论
 * 
 *
 */
public class AllCommentFragment extends BelroniaBaseFragment
{
	private LookCommentAdapter adapter = null;
	
	private ListView mListView = null;
	
	private List<LookCommentItemBean> mData = new ArrayList<LookCommentItemBean>();
	
	public AllCommentFragment(List<LookCommentItemBean> data)
	{
		this.mData = data;
		// kept in the arguments too, for a fragment that the system recreates
		Bundle args = new Bundle();
		args.putSerializable("data", (Serializable) data);
		setArguments(args);
	}

	/**
	 * With no arguments, mData keeps the empty list from its initializer, so the list shows no
	 * rows.
	 */
	public AllCommentFragment()
	{
	}

	@Override
	public void fillView() throws Exception
	{
		
	}

	@Override
	@SuppressWarnings("unchecked")
	public void initData() throws Exception
	{
		if (getArguments() != null)
		{
			mData = (List<LookCommentItemBean>) getArguments().getSerializable("data");
		}
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void initListener() throws Exception
	{
		
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception
	{
		mListView = (ListView) getView().findViewById(R.id.mListView);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.look_comment_fragment;
	}
	
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The adapter is created once, on the first message; any later message only notifies
			// it of changes to mData.
			if (adapter == null)
			{
				adapter = new LookCommentAdapter(getActivity(), mData, R.layout.comment_item);
				mListView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
		}
	};

}
