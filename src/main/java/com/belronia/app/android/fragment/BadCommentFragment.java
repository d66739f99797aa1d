/*
 * Shows a list of comment beans in a plain ListView, fed the same way as the other comment tabs.
 * The list goes into the arguments at construction, initData reads it back and posts message 0,
 * and the Handler creates the adapter once and refreshes it. The Handler uses mListView, so
 * initViewFromXML has to run before that message arrives.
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
 * 差评
 * 
 *
 */
public class BadCommentFragment extends BelroniaBaseFragment
{
	
	private LookCommentAdapter adapter = null;
	
	private ListView mListView = null;
	
	private List<LookCommentItemBean> mData = null;
	
	public BadCommentFragment(List<LookCommentItemBean> data)
	{
		this.mData = data;
		// kept in the arguments too, for a fragment that the system recreates
		Bundle args = new Bundle();
		args.putSerializable("data", (Serializable) data);
		setArguments(args);
	}

	/**
	 * This constructor sets no arguments, so initData keeps this empty list and the view shows no
	 * rows; mData is never left null here.
	 */
	public BadCommentFragment()
	{
		this.mData = new ArrayList<LookCommentItemBean>();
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
			// The adapter is built only on the first message; later messages just notify it that
			// mData changed.
			if (adapter == null)
			{
				adapter = new LookCommentAdapter(getActivity(), mData, R.layout.comment_item);
				mListView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
		}
	};
	
}
