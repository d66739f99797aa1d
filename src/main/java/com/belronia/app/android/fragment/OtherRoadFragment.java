package com.belronia.app.android.fragment;

import android.os.Bundle;

import com.pami.widget.LoadRefreshListView;
import com.belronia.app.android.R;
import com.belronia.app.android.adapter.OtherRoadAdapter;
import com.belronia.app.android.beans.LocalPlaceList;

import java.util.List;

/**
 * 
 * 其他路线
 * 
 */
public class OtherRoadFragment extends BelroniaBaseFragment {

	private OtherRoadAdapter adapter;
	private LoadRefreshListView mListView = null;
	private List<LocalPlaceList> place_list;

	public OtherRoadFragment() {
		super();
	}

	/**
	 * Only this constructor supplies routes. With the no-argument constructor, place_list stays
	 * null and fillView sets no adapter.
	 */
	public OtherRoadFragment(List<LocalPlaceList> place_list) {
		super();
		this.place_list = place_list;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.other_road_fragment;
	}

	@Override
	public void fillView() throws Exception {
		if (place_list != null) {
			adapter = new OtherRoadAdapter(getActivity(), place_list,
					R.layout.other_road_list_item);
			mListView.setAdapter(adapter);
		}
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void initListener() throws Exception {

	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		mListView = (LoadRefreshListView) getView()
				.findViewById(R.id.mListView);
		// Pull-to-refresh and load-more are both off, because the list comes entirely from the
		// constructor.
		mListView.setDragPermissions(false, false);
	}

}
