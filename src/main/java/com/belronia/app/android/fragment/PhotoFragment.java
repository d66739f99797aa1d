/*
 * Shows a list of pictures in a grid. The pictures come from the one-argument constructor, are
 * stored in the fragment arguments, and are read back and bound to a PhotoAdapter when the view is
 * filled.
 */
package com.belronia.app.android.fragment;

import android.os.Bundle;
import android.widget.GridView;

import com.belronia.app.android.R;
import com.belronia.app.android.adapter.PhotoAdapter;
import com.belronia.app.android.beans.PicsBean;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 图片页
 * 
 */
public class PhotoFragment extends BelroniaBaseFragment {

    private PhotoAdapter adapter;
    private GridView mGridView = null;
    private List<PicsBean> pics;

	public PhotoFragment() {
		super();
	}

	/**
	 * Only this constructor supplies pictures. They are kept in the arguments too, so a fragment
	 * that the system recreates with the no-argument constructor still shows them.
	 */
	public PhotoFragment(List<PicsBean> pics) {
		super();
		this.pics = pics;
		Bundle args = new Bundle();
		args.putSerializable("pics", (Serializable) pics);
		setArguments(args);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.photo_fragment;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void fillView() throws Exception {
		// The arguments take precedence over the field; when neither holds a list, the grid is
		// left without an adapter.
		if (getArguments() != null) {
			pics = (List<PicsBean>) getArguments().getSerializable("pics");
		}
		if(pics != null){
			adapter = new PhotoAdapter(getActivity(), pics,R.layout.photo_grid_item);
			mGridView.setAdapter(adapter);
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
		mGridView = (GridView) getView().findViewById(R.id.mGridView);
	}



}
