/*
 * Pays an order through the pay dialog after a quick register. Tests steer pages by the index of
 * TextViews on the current page of the container's view stack. The result page shows the server's
 * order state, and the game hears payError or paySuccess once the result button closes the dialog.
 * Back pops one page, and back on the main page cancels.
 */
package com.c3733.sdk.core.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.c3733.sdk.GameSDK;
import com.c3733.sdk.SdkTestCase;
import com.c3733.sdk.core.pay.view.PayMainView;
import com.c3733.sdk.core.pay.view.PayResultView;
import com.c3733.sdk.core.util.ViewStack;
import com.c3733.sdk.params.PayParams;

import org.junit.Before;
import org.junit.Test;

public class PayTest extends SdkTestCase {

	private PayContainerView container;

	@Before
	public void login() throws Exception {
		init(APPID);
		register("payer", "pw");
		events.clear();
	}

	private void pay() {
		PayParams params = new PayParams();
		params.orderId = "order1";
		params.productName = "60钻石";
		params.amount = 6;
		GameSDK.defaultSDK().pay(activity, params);
		// Either a callback, such as the refusal without a session, or a shown pay container ends
		// the wait; container is set only in the second case.
		waitUntil(() -> !events.isEmpty() || !find(latestDialogView(), PayContainerView.class).isEmpty());
		if (events.isEmpty()) {
			container = find(latestDialogView(), PayContainerView.class).get(0);
		}
	}

	private View page() {
		return ((ViewStack) field(container, "viewStack")).getCurrentView();
	}

	private void clickButton(int index) throws Exception {
		find(page(), TextView.class).get(index).performClick();
	}

	/** Main page, a pay way on the cashier, then the result page's button. */
	private String payThroughTheResultPage() throws Exception {
		pay();
		// Index 2 on the main page and then index 1 on the cashier are the buttons pressed; these
		// indexes follow the TextView layout order.
		clickButton(2);
		clickButton(1);
		// Waits past the querying text so the state read next is the server's answer.
		waitUntil(() -> page() instanceof PayResultView && !"正在查询订单...".equals(find(page(), TextView.class).get(0).getText().toString()));
		String state = find(page(), TextView.class).get(0).getText().toString();
		clickButton(1);
		assertFalse(((Dialog) field(container, "dialog")).isShowing());
		return state;
	}

	@Test
	public void anUnpaidOrderTellsTheGameOfTheFailure() throws Exception {
		assertEquals("未支付", payThroughTheResultPage());
		assertEquals("[payError 支付失败]", events.toString());
	}

	@Test
	public void anOrderSetPaidTellsTheGameOfTheSuccess() throws Exception {
		server.setPaid("order1");
		assertEquals("支付成功", payThroughTheResultPage());
		assertEquals("[paySuccess 支付成功]", events.toString());
	}

	@Test
	public void theMainPageShowsTheOrderAndBackPopsThenCancels() throws Exception {
		pay();
		assertEquals("商品：60钻石", find(page(), TextView.class).get(0).getText().toString());
		// An amount of 6 is shown with two decimals.
		assertEquals("金额：6.00元", find(page(), TextView.class).get(1).getText().toString());
		clickButton(2);
		Dialog dialog = field(container, "dialog");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back only pops to the main page, returns true and adds no event.
		assertTrue(container.onKey(dialog, KeyEvent.KEYCODE_BACK, back));
		assertTrue(page() instanceof PayMainView);
		assertNotNull(page().getAnimation());
		assertTrue(events.isEmpty());
		container.onKey(dialog, KeyEvent.KEYCODE_BACK, back);
		assertEquals("[payCancel]", events.toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void payWithoutASessionIsRefused() {
		GameSDK.defaultSDK().logout();
		pay();
		assertEquals("[payError 请先登录]", events.toString());
	}

}
