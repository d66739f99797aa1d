/*
 * Lets the user rate an order and submit a written comment. initViewFromXML reads the OrderBean
 * from the intent extra "bean" and binds the views, initData then fills the order header from that
 * bean, and initListener makes every star image clickable. Each star tap records a 1–5 value for
 * one of four rows and redraws that row. Submit checks the text, shows a loading dialog and sends
 * the order id, the integer average of the four values and the trimmed text under the action name
 * "commentOrder". handleActionSuccess reacts to that same action name by toasting and closing.
 */
package com.belronia.app.android.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.utils.ImageLoaderUtils;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.beans.OrderBean;
import com.belronia.app.android.requestporvider.OrderPorvider;

public class CommentOrderActivity extends BelroNiaBaseActivity {

	/**
	 * Title-bar text view reused as the submit button.
	 */
	private TextView text_right = null;

	private TextView orderId = null;
	private ImageView ic_head_portrait = null;
	private TextView orderTitle = null;
	private TextView orderDesc = null;

	/**
	 * Five star images per row; position n in a row sets that row's rating to n.
	 */
	private ImageView service_1 = null;
	private ImageView service_2 = null;
	private ImageView service_3 = null;
	private ImageView service_4 = null;
	private ImageView service_5 = null;

	private ImageView professional_1 = null;
	private ImageView professional_2 = null;
	private ImageView professional_3 = null;
	private ImageView professional_4 = null;
	private ImageView professional_5 = null;

	private ImageView route_1 = null;
	private ImageView route_2 = null;
	private ImageView route_3 = null;
	private ImageView route_4 = null;
	private ImageView route_5 = null;

	private ImageView cost_1 = null;
	private ImageView cost_2 = null;
	private ImageView cost_3 = null;
	private ImageView cost_4 = null;
	private ImageView cost_5 = null;

	/**
	 * Current rating per row, 0 until a star in that row is tapped, otherwise 1–5; unrated rows
	 * still count as 0 in the submitted average.
	 */
	private int service_value = 0;
	private int professional_value = 0;
	private int route_value = 0;
	private int cost_value = 0;

	private EditText comment_content = null;

	/**
	 * Order being rated, read from the launching intent; initData and submit both dereference it,
	 * so the extra must be present.
	 */
	private OrderBean bean = null;

	private OrderPorvider porvider = null;

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		// The action name used with this provider must match the string checked in
		// handleActionSuccess.
		porvider = new OrderPorvider(this, this);

		// Requires bean to be non-null; a launch without the "bean" extra fails here.
		orderId.setText("订单号：" + bean.getOrderid());

		orderTitle.setText(bean.getNickname());

		String desc = bean.getTitle();
		// INVISIBLE rather than GONE keeps the description's space in the layout when the title is
		// empty.
		if (TextUtils.isEmpty(desc)) {
			orderDesc.setVisibility(View.INVISIBLE);
		} else {
			orderDesc.setText(bean.getTitle());
		}

