package app.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.elsanex.app.android.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renveto.bean.Order;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.cart.PayActivity;
import com.renveto.ui.cart.PayResultActivity;
import com.zenbevio.secure.ui.BankCardStrings;
import com.zenbevio.secure.ui.ViewIds;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.bank.dialog.CountdownTimer;
import stubs.backend.Store;

/**
 * Jobs: the result reaches the app — checkout's bank-card method opens the SDK, the user pays with a
 * new card, the gateway answers unpaid and the app's result page says not paid; the user's next
 * order is paid with the card bound then (the SDK offers it and asks for the SMS code).
 */
public class CheckoutBankCardTest extends PayTestBase {
	/** Checkout of a new unpaid order of the logged-in user, with the bank-card method confirmed. */
	PayActivity checkout(String orderId) {
		JsonObject o = new JsonObject();
		o.addProperty("OrderId", orderId);
		o.addProperty("OrderSn", "20260101" + orderId);
		o.addProperty("UserId", "1");
		o.addProperty("OrderStatus", "0");
		o.addProperty("PayStatus", "0");
		o.addProperty("TotalAmount", "59.00");
		o.add("GoodsList", new Gson().toJsonTree(java.util.List.of(java.util.Map.of("GoodsName", "大米", "GoodsNumber", "1"))));
		TestServers.backend().store().orders.add(o);
		Intent i = new Intent().putExtra("order", new Gson().fromJson(o, Order.class));
		PayActivity checkout = Robolectric.buildActivity(PayActivity.class, i).setup().get();
		await(() -> checkout.findViewById(R.id.confirmTv).isEnabled());
		checkout.findViewById(R.id.pay4LL).performClick();
		checkout.findViewById(R.id.confirmTv).performClick();
		awaitNext(checkout);
		return checkout;
	}

	static void assertUnpaidResultPage(PayActivity checkout) {
		Intent result = shadowOf(checkout).getNextStartedActivity();
		assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
		assertFalse(result.getBooleanExtra("isok", true));
		assertEquals("交易未支付，交易状态码:0000", result.getStringExtra("msg"));
	}

	@Test
	public void newCardPaymentIsUnpaidThenTheNextOrderTakesTheBoundCard() {
		TestServers.login();
		PayActivity first = checkout("7801");
		awaitNext(page);
		type(ViewIds.viewId100103, "6222020000000000061");
		await(() -> view(ViewIds.viewId100106).isShown());
		type(ViewIds.viewId100111, "郑十");
		type(ViewIds.viewId100114, "11010519491231002X");
		type(ViewIds.viewId100116, "13400134001");
		click(ViewIds.smsButtonId);
		await(() -> gateway.smsCodeFor("13400134001") != null);
		type(ViewIds.smsEditTextId, gateway.smsCodeFor("13400134001"));
		click(ViewIds.buttonNextId);
		await(() -> shadowOf(first).peekNextStartedActivity() != null);
		assertUnpaidResultPage(first);
		String agreement = gateway.order("202601017801").get("agreementno").getAsString();

		// the second order: the gateway names the card bound above, the SDK pays with it after the SMS code
		PayActivity second = checkout("7802");
		await(() -> dialog() instanceof CountdownTimer && dialog().isShowing() && gateway.smsCodeFor("13400134001") != null);
		Dialog sms = dialog();
		typeIn(sms, ViewIds.smsEditTextId, gateway.smsCodeFor("13400134001"));
		clickText(sms.getWindow().getDecorView(), BankCardStrings.confirm);
		await(() -> shadowOf(second).peekNextStartedActivity() != null);
		assertUnpaidResultPage(second);
		assertEquals(agreement, gateway.order("202601017802").get("agreementno").getAsString());
		assertEquals("2004", Store.str(gateway.requests().get(gateway.requests().size() - 1), "transcode"));
	}
}
