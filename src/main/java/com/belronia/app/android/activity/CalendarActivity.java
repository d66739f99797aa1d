/*
 * Date picker screen that opens on today's date. It returns the chosen date as three string extras
 * with RESULT_OK.
 */
package com.belronia.app.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.belronia.app.android.R;

/**
 * 日期选取
 * 打开时为今天，点“确定”后以RESULT_OK返回字符串year、month（1-12）、day，返回键不带结果。
 */
public class CalendarActivity extends BelroNiaBaseActivity {

	private DatePicker calendarDatePicker = null;

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.calendar_activity);
		setTitleName("选择日期");
		setTitleRightTvBtn("确定");
		calendarDatePicker = (DatePicker) findViewById(R.id.calendarDatePicker);
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.text_right).setOnClickListener(this);
	}

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img:
				// Leaving without setResult makes the caller receive RESULT_CANCELED and no data,
				// the Android default.
				finishActivity();
				break;
			case R.id.text_right:
				// DatePicker的月份从0开始，返回时加1
				Intent intent = new Intent();
				// Extras are strings, not ints, so the caller must parse them.
				intent.putExtra("year", String.valueOf(calendarDatePicker.getYear()));
				// For example, a picker on March has getMonth() of 2, so the extra is "3".
				intent.putExtra("month", String.valueOf(calendarDatePicker.getMonth() + 1));
				intent.putExtra("day", String.valueOf(calendarDatePicker.getDayOfMonth()));
				// The result must be set before finishing, or the caller never receives it.
				setResult(RESULT_OK, intent);
				finishActivity();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
