/*
 * Lets the user choose at most five personal labels, taken from a grid of preset labels read from
 * the local database and from labels typed in by hand. initData reads the comma-separated preset
 * value on a background thread and posts UPDATE_LIST, so the adapter is built and refreshed in
 * mHandler. Grid choices are kept by the adapter; typed labels are kept in mCustomLabelData, each
 * with its own row view. The five-label limit counts both kinds. Saving returns the grid choices
 * followed by the typed labels as the "labelList" extra with RESULT_OK.
 */
package com.belronia.app.android.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.VC004AddLabelGridAdapter;
import com.belronia.app.android.beans.AppSettingBean;
import com.belronia.app.android.db.BelroniaAppDBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加标签页面
 */

public class VC004AddLabelActivity extends BelroNiaBaseActivity {

	private TextView text_right = null;
	
	private EditText mAddLabelET = null;
	
	private LinearLayout mCustomLabelLayout = null;
	
	/**
	 * Typed labels in the order they were added. Each has a row in mCustomLabelLayout, and that
	 * row's delete button removes both the row and the entry.
	 */
	private List<String> mCustomLabelData = new ArrayList<String>();
	
	private GridView mOptionalLaybelGridView = null;
	
	/**
	 * Preset labels, filled by the background thread in initData and used as the grid's data.
	 */
	private List<String> mData = new ArrayList<String>();
	
	private VC004AddLabelGridAdapter adapter = null;
	
	private static final int UPDATE_LIST = 0;
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UPDATE_LIST:
					// The adapter is created on the first UPDATE_LIST, so it stays null until
					// presets load. onButtonClick and addViewByCustomLabel check for that.
					if(adapter == null){
						adapter = new VC004AddLabelGridAdapter(VC004AddLabelActivity.this, mData, R.layout.vc004_add_label_grid_item);
						mOptionalLaybelGridView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
			} catch (Exception e) {
				uploadException(e);
			}
		}
	};

	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				AppSettingBean bean = BelroniaAppDBManager.getInstance().queryPersonalLabel();
				if(bean != null){
					String appVauel = bean.getAppvalue();
					if(!TextUtils.isEmpty(appVauel)){
						// A stored value of "a,b,c" gives three presets. The grid is refreshed
						// only when the stored value is non-empty.
						String[] appValues = appVauel.split(",");
						if(appValues != null && appValues.length > 0){
							for(String av : appValues){
								mData.add(av);
							}
							mHandler.sendEmptyMessage(UPDATE_LIST);
						}
					}
				}
			}
		}).start();
		
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.mAddLabelBtn).setOnClickListener(this);
		text_right.setOnClickListener(this);
		mOptionalLaybelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Refuses a click that would add a sixth label; for example, 3 grid choices plus 2
				// typed labels block a new one. A click on a label already chosen still goes to
				// the adapter.
				if(adapter.getSelectList().size()+ mCustomLabelData.size() >= 5 && !adapter.getSelectList().contains(mData.get(arg2))){
					showToast("每个人最多只能拥有5个标签");
				} else {
					adapter.updateSelectByLabelName(mData.get(arg2));
				}
			}
		});
		
	}

	@Override
	public void initViewFromXML(Bundle arg0) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.vc004_add_label_activity);
		setTitleName("个人标签");
		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setText("保存");
		text_right.setVisibility(View.VISIBLE);
		text_right.setTextColor(getResources().getColor(R.color.color_FF9900));
		mAddLabelET = (EditText) findViewById(R.id.mAddLabelET);
		mCustomLabelLayout = (LinearLayout) findViewById(R.id.mCustomLabelLayout);
		mOptionalLaybelGridView = (GridView) findViewById(R.id.mOptionalLaybelGridView);
	}
	
	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.left_img:
				finishActivity();
				break;
			case R.id.text_right:
				Intent intent = new Intent();
				ArrayList<String> labelList = new ArrayList<String>();
				// Grid choices come first and typed labels after them; UserInfoDataActivity joins
				// the list with commas.
				if(adapter != null && !adapter.getSelectList().isEmpty()) {
					labelList.addAll(adapter.getSelectList());
				}
				if(!mCustomLabelData.isEmpty()){
					labelList.addAll(mCustomLabelData);
				}
				intent.putExtra("labelList", labelList);
				setResult(RESULT_OK, intent);
				finishActivity();
				break;
			case R.id.mAddLabelBtn:
				if(mAddLabelET.getText() != null 
				&& !TextUtils.isEmpty(mAddLabelET.getText().toString())){
					if(!TextUtils.isEmpty(mAddLabelET.getText().toString().trim())){
						// 同时按半角和全角逗号拆分输入的标签
						String[] values = mAddLabelET.getText().toString().trim().replaceAll("\\s", "").split(",");
						for(String s : values){
							String[] valuess = s.split("，");
							for(String ss : valuess){
								if(mCustomLabelData.contains(ss)){
									showToast("标签"+ss+"不能重复添加");
								} else if(mData.contains(ss)){
									showToast("添加标签"+ss+"请从下面列表中选。");
								} else if (ss.length() > 0) {
									addViewByCustomLabel(ss.trim());
								}
							}
						}
					}else{
						showToast("请先标签名称");
					}
				}else{
					showToast("请先标签名称");
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}
	
	private void addViewByCustomLabel(final String labelName){
		int selectCount = adapter != null ? adapter.getSelectList().size() : 0;
		// The limit counts typed labels plus grid choices; at 5, nothing is added.
		if(mCustomLabelData.size()+ selectCount >= 5){
			showToast("每个人最多只能拥有5个标签");
		} else {
			mCustomLabelData.add(labelName);
			final View itemView = LayoutInflater.from(this).inflate(R.layout.custom_label_item_layout, null);
			TextView labelNameTV = (TextView) itemView.findViewById(R.id.labelNameTV);
			labelNameTV.setText(labelName);
			itemView.findViewById(R.id.delLabel).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mCustomLabelLayout.removeView(itemView);
					// remove drops the first equal entry, and because duplicates are refused on
					// add, that entry is this row's label.
					mCustomLabelData.remove(labelName);
				}
			});
			mCustomLabelLayout.addView(itemView);
		}
	}

}
