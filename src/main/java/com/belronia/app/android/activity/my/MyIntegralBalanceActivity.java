/*
 * Shows the user's points balance and links to the itemised points history. initData fires the
 * getMyMoney request, and when it succeeds handleActionSuccess fills the balance text view that
 * initViewFromXML bound.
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
 * 我的积分余额
 *
 */
public class MyIntegralBalanceActivity extends BelroNiaBaseActivity {
	
	private TextView tv_integral_balance;//积分余额显示
	
	private MeRequestPorvider requestPorvider;
	
	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		requestPorvider=new MeRequestPorvider(this,this);
		// The action name is the tag handleActionSuccess matches to recognise this reply.
		requestPorvider.getMyMoney("getMyMoney");
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if("getMyMoney".equals(actionName)){
			// Reads only the total_score field from the reply's string form; the same request also
			// feeds the wallet screen.
			String total_score=JsonUtils.getFiledData(object.toString(), "total_score");
			tv_integral_balance.setText(total_score);
		}
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		((TextView)findViewById(R.id.left)).setText("积分余额");
		findViewById(R.id.relative_integraldetail).setOnClickListener(this);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setContent(R.layout.my_integralbalance);
		setTitleBar(R.layout.title_one);
		tv_integral_balance=(TextView)findViewById(R.id.tv_integral_balance);
	}

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img:
				finish();
				break;
			case R.id.relative_integraldetail://积分明细
				// Opens the paged list of points records.
				startActivity(new Intent(this, MyIntegralListActivity.class));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}

}
