/*
 * Books a place through PlacesCase.book and follows the order across the orders screen's three
 * tabs: all, waiting for payment, and paid. Alipay answers through PayTask, which fails until
 * setAnswerPaid(true) is called, and the @After method sets it back. Rows are found by order id,
 * and buttons are tapped inside the row that is shown. Each test uses a new phone, so only its own
 * orders appear.
 */
package com.belronia.app.android.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.home.EditorOrderActivity;
import com.belronia.app.android.activity.my.CommentOrderActivity;
import com.belronia.app.android.activity.my.MyOrderActivity;
import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.PayGateway;

/**
 * My orders by status: paying an unpaid one, cancelling one, rating a paid one.
 */
public class MyOrdersTest extends PlacesCase {

	/** 北京郊野徒步第10站 (¥1109), whose guide no other seeded comment names */
	private static final String OUTSKIRTS = "13";

	/**
	 * PayTask's answer is set through a static call, so it is reset after every test whatever the
	 * test left it at.
	 */
	@After
	public void unpaidAgain() {
		PayTask.setAnswerPaid(false);
	}

	/** The list of the pager's page (0 all, 1 waiting, 2 paid). */
	static ListView tab(MyOrderActivity a, int page) {
		// Builds the page's fragment through the pager adapter, so tabs that are not on screen can
		// be read; the page's view must already exist.
		Fragment f = (Fragment) ((ViewPager) a.findViewById(R.id.my_view_pager)).getAdapter().instantiateItem(
				(ViewPager) a.findViewById(R.id.my_view_pager), page);
		return (ListView) f.getView().findViewById(R.id.listview);
	}

	private static String orderId(EditorOrderActivity pay) {
		// Strips the 订单号： prefix so the bare id can be matched inside row texts.
		return ((TextView) pay.findViewById(R.id.mOrderId)).getText().toString().replace("订单号：", "");
	}

	/** Taps a button of the list's row holding text. */
	private static void tapInRow(ListView list, String text, int button) {
		// Only laid-out children are searched, unlike in rows, so the row must be on screen. When
		// it is not, the failure message lists the rows built from the adapter.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).toString().contains(text)) {
				// performClick returns true only if a click listener ran, so a button with no
				// listener fails here.
				assertTrue(list.getChildAt(i).findViewById(button).performClick());
				return;
			}
		}
		throw new AssertionError(text + " not on screen: " + rows(list));
	}

	@Test
	public void payAnUnpaidOrderAndTheListShowsItPaid() {
		login(register(newPhone(), SEED_PASSWORD), SEED_PASSWORD);
		String id = orderId(book(OUTSKIRTS));
		// A controller is used instead of launch so the same screen can be paused and resumed
		// after paying.
		ActivityController<MyOrderActivity> c = controller(MyOrderActivity.class, null);
		MyOrderActivity orders = c.get();
		waitUntil("the orders", () -> rows(tab(orders, 0)).size() == 1);
		settle();
		// A new order shows as waiting for payment at ¥1109, with the guide of the OUTSKIRTS
		// place.
		assertTrue(rows(tab(orders, 0)).get(0), rows(tab(orders, 0)).get(0).startsWith("订单号：" + id + " | 待支付 | 北京向导10 | 北京郊野徒步第10站 | 实付款：￥1109"));
		assertEquals(1, rows(tab(orders, 1)).size());
		assertEquals(0, rows(tab(orders, 2)).size());

		tapInRow(tab(orders, 0), id, R.id.payBtn);
		EditorOrderActivity pay = next(orders, EditorOrderActivity.class);
		click(pay, R.id.placeOrderBtn);
		// The first attempt fails because PayTask still answers unpaid; the second, after
		// setAnswerPaid(true), succeeds.
		waitForToast("支付失败");
		PayTask.setAnswerPaid(true);
		click(pay, R.id.placeOrderBtn);
		waitForToast("支付成功");

		// Pausing and resuming the list screen has to bring the order over from the waiting tab to
		// the paid tab.
		c.pause().resume();
		waitUntil("the paid order", () -> rows(tab(orders, 2)).size() == 1);
		settle();
		List<String> all = rows(tab(orders, 0));
		assertEquals(1, all.size());
		assertTrue(all.get(0), all.get(0).contains("已支付"));
		assertEquals(0, rows(tab(orders, 1)).size());
	}

	@Test
	public void cancelAnUnpaidOrder() {
		login(register(newPhone(), SEED_PASSWORD), SEED_PASSWORD);
		String kept = orderId(book(OUTSKIRTS));
		// Both orders are for the same place, so cancelling one must leave exactly the other.
		String cancelled = orderId(book(OUTSKIRTS));
		MyOrderActivity orders = launch(MyOrderActivity.class);
		waitUntil("the orders", () -> rows(tab(orders, 0)).size() == 2);
		settle();
		tapInRow(tab(orders, 0), cancelled, R.id.clearOrderBtn);
		// Cancelling asks for confirmation in a dialog, and its confirm button must have a
		// listener.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.suerBtn).performClick());
		waitUntil("the order gone", () -> rows(tab(orders, 0)).size() == 1);
		assertTrue(rows(tab(orders, 0)).get(0).contains(kept));

		// A new launch reads the orders again, so the cancellation must have reached the server.
		MyOrderActivity again = launch(MyOrderActivity.class);
		waitUntil("the orders", () -> rows(tab(again, 0)).size() == 1);
		assertTrue(rows(tab(again, 0)).get(0).contains(kept));
	}

	@Test
	public void rateAPaidOrder() {
		login(register(newPhone(), SEED_PASSWORD), SEED_PASSWORD);
		String id = orderId(book(OUTSKIRTS));
		// The order is marked paid through PayGateway rather than through the app's pay screen.
		assertTrue(PayGateway.notifyPaid(id));
		MyOrderActivity orders = launch(MyOrderActivity.class);
		waitUntil("the paid order", () -> rows(tab(orders, 2)).size() == 1);
		settle();
		// On the paid tab, the same payBtn opens the rating screen.
		tapInRow(tab(orders, 2), id, R.id.payBtn);
		CommentOrderActivity rate = next(orders, CommentOrderActivity.class);
		// Saving with no comment text is refused before any rating is chosen.
		click(rate, R.id.text_right);
		assertEquals("评论内容不能为空。", toast());
		click(rate, R.id.service_5);
		click(rate, R.id.professional_4);
		click(rate, R.id.route_4);
		click(rate, R.id.cost_3);
		type(rate, R.id.comment_content, "向导很耐心");
		click(rate, R.id.text_right);
		waitForToast("评论成功。");
		assertTrue(rate.isFinishing());

		// the server keeps the rating: the order cannot be rated twice
		tapInRow(tab(orders, 2), id, R.id.payBtn);
		CommentOrderActivity twice = next(orders, CommentOrderActivity.class);
		type(twice, R.id.comment_content, "再评一次");
		click(twice, R.id.text_right);
		// The second rating is sent and then refused with the server's message.
		waitForToast("订单已评价");
	}
}
