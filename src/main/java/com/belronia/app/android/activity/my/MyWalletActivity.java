/*
 * Shows the wallet summary, with cash balance and points total, and links to the detailed cash and
 * points screens. initData sends getMyMoney, and handleActionSuccess writes both values into the
 * text views bound in initViewFromXML.
 */
package com.belronia.app.android.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pami.utils.JsonUtils;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.requestporvider.MeRequestPorvider;

/**
 * 我的钱包
 *
 */
public class MyWalletActivity extends BelroNiaBaseActivity {
	private TextView tv_monery,tv_integral;
	
	private MeRequestPorvider requestPorvider;

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initData() throws Exception {
		requestPorvider=new MeRequestPorvider(this,this);
		// The action tag comes back in handleActionSuccess to identify this reply.
		requestPorvider.getMyMoney("getMyMoney");
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if("getMyMoney".equals(actionName)){
			// Both fields come from the same reply string; a missing field yields whatever
			// JsonUtils.getFiledData returns for it.
			String money=JsonUtils.getFiledData(object.toString(), "money");
			String total_score=JsonUtils.getFiledData(object.toString(), "total_score");
			// Adds a currency prefix to the money and a points suffix to the score, so a money of
			// 12.5 shows as ¥12.5.
			tv_monery.setText("¥"+money);
			tv_integral.setText(total_score+"分");
		}
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		((TextView)findViewById(R.id.left)).setText("我的钱包");
		findViewById(R.id.relative_monery).setOnClickListener(this);
		findViewById(R.id.linear_tel).setOnClickListener(this);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setContent(R.layout.my_wallet_activity);
		setTitleBar(R.layout.title_one);
		tv_monery=(TextView)findViewById(R.id.tv_monery);
		tv_integral=(TextView)findViewById(R.id.tv_integral);
	}

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img:
				finish();
				break;
			case R.id.relative_monery:
				// Opens the cash balance screen.
				startActivity(new Intent(this, MyCashBalanceActivity.class));
				break;
			case R.id.linear_tel:
				// The linear_tel row on this layout leads to the points balance screen, not to a
				// phone call.
				startActivity(new Intent(this, MyIntegralBalanceActivity.class));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

}
