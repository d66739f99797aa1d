/*
 * Shows the child types of the category passed in as "selectId" in a grid and returns the names
 * the user picks to the calling screen. The type list arrives through the "getTypesByParentId"
 * request started in initData. handleActionSuccess refills mData and posts message 0, so mHandler
 * creates the adapter once and refreshes it on every later reply. On the next button the selected
 * names are joined and sent back as the "selectResult" extra with RESULT_OK.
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
import com.belronia.app.android.beans.TribeTypeListBean;
import com.belronia.app.android.beans.TypeBean;
import com.belronia.app.android.requestporvider.TribePorvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 构建小组选择的三级分类
 */

public class GetTribeTwoType extends BelroNiaBaseActivity {

	private TextView text_right = null;
	
	private int selectId = 0;
	
	private GridView gv_third_type = null;
	
	private List<TypeBean> mData = new ArrayList<TypeBean>();
	
	private TypeAdapter adapter = null;
	
	private TribePorvider porvider = null;
	
	private String selectName = null;
	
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
					// A null adapter means no type list has arrived yet, which is treated the same
					// as an empty selection.
					List<TypeBean> tmpLists = adapter == null ? null : adapter.getSelectList();
					if (tmpLists == null || tmpLists.isEmpty()) {
						showToast("请先选择类型。");
						break;
					}
					// Joins names with commas and no spaces, in the adapter's list order, so picks
					// "A" and "B" give "A,B". The separator is written before every name but the
					// first.
					StringBuffer selectTypeResult = new StringBuffer();
					int index = 0;
					for (TypeBean tb : tmpLists) {
						if (index > 0) {
							selectTypeResult.append(",");
						}
						selectTypeResult.append(tb.getType_name()); // 拼接用户选择的字符串
						index++;
					}
					Intent intent = new Intent();
					intent.putExtra("selectResult", selectTypeResult.toString());
					setResult(RESULT_OK, intent);
					finishActivity();
				}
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
			// Adapter creation and refresh happen in mHandler, not here. A missing or empty list
			// still posts the message, so the grid shows no items.
			mHandler.sendEmptyMessage(0);
		}
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {
					// Built lazily over mData on the first reply. Later replies only notify it.
					if (adapter == null) {
						adapter = new TypeAdapter(GetTribeTwoType.this,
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
