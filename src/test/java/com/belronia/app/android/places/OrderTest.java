/*
 * Books SNOW_MOUNTAIN and pays for it through Alipay and WeChat, and checks what the order and
 * contact forms refuse. PayTask and WXAPIFactory answer failure until setAnswerPaid(true) is
 * called, so each pay test sees 支付失败 first and then 支付成功. The @After method sets both back. Totals
 * follow from ¥599 per person.
 */
package com.belronia.app.android.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.belronia.app.android.R;
import com.belronia.app.android.activity.home.EditorContactsActivity;
import com.belronia.app.android.activity.home.EditorOrderActivity;
import com.belronia.app.android.activity.home.OrderDetailActivity;
import com.belronia.app.android.activity.home.SightSpotDetailActivity;
import com.belronia.app.android.activity.my.MyOrderActivity;
import com.belronia.app.android.wxapi.WXPayEntryActivity;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;

/**
 * Booking a place (quantity, contacts) and paying the order by Alipay or WeChat.
 */
public class OrderTest extends PlacesCase {

	/**
	 * Both payment answers are set through static calls, so both are reset after every test.
	 */
	@After
	public void unpaidAgain() {
		PayTask.setAnswerPaid(false);
		WXAPIFactory.setAnswerPaid(false);
	}

	@Test
	public void bookAnOrder() {
		String phone = register(newPhone(), SEED_PASSWORD);
		login(phone, SEED_PASSWORD);
		SightSpotDetailActivity detail = openPlace(SNOW_MOUNTAIN);
		click(detail, R.id.placeOrderBtn);
		OrderDetailActivity order = next(detail, OrderDetailActivity.class);
		click(order, R.id.addBtn);
		// One tap on add raises the count from 1 to 2, giving 2 × ¥599 = ¥1198.0.
		assertEquals("¥1198.0", text(order, R.id.totalPrice));

		click(order, R.id.contactsLayout);
		EditorContactsActivity contacts = next(order, EditorContactsActivity.class);
		// The contact form opens with the registered phone already filled in.
		assertEquals(phone, text(contacts, R.id.contactsPhoneEt));
		type(contacts, R.id.contactsEt, "张三");
		type(contacts, R.id.contactsPhoneEt, "13912345678");
		click(contacts, R.id.suerBtn);
		// The contact screen finishes with a result, which returnTo hands back to the order.
		returnTo(order, contacts);
		assertEquals("张三", text(order, R.id.contacts));

		click(order, R.id.placeOrderBtn);
		EditorOrderActivity pay = next(order, EditorOrderActivity.class);
		String screen = screenText(pay);
		assertTrue(screen, screen.contains("出行人：张三 | 联系方式：13912345678"));
		// The pay screen shows the same total without the decimal part.
		assertEquals("¥1198", text(pay, R.id.totalPrice));
	}

	@Test
	public void payByAlipay() {
		login(register(newPhone(), SEED_PASSWORD), SEED_PASSWORD);
		EditorOrderActivity pay = book(SNOW_MOUNTAIN);
		click(pay, R.id.placeOrderBtn);
		waitForToast("支付失败");
		// After a failed payment, the pay screen stays open for another try.
		assertTrue(!pay.isFinishing());

		PayTask.setAnswerPaid(true);
		click(pay, R.id.placeOrderBtn);
		waitForToast("支付成功");
		assertTrue(pay.isFinishing());
	}

	@Test
	public void payByWeChat() {
		login(register(newPhone(), SEED_PASSWORD), SEED_PASSWORD);
		EditorOrderActivity pay = book(SNOW_MOUNTAIN);
		click(pay, R.id.weixinpayTv);
		click(pay, R.id.placeOrderBtn);
		// WeChat answers through WXPayEntryActivity, which must already be finishing when the test
		// takes it.
		WXPayEntryActivity answer = next(pay, WXPayEntryActivity.class);
		assertTrue(answer.isFinishing());
		waitForToast("支付失败");

		WXAPIFactory.setAnswerPaid(true);
		click(pay, R.id.placeOrderBtn);
		next(pay, WXPayEntryActivity.class);
		waitForToast("支付成功");
		assertTrue(pay.isFinishing());
		MyOrderActivity orders = launch(MyOrderActivity.class);
		// The paid WeChat order must reach the paid tab, read through MyOrdersTest.tab.
		waitUntil("the paid order", () -> rows(MyOrdersTest.tab(orders, 2)).size() == 1);
	}

	@Test
	public void bookingChecks() {
		login(register(newPhone(), SEED_PASSWORD), SEED_PASSWORD);
		SightSpotDetailActivity detail = openPlace(SNOW_MOUNTAIN);
		click(detail, R.id.placeOrderBtn);
		OrderDetailActivity order = next(detail, OrderDetailActivity.class);
		// an empty quantity counts as none, and the server will not book none
		type(order, R.id.numEt, "");
		// 0 × ¥599 shows as ¥0.0. The refusal arrives asynchronously, so the test waits for its
		// toast.
		assertEquals("¥0.0", text(order, R.id.totalPrice));
		click(order, R.id.placeOrderBtn);
		waitForToast("请填写出行人数");
		type(order, R.id.numEt, "1");

		// a coupon is picked only once the coupon switch is on
		click(order, R.id.selectCouponBtn);
		assertEquals("请先确定是否需要使用优惠券。", toast());

		click(order, R.id.contactsLayout);
		EditorContactsActivity contacts = next(order, EditorContactsActivity.class);
		// The contact checks run in this order: empty name, empty phone, then a malformed phone;
		// 12345 has only five digits.
		type(contacts, R.id.contactsEt, "");
		click(contacts, R.id.suerBtn);
		assertEquals("联系人不能为空。", toast());
		type(contacts, R.id.contactsEt, "张三");
		type(contacts, R.id.contactsPhoneEt, "");
		click(contacts, R.id.suerBtn);
		assertEquals("手机号不能为空。", toast());
		type(contacts, R.id.contactsPhoneEt, "12345");
		click(contacts, R.id.suerBtn);
		assertEquals("手机号不正确。", toast());
		// None of the three refusals closes the form.
		assertTrue(!contacts.isFinishing());
	}
}
