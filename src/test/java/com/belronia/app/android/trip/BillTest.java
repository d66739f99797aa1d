/*
 * Tests trip bills through the bill screens: a bill is recorded from the trip tool on the main
 * screen, the trip's bill list shows it, its detail shows price and pay type, the list is shared,
 * a bill is edited, and a draft left unfinished comes back on the next visit. Each test logs in
 * the trip phone and ends by checking that the local store holds no unsynced bill. commitBill is
 * the shared path: type the form, commit, wait for the form to close, and take the list it
 * started.
 */
package com.belronia.app.android.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.MainActivity;
import com.belronia.app.android.activity.message.VM004_1BillActivity;
import com.belronia.app.android.activity.message.VM004_2BillActivity;
import com.belronia.app.android.activity.message.VM004_3BillActivity;
import com.belronia.app.android.activity.message.VM004_4BillDetailActivity;
import com.belronia.app.android.db.BelroniaUserDBManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Trip bills: record one from the My tab, list the trip's bills, view, share and edit one.
 */
public class BillTest extends TripCase {

	/** Fills the bill form by typing and commits it; returns the bill list it opens. */
	static ActivityController<VM004_2BillActivity> commitBill(VM004_1BillActivity form, String name, String type,
			String unitPrice, String count) {
		// The form fills its date field without input; typing starts only after that.
		waitUntil("the form's date", () -> text(form, R.id.dataEt).length() > 0);
		type(form, R.id.namesEt, name);
		type(form, R.id.billTypeEt, type);
		type(form, R.id.unitPriceEt, unitPrice);
		type(form, R.id.numberEt, count);
		click(form, R.id.commitBtn);
		waitToClose(form, "操作成功。");
		// nextScreen returns the controller, so callers can pause and resume the list.
		return nextScreen(form, VM004_2BillActivity.class);
	}

	static ListView billList(VM004_2BillActivity list) {
		ListView rows = (ListView) list.findViewById(R.id.mListView);
		// Only the adapter's presence is awaited; rows are found later by their text.
		waitUntil("the bills", () -> rows.getAdapter() != null);
		return rows;
	}

	@Test
	public void aBillRecordedFromTheToolsIsSyncedListedAndShown() {
		MainActivity main = loginPhone(TRIP_PHONE);
		VM004_1BillActivity form = openTool(main, "记账", VM004_1BillActivity.class);
		waitUntil("the form's date", () -> text(form, R.id.dataEt).length() > 0);
		click(form, R.id.selectNames);
		// Each dialog is found by the name given to pick and the option by its text.
		pick(form, "SelectNamesDialog", "门票");
		click(form, R.id.selectBillType);
		pick(form, "SelectBillTypeDialog", "门票");
		type(form, R.id.unitPriceEt, "180");
		type(form, R.id.numberEt, "2");
		// 180 times 2 gives 360, shown as the double 360.0.
		assertEquals("360.0", text(form, R.id.totalPriceEt));
		click(form, R.id.selectPayType);
		pick(form, "SelectPayTypeDialog", "现金");
		click(form, R.id.commitBtn);
		waitToClose(form, "操作成功。");

		VM004_2BillActivity list = next(form, VM004_2BillActivity.class);
		assertEquals("丽江五日游", text(list, R.id.left));
		ListView rows = billList(list);
		assertTrue(rowTexts(rows).toString(), texts(row(rows, "门票")).contains("360.0"));
		// An empty unsynced query means the committed bill reached the backend.
		assertTrue(BelroniaUserDBManager.getInstance().queryNoSyncTripBillBean().isEmpty());

		tapRow(rows, "门票");
		VM004_4BillDetailActivity detail = next(list, VM004_4BillDetailActivity.class);
		String shown = screenText(detail);
		assertTrue(shown, shown.contains("门票 | ") && shown.contains("游购总价：360.0 | ") && shown.contains("结算方式：现金"));
	}

