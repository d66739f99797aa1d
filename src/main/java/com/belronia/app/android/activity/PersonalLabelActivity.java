/*
 * Shows a fixed list of sixteen label strings in a grid. Tapping the right-hand title text returns
 * the adapter's static LabelAdapter.list under the "label" extra with RESULT_OK, then closes the
 * screen. fillView needs both the grid found in initViewFromXML and the list filled in initData.
 * The chosen labels live in LabelAdapter.list, not in this activity.
 */
package com.belronia.app.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.adapter.LabelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 个人标签
 */
public class PersonalLabelActivity extends BelroNiaBaseActivity {
	private GridView gridView_persion_label = null;
	private LabelAdapter adapter = null;
	private List<String> listData = null;

	@Override
	public void fillView() throws Exception {
		// The adapter gets the listData reference itself, so listData must already be filled by
		// initData or the grid has nothing to show.
		adapter = new LabelAdapter(this, listData,
				R.layout.activity_personal_label_item);
		gridView_persion_label.setAdapter(adapter);
	}

	@Override
	public void initData() throws Exception {
		listData = new ArrayList<String>();
		listData.add("资深吃货");
		listData.add("资深导游");
		listData.add("酒吧旅客");
		listData.add("摄影大师");
		listData.add("妇女之友");
		listData.add("爽朗型男");
		listData.add("看淡沧桑");
		listData.add("内心安然");
		listData.add("不浮不躁");
		listData.add("温婉淑雅");
		listData.add("开朗爽快");
		listData.add("耍酷活宝");
		listData.add("热情豪爽");
		listData.add("驾驶达人");
		listData.add("少女偶像");
		listData.add("个性开放");
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.text_right).setOnClickListener(this);
		// The right title text is the confirm action handled in onButtonClick, so it is made
		// visible here.
		findViewById(R.id.text_right).setVisibility(View.VISIBLE);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setContent(R.layout.activity_personal_label);
		setTitleBar(R.layout.title_one);
		((TextView) findViewById(R.id.left)).setText("个人标签");
		gridView_persion_label = (GridView) findViewById(R.id.gridView_persion_label);
	}

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img:
				finishActivity();
				break;
			case R.id.text_right:
				// LabelAdapter.list is a static field read at tap time, so the result carries
				// whatever the adapter holds at that moment.
				setResult(RESULT_OK,
						new Intent().putStringArrayListExtra("label",
								LabelAdapter.list));
				finishActivity();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Failures from the base handler or from building the result are reported through
			// uploadException instead of crashing the screen.
			uploadException(e);
		}
	}
}
