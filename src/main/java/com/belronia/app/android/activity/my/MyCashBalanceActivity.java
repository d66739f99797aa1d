/*
 * Shows the user's cash balance. initData asks MeRequestPorvider for the amount under the action
 * name getMyMoney, and handleActionSuccess, matching that name, reads the money field from the
 * reply and writes it with a yuan sign into tv_cb_monery. The back arrow finishes the screen.
 */
package com.belronia.app.android.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pami.utils.JsonUtils;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.requestporvider.MeRequestPorvider;

public class MyCashBalanceActivity extends BelroNiaBaseActivity{
	private TextView tv_cb_monery;
	private MeRequestPorvider requestPorvider;
	
	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		requestPorvider = new MeRequestPorvider(this, this);
		// The request starts as soon as the provider exists; its reply is matched in
		// handleActionSuccess by the same action name.
		requestPorvider.getMyMoney("getMyMoney");
		
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if ("getMyMoney".equals(actionName)) {
			// The money field is shown as returned, prefixed by the yuan sign, with no number
			// formatting.
			String money = JsonUtils.getFiledData(object.toString(), "money"); 
			tv_cb_monery.setText("¥"+money);
		}
		
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		((TextView) findViewById(R.id.left)).setText("现金余额");
		findViewById(R.id.tv_cb_monery).setOnClickListener(this);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setContent(R.layout.my_wallet_cashbalance);
		setTitleBar(R.layout.title_one);
		tv_cb_monery=(TextView) findViewById(R.id.tv_cb_monery);
	}

	/**
	 * 点击事件
	 */
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img:
				finish();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

}