		// Passes avatar_default as the default image for the avatar view.
		ImageLoaderUtils.getinstance(this).getImage(ic_head_portrait,
				bean.getAvatar(), R.drawable.avatar_default);
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);

		text_right.setOnClickListener(this);

		service_1.setOnClickListener(this);
		service_2.setOnClickListener(this);
		service_3.setOnClickListener(this);
		service_4.setOnClickListener(this);
		service_5.setOnClickListener(this);

		professional_1.setOnClickListener(this);
		professional_2.setOnClickListener(this);
		professional_3.setOnClickListener(this);
		professional_4.setOnClickListener(this);
		professional_5.setOnClickListener(this);

		route_1.setOnClickListener(this);
		route_2.setOnClickListener(this);
		route_3.setOnClickListener(this);
		route_4.setOnClickListener(this);
		route_5.setOnClickListener(this);

		cost_1.setOnClickListener(this);
		cost_2.setOnClickListener(this);
		cost_3.setOnClickListener(this);
		cost_4.setOnClickListener(this);
		cost_5.setOnClickListener(this);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.comment_order_activity);

		bean = (OrderBean) getIntent().getSerializableExtra("bean");

		((TextView) findViewById(R.id.left)).setText("评价晒单");

		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setText("提交");
		text_right.setVisibility(View.VISIBLE);

		orderId = (TextView) findViewById(R.id.orderId);
		ic_head_portrait = (ImageView) findViewById(R.id.ic_head_portrait);
		orderTitle = (TextView) findViewById(R.id.orderTitle);
		orderDesc = (TextView) findViewById(R.id.orderDesc);

		service_1 = (ImageView) findViewById(R.id.service_1);
		service_2 = (ImageView) findViewById(R.id.service_2);
		service_3 = (ImageView) findViewById(R.id.service_3);
		service_4 = (ImageView) findViewById(R.id.service_4);
		service_5 = (ImageView) findViewById(R.id.service_5);

		professional_1 = (ImageView) findViewById(R.id.professional_1);
		professional_2 = (ImageView) findViewById(R.id.professional_2);
		professional_3 = (ImageView) findViewById(R.id.professional_3);
		professional_4 = (ImageView) findViewById(R.id.professional_4);
		professional_5 = (ImageView) findViewById(R.id.professional_5);

		route_1 = (ImageView) findViewById(R.id.route_1);
		route_2 = (ImageView) findViewById(R.id.route_2);
		route_3 = (ImageView) findViewById(R.id.route_3);
		route_4 = (ImageView) findViewById(R.id.route_4);
		route_5 = (ImageView) findViewById(R.id.route_5);

		cost_1 = (ImageView) findViewById(R.id.cost_1);
		cost_2 = (ImageView) findViewById(R.id.cost_2);
		cost_3 = (ImageView) findViewById(R.id.cost_3);
		cost_4 = (ImageView) findViewById(R.id.cost_4);
		cost_5 = (ImageView) findViewById(R.id.cost_5);

		comment_content = (EditText) findViewById(R.id.comment_content);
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
				// Rejects null text and text that is empty after trimming, so a whitespace-only
				// comment is not sent.
				if (comment_content.getText() == null
						|| TextUtils.isEmpty(comment_content.getText()
								.toString().trim())) {
					showToast("评论内容不能为空。");
					return;
				}

				// The dialog tag equals the request action name. Worked average: ratings 5, 4, 4,
				// 3 sum to 16, giving 4; 5, 5, 4, 4 sum to 18, giving 4 because integer division
				// drops the .5; a lone 5 with three unrated rows gives 5 / 4 = 1.
				showLoadingDialog("commentOrder");
				// Overall score is the integer average of the four ratings
				porvider.commentOrder("commentOrder", bean.getOrderid(), new StringBuilder(
						String.valueOf((service_value + professional_value
								+ route_value + cost_value) / 4)).toString(),
						comment_content.getText().toString().trim());
				// The screen stays open after sending; it closes only when handleActionSuccess
				// sees the "commentOrder" action.
				break;
			// Each star id maps to its position in the row, so the row's setter always gets a
			// value from 1 to 5.
			case R.id.service_1:
				setServiceIndex(1);
				break;
			case R.id.service_2:
				setServiceIndex(2);
				break;
			case R.id.service_3:
				setServiceIndex(3);
				break;
			case R.id.service_4:
				setServiceIndex(4);
				break;
			case R.id.service_5:
				setServiceIndex(5);
				break;
			case R.id.professional_1:
				setProfessionalIndex(1);
				break;
			case R.id.professional_2:
				setProfessionalIndex(2);
				break;
			case R.id.professional_3:
				setProfessionalIndex(3);
				break;
			case R.id.professional_4:
				setProfessionalIndex(4);
				break;
			case R.id.professional_5:
				setProfessionalIndex(5);
				break;
			case R.id.route_1:
				setRouteIndex(1);
				break;
			case R.id.route_2:
				setRouteIndex(2);
				break;
			case R.id.route_3:
				setRouteIndex(3);
				break;
			case R.id.route_4:
				setRouteIndex(4);
				break;
			case R.id.route_5:
				setRouteIndex(5);
				break;
			case R.id.cost_1:
				setCostIndex(1);
				break;
			case R.id.cost_2:
				setCostIndex(2);
				break;
			case R.id.cost_3:
				setCostIndex(3);
				break;
			case R.id.cost_4:
				setCostIndex(4);
				break;
			case R.id.cost_5:
				setCostIndex(5);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Exceptions here are only printed, not passed to uploadException.
			e.printStackTrace();
		}
	}

	/**
	 * Only the "commentOrder" action is handled here; any other action name gets just the base
	 * class handling.
	 */
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if ("commentOrder".equals(actionName)) {
			showToast("评论成功。");
			finishActivity();
		}
	}

	/**
	 * Stores the value, grays all five cost stars, then colors stars 1 through index blue.
	 * Resetting first is what lets a lower rating clear stars set earlier: going from 5 to 2
	 * leaves stars 3–5 grey. An index outside 1–5 is still stored but leaves every star grey.
	 */
	private void setCostIndex(int index) {
		cost_value = index;
		resetCost();
		switch (index) {
		case 1:
			cost_1.setImageResource(R.drawable.star_blue);
			break;
		case 2:
			cost_1.setImageResource(R.drawable.star_blue);
			cost_2.setImageResource(R.drawable.star_blue);
			break;
		case 3:
			cost_1.setImageResource(R.drawable.star_blue);
			cost_2.setImageResource(R.drawable.star_blue);
			cost_3.setImageResource(R.drawable.star_blue);
			break;
		case 4:
			cost_1.setImageResource(R.drawable.star_blue);
			cost_2.setImageResource(R.drawable.star_blue);
			cost_3.setImageResource(R.drawable.star_blue);
			cost_4.setImageResource(R.drawable.star_blue);
			break;
		case 5:
			cost_1.setImageResource(R.drawable.star_blue);
			cost_2.setImageResource(R.drawable.star_blue);
			cost_3.setImageResource(R.drawable.star_blue);
			cost_4.setImageResource(R.drawable.star_blue);
			cost_5.setImageResource(R.drawable.star_blue);
			break;

		default:
			break;
		}
	}

	/**
	 * Grey is the unrated look; the setter calls this before repainting so no blue star is left
	 * over.
	 */
	private void resetCost() {
		cost_1.setImageResource(R.drawable.star_grey);
		cost_2.setImageResource(R.drawable.star_grey);
		cost_3.setImageResource(R.drawable.star_grey);
		cost_4.setImageResource(R.drawable.star_grey);
		cost_5.setImageResource(R.drawable.star_grey);
	}

	/**
	 * Same steps as setCostIndex for the route row: record the value, gray the row, then color
	 * stars 1 through index blue.
	 */
	private void setRouteIndex(int index) {
		route_value = index;
		resetRoute();
		switch (index) {
		case 1:
			route_1.setImageResource(R.drawable.star_blue);
			break;
		case 2:
			route_1.setImageResource(R.drawable.star_blue);
			route_2.setImageResource(R.drawable.star_blue);
			break;
		case 3:
			route_1.setImageResource(R.drawable.star_blue);
			route_2.setImageResource(R.drawable.star_blue);
			route_3.setImageResource(R.drawable.star_blue);
			break;
		case 4:
			route_1.setImageResource(R.drawable.star_blue);
			route_2.setImageResource(R.drawable.star_blue);
			route_3.setImageResource(R.drawable.star_blue);
			route_4.setImageResource(R.drawable.star_blue);
			break;
		case 5:
			route_1.setImageResource(R.drawable.star_blue);
			route_2.setImageResource(R.drawable.star_blue);
			route_3.setImageResource(R.drawable.star_blue);
			route_4.setImageResource(R.drawable.star_blue);
			route_5.setImageResource(R.drawable.star_blue);
			break;

		default:
			break;
		}
	}

	/**
	 * Clears the route row so that only the stars up to the new rating end up blue.
	 */
	private void resetRoute() {
		route_1.setImageResource(R.drawable.star_grey);
		route_2.setImageResource(R.drawable.star_grey);
		route_3.setImageResource(R.drawable.star_grey);
		route_4.setImageResource(R.drawable.star_grey);
		route_5.setImageResource(R.drawable.star_grey);
	}

	/**
	 * Professional-row counterpart of setCostIndex. For example, index 3 leaves stars 1–3 blue and
	 * stars 4–5 grey.
	 */
	private void setProfessionalIndex(int index) {
		professional_value = index;
		resetProfessional();
		switch (index) {
		case 1:
			professional_1.setImageResource(R.drawable.star_blue);
			break;
		case 2:
			professional_1.setImageResource(R.drawable.star_blue);
			professional_2.setImageResource(R.drawable.star_blue);
			break;
		case 3:
			professional_1.setImageResource(R.drawable.star_blue);
			professional_2.setImageResource(R.drawable.star_blue);
			professional_3.setImageResource(R.drawable.star_blue);
			break;
		case 4:
			professional_1.setImageResource(R.drawable.star_blue);
			professional_2.setImageResource(R.drawable.star_blue);
			professional_3.setImageResource(R.drawable.star_blue);
			professional_4.setImageResource(R.drawable.star_blue);
			break;
		case 5:
			professional_1.setImageResource(R.drawable.star_blue);
			professional_2.setImageResource(R.drawable.star_blue);
			professional_3.setImageResource(R.drawable.star_blue);
			professional_4.setImageResource(R.drawable.star_blue);
			professional_5.setImageResource(R.drawable.star_blue);
			break;

		default:
			break;
		}
	}

	/**
	 * Clears the professional row before it is repainted.
	 */
	private void resetProfessional() {
		professional_1.setImageResource(R.drawable.star_grey);
		professional_2.setImageResource(R.drawable.star_grey);
		professional_3.setImageResource(R.drawable.star_grey);
		professional_4.setImageResource(R.drawable.star_grey);
		professional_5.setImageResource(R.drawable.star_grey);
	}

	/**
	 * Service-row counterpart of setCostIndex. The value stored here is the first term in the
	 * submitted average.
	 */
	private void setServiceIndex(int index) {
		service_value = index;
		resetService();
		switch (index) {
		case 1:
			service_1.setImageResource(R.drawable.star_blue);
			break;
		case 2:
			service_1.setImageResource(R.drawable.star_blue);
			service_2.setImageResource(R.drawable.star_blue);
			break;
		case 3:
			service_1.setImageResource(R.drawable.star_blue);
			service_2.setImageResource(R.drawable.star_blue);
			service_3.setImageResource(R.drawable.star_blue);
			break;
		case 4:
			service_1.setImageResource(R.drawable.star_blue);
			service_2.setImageResource(R.drawable.star_blue);
			service_3.setImageResource(R.drawable.star_blue);
			service_4.setImageResource(R.drawable.star_blue);
			break;
		case 5:
			service_1.setImageResource(R.drawable.star_blue);
			service_2.setImageResource(R.drawable.star_blue);
			service_3.setImageResource(R.drawable.star_blue);
			service_4.setImageResource(R.drawable.star_blue);
			service_5.setImageResource(R.drawable.star_blue);
			break;

		default:
			break;
		}
	}

	/**
	 * Clears the service row before it is repainted.
	 */
	private void resetService() {
		service_1.setImageResource(R.drawable.star_grey);
		service_2.setImageResource(R.drawable.star_grey);
		service_3.setImageResource(R.drawable.star_grey);
		service_4.setImageResource(R.drawable.star_grey);
		service_5.setImageResource(R.drawable.star_grey);
	}

}
