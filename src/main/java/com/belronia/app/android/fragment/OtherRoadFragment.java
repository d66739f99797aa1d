package com.belronia.app.android.fragment;

import android.os.Bundle;

import com.pami.widget.LoadRefreshListView;
import com.belronia.app.android.R;
import com.belronia.app.android.adapter.OtherRoadAdapter;
import com.belronia.app.android.beans.LocalPlaceList;

import java.io.Serializable;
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
	 * Only this constructor supplies routes. They are kept in the arguments too, so a fragment that
	 * the system recreates with the no-argument constructor still shows them.
	 */
	public OtherRoadFragment(List<LocalPlaceList> place_list) {
		super();
		this.place_list = place_list;
		Bundle args = new Bundle();
		args.putSerializable("place_list", (Serializable) place_list);
		setArguments(args);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.other_road_fragment;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void fillView() throws Exception {
		if (getArguments() != null) {
			place_list = (List<LocalPlaceList>) getArguments().getSerializable("place_list");
		}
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
		// constructor's arguments.
		mListView.setDragPermissions(false, false);
	}

}