	@Test
	public void theBillsAreSharedByEmailAndABillIsEdited() {
		MainActivity main = loginPhone(TRIP_PHONE);
		ActivityController<VM004_2BillActivity> screen = commitBill(openTool(main, "记账", VM004_1BillActivity.class),
				"古城客栈", "住宿", "300", "2");
		VM004_2BillActivity list = screen.get();
		ListView rows = billList(list);

		click(list, R.id.relative_right);
		waitForToast("分享成功");
		// The launching toast is checked after the share toast, through the toasts shown so far.
		assertTrue(ShadowToast.showedToast("正在启动,请稍候···"));

		row(rows, "古城客栈").findViewById(R.id.editItem).performClick();
		VM004_3BillActivity edit = next(list, VM004_3BillActivity.class);
		// 300 times 2 gives 600.0; a count of 3 then gives 900.0.
		assertEquals("600.0", text(edit, R.id.totalPriceEt));
		type(edit, R.id.numberEt, "3");
		assertEquals("900.0", text(edit, R.id.totalPriceEt));
		click(edit, R.id.commitBtn);
		waitToClose(edit, "操作成功。");

		// Pausing and resuming the list makes it show the edited bill's 900.0.
		screen.pause().resume();
		settle();
		assertTrue(rowTexts(rows).toString(), texts(row(rows, "古城客栈")).contains("900.0"));
		assertTrue(BelroniaUserDBManager.getInstance().queryNoSyncTripBillBean().isEmpty());
	}

	@Test
	public void theTotalFollowsPriceAndCountAndADraftNeedsWhatANewBillNeeds() {
		MainActivity main = loginPhone(TRIP_PHONE);
		ActivityController<VM004_1BillActivity> first = openToolScreen(main, "记账", VM004_1BillActivity.class);
		VM004_1BillActivity form = first.get();
		waitUntil("the form's date", () -> text(form, R.id.dataEt).length() > 0);
		type(form, R.id.unitPriceEt, "2.5");
		type(form, R.id.numberEt, "4");
		assertEquals("10.0", text(form, R.id.totalPriceEt));
		type(form, R.id.unitPriceEt, "-1");
		// A price of -1 is refused and the field keeps 2.5.
		assertEquals("2.5", text(form, R.id.unitPriceEt));
		type(form, R.id.numberEt, "0.5");
		// A fractional count is taken: 2.5 times 0.5 gives 1.25.
		assertEquals("1.25", text(form, R.id.totalPriceEt));
		// left without a name: kept as a draft, which the next visit brings back
		first.pause().stop().destroy();

		// The next visit restores the draft's price and total.
		VM004_1BillActivity again = openTool(main, "记账", VM004_1BillActivity.class);
		waitUntil("the draft", () -> text(again, R.id.unitPriceEt).equals("2.5"));
		assertEquals("1.25", text(again, R.id.totalPriceEt));
		click(again, R.id.commitBtn);
		// Without a name the commit is refused, and nothing unsynced is stored.
		assertEquals("请选择记账名目", toast());
		settle();
		assertTrue(BelroniaUserDBManager.getInstance().queryNoSyncTripBillBean().isEmpty());
	}

	@Test
	public void aSecondBillOfTheDayIsAddedToTheSameTripAndSyncsItself() {
		MainActivity main = loginPhone(TRIP_PHONE);
		VM004_2BillActivity list = commitBill(openTool(main, "记账", VM004_1BillActivity.class),
				"泸沽湖湖景房", "住宿", "420", "1").get();
		List<View> all = rows(billList(list));
		// The add button sits on the list's last row; its click finishes the list and starts a new
		// form.
		all.get(all.size() - 1).findViewById(R.id.addBillBtn).performClick();
		assertTrue(list.isFinishing());

		VM004_2BillActivity after = commitBill(next(list, VM004_1BillActivity.class), "晚饭", "餐饮", "80", "1").get();
		ListView rows = billList(after);
		// The second bill lands in the same trip, whose list then shows both bills.
		assertEquals("丽江五日游", text(after, R.id.left));
		row(rows, "泸沽湖湖景房");
		row(rows, "晚饭");
		assertTrue(BelroniaUserDBManager.getInstance().queryNoSyncTripBillBean().isEmpty());
	}
}
