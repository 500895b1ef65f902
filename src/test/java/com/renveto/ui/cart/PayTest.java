/*
 * Drives payment from the confirm screen and from the pay screen through balance, Alipay, WeChat
 * and bank card against the backend. Each test checks the result screen's intent and what the
 * backend store holds afterwards. setUp resets the static state of PayTask and BasePayActivity,
 * which would otherwise carry over between tests. checkout reaches PayCheckActivity from the cart
 * with self-pickup, and payScreen stores unpaid order 7701 and opens PayActivity for it. result
 * waits for PayResultActivity and checks its message and success flag. User 1's balance is 100.00
 * in these tests.
 */
package com.renveto.ui.cart;

import static com.renveto.ui.cart.Screen.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.elsanex.app.android.R;
import com.elsanex.app.android.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renveto.bean.Order;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.my.coupon.Coupon4CartCheckActivity;
import com.renveto.ui.my.order.OrderTabActivity;
import com.renveto.ui.wallet.recharge.RechargeActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenbevio.secure.model.PayResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.bank.util.SessionManager;
import stubs.backend.Store;

/** Confirm order, pay an order by balance / Alipay / WeChat / bank card, the result page, recharge. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	@Before
	public void setUp() {
		freshStart();
		// The Alipay task is set to answer unpaid, and lastOrderInfo is cleared so a test can tell
		// whether Alipay was called at all.
		PayTask.answerPaidForTest(false);
		PayTask.lastOrderInfo = null;
		// The WeChat callback sets the static payPending, so it is cleared here or it would affect
		// the next test.
		BasePayActivity.payPending = false;
	}

	@After
	public void tearDown() {
		drain();
	}

	/** From the cart: all selected, self-pickup with a phone, 结算; the confirm screen once priced. */
	private static PayCheckActivity checkout() {
		CartActivity cart = CartTest.openCart(1);
		((CheckBox) cart.findViewById(R.id.messageCb)).setChecked(true);
		((EditText) cart.findViewById(R.id.phoneEt)).setText("13900000000");
		cart.findViewById(R.id.confirmTv).performClick();
		PayCheckActivity p = Robolectric.buildActivity(PayCheckActivity.class, started(cart, PayCheckActivity.class)).setup().get();
		// The screen counts as priced once amountTv shows an amount and the balance line shows
		// 100.00.
		TestServers.await(() -> tv(p, R.id.amountTv).startsWith("￥") && tv(p, R.id.usermoneyTv).contains("100.00"));
		layout(p);
		return p;
	}

	private static String tv(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** An unpaid order of user 1 on the backend, and the screen that pays it (balance loaded). */
	private static PayActivity payScreen(String total) {
		JsonObject o = new JsonObject();
		o.addProperty("OrderId", "7701");
		// The prefix and the id joined give 202601017701, which the pay screen shows and Alipay's
		// out_trade_no carries.
		o.addProperty("OrderSn", "20260101" + "7701");
		o.addProperty("UserId", "1");
		o.addProperty("OrderStatus", "0");
		o.addProperty("PayStatus", "0");
		o.addProperty("ShippingStatus", "0");
		o.addProperty("TotalAmount", total);
		// A single goods line with quantity 2, shown on the screen as 2 items.
		o.add("GoodsList", new Gson().toJsonTree(java.util.List.of(java.util.Map.of("GoodsName", "有机大米 5kg", "GoodsNumber", "2"))));
		TestServers.backend().store().orders.add(o);
		// The screen gets an Order bean parsed from the same JSON, while the backend keeps its own
		// object, which it updates on payment.
		Intent i = new Intent().putExtra("order", new Gson().fromJson(o, Order.class));
		PayActivity p = Robolectric.buildActivity(PayActivity.class, i).setup().get();
		// The confirm button turns on once the balance has loaded.
		TestServers.await(() -> p.findViewById(R.id.confirmTv).isEnabled());
		assertEquals("订单号：202601017701", tv(p, R.id.usernameTv));
		assertEquals("数量：2件", tv(p, R.id.areaTv));
		return p;
	}

	private static JsonObject order7701() {
		return Store.find(TestServers.backend().store().orders, "OrderId", "7701");
	}

	private static Intent result(android.app.Activity from, boolean ok, String msg) {
		Intent i = awaitStarted(from, PayResultActivity.class);
		assertEquals(msg, i.getStringExtra("msg"));
		// The default given is the opposite of ok, so a missing isok extra fails the check instead
		// of passing by default.
		assertEquals(ok, i.getBooleanExtra("isok", !ok));
		return i;
	}

	@Test
	public void confirmOrderWithCouponPaysByBalanceAndShowsResult() {
		putInCart("101", "1011", 1);
		PayCheckActivity p = checkout();
		// The rice alone is 69.00.
		assertEquals("￥69.00", tv(p, R.id.amountTv));
		assertEquals("优惠券(1张可用)", tv(p, R.id.couponTv)); // the expired 新人券 is not offered
		p.findViewById(R.id.couponLL).performClick();
		Coupon4CartCheckActivity c = Robolectric.buildActivity(Coupon4CartCheckActivity.class, started(p, Coupon4CartCheckActivity.class)).setup().get();
		layout(c);
		ListView coupons = c.findViewById(R.id.ptrLv);
		coupons.performItemClick(coupons.getChildAt(0), 0, 0);
		assertEquals("￥10.00", tv(p, R.id.couponMoneyTv));
		// The first coupon takes 10.00 off: 69.00 - 10.00 = 59.00.
		assertEquals("￥59.00", tv(p, R.id.amountTv));
		p.findViewById(R.id.usermoneyTv).performClick(); // balance
		p.findViewById(R.id.confirmTv).performClick();
		assertEquals("确定支付 ？", dialogText());
		dialogOk();
		Intent i = result(p, true, "支付成功");
		JsonObject order = TestServers.backend().store().orders.get(0);
		assertEquals("1", str(order, "PayStatus"));
		assertEquals("59.00", str(order, "TotalAmount"));
		// 100.00 - 59.00 = 41.00 is left, the order is stored at the discounted total, and the
		// paid lines leave the cart.
		assertEquals("41.00", str(user(), "UserMoney"));
		assertTrue(TestServers.backend().store().carts.get("1").isEmpty());

		PayResultActivity r = Robolectric.buildActivity(PayResultActivity.class, i).setup().get();
		assertEquals("支付成功", tv(r, R.id.msgTv));
		r.findViewById(R.id.confirmTv).performClick();
		started(r, OrderTabActivity.class);
		// The result screen's button opens the order list and finishes itself.
		assertTrue(r.isFinishing());
	}

	@Test
	public void giftsOfAnOfferGoIntoTheOrder() {
		putInCart("108", "1081", 2); // 176.00 reaches 滋补满送 (99)
		PayCheckActivity p = checkout();
		p.findViewById(R.id.confirmTv).performClick();
		// Confirming before a gift is chosen stops at this dialog, and its OK leads to choosing
		// one.
		assertEquals("满送活动还有未选择的礼物", dialogText());
		dialogOk(); // 去选择
		// The offer's row is two parents up from its label text, and clicking it opens the gift
		// dialog.
		View row = (View) text(p.getWindow().getDecorView(), "滋补满送").getParent().getParent();
		row.performClick();
		Dialog gifts = ShadowDialog.getLatestDialog();
		layout(gifts.getWindow().getDecorView());
		ListView list = gifts.findViewById(R.id.myListView);
		list.getChildAt(0).performClick();
		gifts.findViewById(R.id.confirmTv).performClick();
		idle();
		assertFalse(gifts.isShowing());
		assertTrue(Screen.shows(p.getWindow().getDecorView(), "已选1件"));
		p.findViewById(R.id.confirmTv).performClick(); // WeChat (default): not installed here
		result(p, false, "请求微信支付失败");
		JsonObject order = TestServers.backend().store().orders.get(0);
		// Even though payment fails, the order is created with the gift in its goods at the full
		// 176.00, that is 2 × 88.00, and the gift adds nothing.
		assertTrue(order.get("GoodsList").toString().contains("[赠品] 蜂蜜小样"));
		assertEquals("176.00", str(order, "TotalAmount"));
	}

	@Test
	public void payOrderByBalanceMovesTheMoney() {
		PayActivity p = payScreen("59.00");
		p.findViewById(R.id.usermoneyTv).performClick();
		p.findViewById(R.id.confirmTv).performClick();
		dialogOk(); // 确定支付 ？
		result(p, true, "支付成功");
		assertEquals("1", str(order7701(), "PayStatus"));
		// 100.00 - 59.00 leaves 41.00.
		assertEquals("41.00", str(user(), "UserMoney"));
	}

	@Test
	public void balanceShortIsRefused() {
		PayActivity p = payScreen("150.00"); // balance 100
		p.findViewById(R.id.usermoneyTv).performClick();
		p.findViewById(R.id.confirmTv).performClick();
		// Here the screen compares the balance it shows with the total before asking the backend.
		assertEquals("余额不足，立即充值？", dialogText());
		dialogOk();
		started(p, RechargeActivity.class);

		// the balance shown was enough, but it is gone when paying: the backend refuses
		PayActivity q = payScreen("59.00");
		q.findViewById(R.id.usermoneyTv).performClick();
		// The balance is lowered only on the backend after the screen showed 100.00, so the
		// backend refuses while the order stays unpaid and the money unchanged.
		user().addProperty("UserMoney", "10.00");
		q.findViewById(R.id.confirmTv).performClick();
		dialogOk(); // 确定支付 ？
		result(q, false, "账户余额不足，请先充值");
		assertEquals("0", str(order7701(), "PayStatus"));
		assertEquals("10.00", str(user(), "UserMoney"));
	}

	@Test
	public void alipayAnswersUnpaidAndTheScreenShowsFailure() {
		PayActivity p = payScreen("59.00");
		p.findViewById(R.id.pay4Alipay).performClick();
		p.findViewById(R.id.confirmTv).performClick();
		result(p, false, "订单支付失败");
		// The order text sent to Alipay carries the order number as out_trade_no.
		assertTrue(PayTask.lastOrderInfo.contains("out_trade_no=\"202601017701\""));
		assertEquals("0", str(order7701(), "PayStatus"));
	}

	@Test
	public void wechatNotInstalledFailsAndItsCallbackIsShown() {
		PayActivity p = payScreen("59.00");
		p.findViewById(R.id.confirmTv).performClick(); // WeChat is the default method
		result(p, false, "请求微信支付失败");

		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
		PayResp resp = new PayResp();
		resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
		// The WeChat callback activity gets a user-cancel response, finishes, and sets the static
		// payPending.
		entry.onResp(resp);
		assertTrue(entry.isFinishing() && BasePayActivity.payPending);
		PayActivity back = Robolectric.buildActivity(PayActivity.class, p.getIntent()).setup().get();
		// A pay screen rebuilt from the same intent picks up that pending result and shows the
		// cancel.
		result(back, false, "用户已取消");
	}

	@Test
	public void bankCardStartsThePaySdkAndItsResultComesBack() {
		PayActivity p = payScreen("59.00");
		p.findViewById(R.id.pay4LL).performClick();
		p.findViewById(R.id.confirmTv).performClick();
		Intent sdk = awaitStarted(p, com.zenbevio.secure.activity.BaseActivity.class);
		String key = sdk.getStringExtra(com.zenbevio.secure.activity.BaseActivity.EXTRA_SESSION);
		// The SDK gets a session key extra, and its pay context holds the order amount.
		assertEquals("59.00", SessionManager.getPayContext(key).getUserInfo().amount);
		SessionManager.getPayContext(key).notifyResult(new PayResult("{'ret_code':'1008','ret_msg':'银行卡号无效'}"));
		// The failure comes back to the pay screen as ret_msg followed by the ret_code.
		result(p, false, "银行卡号无效，交易状态码:1008");
	}

	@Test
	public void rechargeByWechatFailsAndByBankCardGoesToTheSdk() {
		// A need of 50 presets the recharge amount to 50.
		Intent i = new Intent().putExtra("need", 50);
		RechargeActivity r = Robolectric.buildActivity(RechargeActivity.class, i).setup().get();
		assertEquals("充值：￥50", tv(r, R.id.totalTv));
		r.findViewById(R.id.confirmTv).performClick();
		assertEquals("确定充值50元?", dialogText());
		dialogOk();
		// WeChat is the default and is not installed, so the failure shows as a dialog here rather
		// than as a result screen.
		TestServers.await(() -> dialogText().equals("请求微信支付失败"));
		r.findViewById(R.id.pay4LL).performClick();
		r.findViewById(R.id.confirmTv).performClick();
		dialogOk();
		awaitStarted(r, com.zenbevio.secure.activity.BaseActivity.class);
		assertNull(PayTask.lastOrderInfo); // not Alipay's path
		assertEquals(3, mine("Recharges").size());
	}
}
