/*
 * Lists the user's collected places in a swipe-menu list whose one swipe action cancels a
 * collection. initData creates both request providers and starts the list request.
 * handleActionSuccess dispatches replies by action name: a list reply refills mData and posts
 * message 0 to the Handler, which creates the adapter once and refreshes it. A cancel reply
 * triggers a new list request, so the removed row goes away only when the fresh list arrives.
 */
package com.belronia.app.android.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pami.widget.swipemenulistview.SwipeMenu;
import com.pami.widget.swipemenulistview.SwipeMenuCreator;
import com.pami.widget.swipemenulistview.SwipeMenuItem;
import com.pami.widget.swipemenulistview.SwipeMenuListView;
import com.belronia.app.android.R;
import com.belronia.app.android.adapter.MyCollectionAdapter;
import com.belronia.app.android.beans.CollectionBaseBean;
import com.belronia.app.android.beans.CollectionBean;
import com.belronia.app.android.requestporvider.MeRequestPorvider;
import com.belronia.app.android.requestporvider.SightSpotPorvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏-收藏的路线页面
 * 
 *
 */
public class CollectionRoadFragment extends BelroniaBaseFragment
{
	
	private SwipeMenuListView listview = null;
	
	private MyCollectionAdapter adapter = null;
	
	private List<CollectionBean> mData = new ArrayList<CollectionBean>();
	
	private MeRequestPorvider porvider = null;
	
	private SightSpotPorvider sightSpotPorvider = null;

	@Override
	public void fillView() throws Exception
	{

	}

	@Override
	public void initData() throws Exception
	{
		porvider = new MeRequestPorvider(getActivity(), this);
		sightSpotPorvider = new SightSpotPorvider(getActivity(), this);
		showLoadingDialog("getMyCollection");
		requestData();
	}

	@Override
	public void initListener() throws Exception
	{
		listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
			{
				switch (index)
				{
					// Index 0 is the single delete item added by the menu creator; position picks
					// the row in mData whose con id is sent for cancelling.
					case 0:
						try
						{
							showLoadingDialog("cancelCollectSightSpot");
							sightSpotPorvider.cancelCollectSightSpot("cancelCollectSightSpot", mData.get(position).getCon_id());
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						break;
				}
				return false;
			}
		});
	}

	private void requestData() throws Exception
	{
		porvider.getMyCollection("getMyCollection");
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception
	{
		listview = (SwipeMenuListView) getView().findViewById(R.id.listview);
		
		// Each row's swipe menu gets one item, 150 wide, with a white title on a red background;
		// as the first item it is the index 0 handled in initListener.
		SwipeMenuCreator creator = new SwipeMenuCreator()
		{
			@Override
			public void create(SwipeMenu menu)
			{
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
				openItem.setBackground(new ColorDrawable(Color.parseColor("#f75549")));
				openItem.setWidth(150);
				openItem.setTitle("删除");
				openItem.setTitleSize(18);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
			}
		};
		
		listview.setMenuCreator(creator);
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.collection_master_fragment_layout;
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object)
	{
		super.handleActionSuccess(actionName, object);
		try
		{
			if ("getMyCollection".equals(actionName))
			{
				// Clearing and refilling in place keeps the same list instance that the adapter
				// received on first use; a null or empty place list leaves it empty.
				mData.clear();
				CollectionBaseBean result = (CollectionBaseBean) object;
				List<CollectionBean> tmp = result.getPlace_list();
				if (tmp != null && !tmp.isEmpty())
				{
					mData.addAll(tmp);
				}
				
				mHandler.sendEmptyMessage(0);
			}
			else if ("cancelCollectSightSpot".equals(actionName))
			{
				// A successful cancel is followed by a full reload, which returns through the
				// branch above.
				requestData();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				switch (msg.what)
				{
					case 0:
						// The adapter is created on the first refresh only; later messages just
						// notify it of changes to mData.
						if (adapter == null)
						{
							adapter = new MyCollectionAdapter(getActivity(), mData, R.layout.collection_list_item);
							listview.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
						break;
					
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};
}
