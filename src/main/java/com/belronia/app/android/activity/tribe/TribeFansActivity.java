/*
 * Activity that shows a tribe's full member list in a grid, using the bean passed in the
 * "resultBean" extra. initViewFromXML copies that bean's member list into mData. initData then
 * posts a message, and the handler builds the TribeFansAdapter over that list. The screen makes no
 * request of its own.
 */
package com.belronia.app.android.activity.tribe;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.TribeFansAdapter;
import com.belronia.app.android.beans.TribeDetailBean;
import com.belronia.app.android.beans.TribeMemberBean;

import java.util.ArrayList;
import java.util.List;

public class TribeFansActivity extends BelroNiaBaseActivity {

	@Override
	public void fillView() throws Exception {

	}

	private GridView mGridView = null;
	private List<TribeMemberBean> mData = new ArrayList<TribeMemberBean>();// 部落成员
	private TribeFansAdapter adapter = null;

	@Override
	public void initData() throws Exception {

		// Posting the message defers adapter setup to the handler, which needs the mGridView found
		// in initViewFromXML.
		mHandler.sendEmptyMessage(UPDATE_UI_BY_DATA);
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.tribe_fans_activity);

		TribeDetailBean resultBean = (TribeDetailBean) getIntent().getSerializableExtra("resultBean");
		mGridView = (GridView) findViewById(R.id.mGridView);
		// The caller sends null while its detail is still loading; the grid then stays empty.
		if (resultBean != null && resultBean.getTd() != null) {
			mData.addAll(resultBean.getTd());
		}
	}

	private static final int UPDATE_UI_BY_DATA = 0;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI_BY_DATA:
				// The adapter is created only once, over the shared mData list; any later message
				// just refreshes it.
				if (adapter == null) {
					adapter = new TribeFansAdapter(TribeFansActivity.this, mData, R.layout.tribe_fans_grid_item);
					mGridView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img:
				finishActivity();
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
