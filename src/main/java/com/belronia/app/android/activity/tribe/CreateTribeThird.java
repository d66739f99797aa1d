/*
 * Loads the child types of the category passed in as "selectId" and shows them in a grid so the
 * user can pick some, then hands the picks on to CreateTribeFourth. initData sends the request
 * under the action name "getTypesByParentId". handleActionSuccess refills mData and posts message
 * 0 to mHandler, which builds the adapter on the first reply and refreshes the grid after that.
 * The next button reads the selection back from the adapter, so it can only go forward once a
 * reply has arrived.
 */
package com.belronia.app.android.activity.tribe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.TypeAdapter;
import com.belronia.app.android.beans.CreateTribeIntentBean;
import com.belronia.app.android.beans.TribeTypeListBean;
import com.belronia.app.android.beans.TypeBean;
import com.belronia.app.android.requestporvider.TribePorvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建小组的选择分类界面2
 */

public class CreateTribeThird extends BelroNiaBaseActivity {

	private TextView text_right = null;
	
	/**
	 * Parent category id from the intent. It is 0 when the extra is absent, and it is sent as its
	 * decimal string, so 12 becomes "12".
	 */
	private int selectId = 0;
	
	private String selectName = null;
	
	private String edit_tribeName = null;
	
	private GridView gv_third_type = null;
	
	/**
	 * Backing list for the grid. It is cleared and refilled in place on each reply and never
	 * replaced, because the adapter is built over this instance.
	 */
	private List<TypeBean> mData = new ArrayList<TypeBean>();
	
	private TypeAdapter adapter = null;
	
	private TribePorvider porvider = null;
	
	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		porvider = new TribePorvider(this, this);
		showLoadingDialog("getTypesByParentId");
		porvider.getTypesByParentId("getTypesByParentId", selectId + "");
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		text_right.setOnClickListener(this);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setContent(R.layout.create_tribe_third);
		setTitleBar(R.layout.title_one);
		selectId = getIntent().getIntExtra("selectId", 0);
		edit_tribeName = getIntent().getStringExtra("edit_tribeName");
		selectName = getIntent().getStringExtra("selectName");
		TextView title = (TextView) findViewById(R.id.left);
		title.setText(selectName);
		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setText("下一步");
		text_right.setVisibility(View.VISIBLE);
		gv_third_type = (GridView) findViewById(R.id.gv_third_type);
	}

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
				case R.id.left_img:
					finish();
					break;
				case R.id.text_right: {
					// The adapter is still null before the first type list arrives, so a tap at
					// that point counts as no selection and shows the toast.
					List<TypeBean> tmpLists = adapter == null ? null : adapter.getSelectList();
					if (tmpLists == null || tmpLists.isEmpty()) {
						showToast("请先选择类型。");
						break;
					}
					Intent intent = new Intent(this, CreateTribeFourth.class);
					// Carries the picks together with the tribe name and the parent type id and
					// name from the intent, under the extra key "resultBean".
					CreateTribeIntentBean resultBean = new CreateTribeIntentBean();
					resultBean.setSelectList(tmpLists);
					resultBean.setTribeName(edit_tribeName);
					resultBean.setTypeId(selectId);
					resultBean.setTypeName(selectName);
					intent.putExtra("resultBean", resultBean);
					startActivity(intent);
				}
					break;
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if ("getTypesByParentId".equals(actionName)) {
			TribeTypeListBean result = (TribeTypeListBean) object;
			List<TypeBean> tmp = result.getType_list();
			mData.clear();
			if (tmp != null && !tmp.isEmpty()) {
				mData.addAll(tmp);
			}
			// Grid updates go through mHandler, which is bound to the looper of the thread that
			// built the activity. An empty or missing list still posts the message, so the grid is
			// cleared.
			mHandler.sendEmptyMessage(0);
		}
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {
					if (adapter == null) {
						adapter = new TypeAdapter(CreateTribeThird.this,
								mData, R.layout.tribe_type_list_item);
						gv_third_type.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
				}
					break;
			}
		};
	};

}
