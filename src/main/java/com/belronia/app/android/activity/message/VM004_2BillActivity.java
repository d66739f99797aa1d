/*
 * Shows the bill entries recorded for one trip in a list with an add-bill footer; the trip id and
 * name arrive as intent extras. Each onResume loads the trip's bills from the local database on a
 * worker thread and hands them to mHandler. mHandler refills mData and builds the adapter on first
 * use. Tapping a row opens the detail screen, the edit callback opens the edit screen, and the
 * title-bar button mails all bills as one HTML body.
 */
package com.belronia.app.android.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pami.utils.ScreenManager;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.VM004_2BillListAdapter;
import com.belronia.app.android.beans.TripBillBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.belronia.app.android.utils.ShareEmailUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VM004_2BillActivity extends BelroNiaBaseActivity  implements VM004_2BillListAdapter.OnClickEditListener{
	/**
	 * Value of Message.what that mHandler treats as a freshly loaded bill list; it handles no
	 * other value.
	 */
	private static final int UPDATE_LIST = 0x00;
	
	private String tripName = null;
	/**
	 * -1 is the default when the intent has no tripId; it is passed on unchanged to the database
	 * query and to the add and edit screens.
	 */
	private int tripId = -1;
	private View footView = null;
	private ListView mListView = null;
	
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
	 * keeps seeing the same list object.
	 */
	private List<TripBillBean> mData = new ArrayList<>();
	
	private VM004_2BillListAdapter adapter = null;
	

	@Override
	public void fillView() throws Exception {
		
		
		
	}

	@Override
	public void initData() throws Exception {
		
		
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.relative_right).setOnClickListener(this);
		findViewById(R.id.left_img).setOnClickListener(this);
		// footView is inflated in initViewFromXML, so this relies on that method having run before
		// initListener.
		footView.findViewById(R.id.addBillBtn).setOnClickListener(this);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(VM004_2BillActivity.this, VM004_4BillDetailActivity.class);
				intent.putExtra("resultBean", (Serializable)mData.get(position));
				startActivity(intent);
			}
		});
		
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.vm004_2_bill_activity);
		
		tripName = getIntent().getStringExtra("tripName");
		tripId = getIntent().getIntExtra("tripId", -1);
		
		ImageView right = (ImageView) findViewById(R.id.right);
		right.setVisibility(View.VISIBLE);
		right.setImageResource(R.drawable.share_icon);
		setTitleName(tripName);
		
		// Inflated without a parent; it is attached as the list footer only once the adapter
		// exists.
		footView = LayoutInflater.from(this).inflate(R.layout.vm004_2_list_foot_view, null);
		
		mListView = (ListView) findViewById(R.id.mListView);
		
	}
	
	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);
		switch (v.getId()) {
		case R.id.left_img:
			finishActivity();
			break;
		case R.id.relative_right: //分享数据
			// Nothing to share, so the user is asked to add bills first and no mail is built.
			if(mData.isEmpty()){
				showToast("请先添加记账数据。");
				return;
			}
			ShareEmailUtil mShareEmailUtil = new ShareEmailUtil(this);
			StringBuffer sb = new StringBuffer();
			sb.append("<HTML>");
			sb.append("<body>");
			int index = 1;
			for(TripBillBean tb : mData){
				// A separator goes before every entry except the first, so three bills give two
				// separators.
				if(index > 1){
					sb.append("</br>----------------------------------------</br>");
				}
				sb.append(mShareEmailUtil.getShareContent(tb));
				index++;
			}
			sb.append("</body>");
			sb.append("</HTML>");
			String title = "来自" + UserInfo.getInstance().getNickname() + "的记账列表";
			mShareEmailUtil.shareEmail(title, sb.toString(), "");
			break;
		case R.id.addBillBtn:
			// The add screen is started only if ScreenManager does not already hold one; either
			// way this screen closes.
			if (!ScreenManager.getScreenManager().isExist(VM004_1BillActivity.class)) {
				Intent intent = new Intent(VM004_2BillActivity.this, VM004_1BillActivity.class);
				intent.putExtra("tripId", tripId);
				intent.putExtra("tripName", tripName);
				startActivity(intent);
			}
			finishActivity();
			break;

		default:
			break;
		}
	}
	
	
	
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and may
	 * touch the views.
	 */
	private Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			try{
			switch (msg.what) {
			case UPDATE_LIST:
				// Clearing first means a null or empty result leaves the list empty rather than
				// showing stale rows.
				mData.clear();
				@SuppressWarnings("unchecked")
				List<TripBillBean> tmp = (List<TripBillBean>) msg.obj;
				if(tmp != null && !tmp.isEmpty()){
					mData.addAll(tmp);
				}
				// First load only: the adapter is built over mData and the footer is added; later
				// loads just notify the adapter.
				if(adapter == null){
					adapter = new VM004_2BillListAdapter(VM004_2BillActivity.this, mData, R.layout.vm004_2_bill_list_item);
					adapter.setOnClickEditListener(VM004_2BillActivity.this);
					mListView.setAdapter(adapter);
					mListView.addFooterView(footView);
				}
				adapter.notifyDataSetChanged();
				break;
			}
			}catch(Exception e){
				uploadException(e);
			}
		};
	};
	
	
	@Override
	public void onClickEdit(TripBillBean editBean) {
		Intent intent = new Intent(VM004_2BillActivity.this, VM004_3BillActivity.class);
		intent.putExtra("tripName", tripName);
		intent.putExtra("tripId", tripId);
		intent.putExtra("tripBillBean", editBean);
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try{
			showLoadingDialog("");
			new Thread(new Runnable() {

				@Override
				public void run() {
					List<TripBillBean> tmp = BelroniaUserDBManager.getInstance().queryTripBillBeanByTripId(tripId);
					// The list message is queued before the dismiss runnable below, and both run
					// on the main thread in that order, so the dialog closes after the list is
					// refilled.
					mHandler.obtainMessage(UPDATE_LIST, tmp).sendToTarget();
					VM004_2BillActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try{
								dismissDialog();
								}catch(Exception e){
									uploadException(e);
								}
						}
					});
					
				}
			}).start();
			
			
		}catch(Exception e){
			uploadException(e);
		}
		
	}
	
}
