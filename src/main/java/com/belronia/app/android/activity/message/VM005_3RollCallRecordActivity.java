/*
 * Shows the stored roll-call records of one trip as a list. initData reads the trip id from the
 * intent, queries the records on a worker thread and then posts UPDATE_LIST. mHandler creates the
 * adapter over mData on the first message and refreshes it.
 */
package com.belronia.app.android.activity.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.VM005_3RollCallRecordAdapter;
import com.belronia.app.android.beans.TripRollCallBean;
import com.belronia.app.android.db.BelroniaUserDBManager;

import java.util.ArrayList;
import java.util.List;

public class VM005_3RollCallRecordActivity extends BelroNiaBaseActivity{

	private static final int UPDATE_LIST = 0x000;

	private String tripName = null;
	private int tripId = -1;
	
	private ListView mListView = null;
	/**
	 * Given to the adapter by reference; the worker thread fills it once before sending
	 * UPDATE_LIST.
	 */
	private List<TripRollCallBean> mData = new ArrayList<TripRollCallBean>();
	private VM005_3RollCallRecordAdapter mAdapter = null;
	
	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		tripName = getIntent().getStringExtra("tripName");
		tripId = getIntent().getIntExtra("tripId", -1);
		((TextView)findViewById(R.id.title_name)).setText("点名历史记录");
		// The query runs off the UI thread; the message is sent even when the result is null or
		// empty, so the list still gets its adapter and shows no rows.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				List<TripRollCallBean> tmp = BelroniaUserDBManager.getInstance().queryTripRollCallBeanByTripid(tripId);
				if(tmp != null && ! tmp.isEmpty()){
					mData.addAll(tmp);
				}
				mHandler.sendEmptyMessage(UPDATE_LIST);
			}
		}).start();
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_btn).setOnClickListener(this);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_two);
		setContent(R.layout.vm005_3_roll_call_record_activity);
		mListView = (ListView) findViewById(R.id.mListView);
	}

	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);
		switch (v.getId()) {
		case R.id.left_btn:
			finishActivity();
			break;
		default:
			break;
		}
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UPDATE_LIST:
					// The adapter is built on the first message only; later messages just call
					// notifyDataSetChanged on the same list.
					if(mAdapter == null){
						mAdapter = new VM005_3RollCallRecordAdapter(VM005_3RollCallRecordActivity.this, mData, R.layout.vm005_3_roll_call_record_activity_list_item);
						mListView.setAdapter(mAdapter);
					}
					mAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				uploadException(e);
			}
		};
	};
	
}
