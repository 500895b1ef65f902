package app.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.elsanex.app.android.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renveto.bean.Order;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.cart.PayActivity;
import com.renveto.ui.cart.PayResultActivity;
import com.renveto.ui.find.Ui;
import com.renveto.ui.my.order.OrderTabActivity;
import com.renveto.view.TabBar;
import com.zenbevio.secure.ui.BankCardStrings;
import com.zenbevio.secure.ui.ViewIds;
import com.zenbevio.pay.utils.PayOrder;
import com.zenbevio.pay.utils.PayOrderHelper;
import com.zenbevio.pay.utils.Md5Signer;
import com.zenbevio.pay.utils.CardPayLauncher;
import com.zenbevio.secure.activity.BaseActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.bank.dialog.CountdownTimer;
import lib.common.core.net.RequestBuilder;
import stubs.paygate.PayGateway;

/**
 * Drives the card-pay SDK as checkout does (com.zenbevio.pay.utils.CardPayLauncher with a signed order and a
 * Handler) against the gateway stand-in started in-process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PayTestBase {
	static PayGateway gateway;
	static final String PARTNER = "201600000000001";
	static final String KEY = "merchant_md5_key";
	static int orderNo = 1;

	protected Activity shop;
	protected final List<JSONObject> results = new ArrayList<JSONObject>();
	protected String noOrder;
	/** The SDK page on top. */
	protected BaseActivity page;

	@Before
	public void startGateway() {
		TestServers.reset();
		com.zenbevio.secure.widget.CodeTimerManager.clearInstances();
		if (gateway != null) {
			gateway.stop(); // the app's user is "1" in every test: each test gets a new gateway
		}
		gateway = PayGateway.start(0);
		RequestBuilder.serverUrl = gateway.url();
		RequestBuilder.testServerUrl = gateway.testUrl();
		RequestBuilder.webUrl = gateway.webUrl();
		RequestBuilder.testWebUrl = gateway.webUrl() + "/test";
		shop = Robolectric.buildActivity(Activity.class).setup().get();
	}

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
		return payByCard(Robolectric.buildActivity(PayActivity.class, i).setup().get());
	}

	/** The seeded user's unpaid order 9001 from the order list (待付款 → 立即付款), paid with 银行卡. */
	PayActivity payFromOrderList() {
		OrderTabActivity orders = Robolectric.buildActivity(OrderTabActivity.class).setup().get();
		TestServers.await(() -> !orders.getSupportFragmentManager().getFragments().isEmpty());
		View list = orders.getSupportFragmentManager().getFragments().get(0).getView();
		((TabBar) list.findViewById(R.id.switchBar)).getChildAt(1).performClick();
		Ui.drain(orders);
		Ui.click(list, "立即付款");
		return payByCard(Robolectric.buildActivity(PayActivity.class, Ui.started(orders)).setup().get());
	}

	/** Picks 银行卡 on the pay screen and confirms; the SDK's entry page is {@link #page}. */
	PayActivity payByCard(PayActivity checkout) {
		Ui.drain(checkout); // pages started before (the login screen's permission request)
		await(() -> checkout.findViewById(R.id.confirmTv).isEnabled());
		checkout.findViewById(R.id.pay4LL).performClick();
		checkout.findViewById(R.id.confirmTv).performClick();
		awaitNext(checkout);
		return checkout;
	}

	/** The user's first card payment, on the SDK's new-card page: binds the card; the app's result page says unpaid. */
	void payWithNewCard(PayActivity checkout, String cardNo, String name, String phone) {
		awaitNext(page);
		type(ViewIds.viewId100103, cardNo);
		await(() -> view(ViewIds.viewId100106).isShown());
		type(ViewIds.viewId100111, name);
		type(ViewIds.viewId100114, "11010519491231002X");
		type(ViewIds.viewId100116, phone);
		click(ViewIds.smsButtonId);
		await(() -> gateway.smsCodeFor(phone) != null);
		type(ViewIds.smsEditTextId, gateway.smsCodeFor(phone));
		click(ViewIds.buttonNextId);
		await(() -> shadowOf(checkout).peekNextStartedActivity() != null);
		assertUnpaidResultPage(checkout);
	}

	static void assertUnpaidResultPage(PayActivity checkout) {
		Intent result = shadowOf(checkout).getNextStartedActivity();
		assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
		assertFalse(result.getBooleanExtra("isok", true));
		assertEquals("交易未支付，交易状态码:0000", result.getStringExtra("msg"));
	}

	/** Types the SMS code into the SDK's code dialog and confirms it. */
	void enterSmsCode(String phone) {
		await(() -> dialog() instanceof CountdownTimer && dialog().isShowing() && gateway.smsCodeFor(phone) != null);
		Dialog sms = dialog();
		typeIn(sms, ViewIds.smsEditTextId, gateway.smsCodeFor(phone));
		clickText(sms.getWindow().getDecorView(), BankCardStrings.confirm);
	}

	/** Starts paying an order as BasePayActivity.startZenbevioPay does; returns the entry page. */
	protected BaseActivity pay(String userId, String cardNo, String noAgree) {
		return pay(userId, cardNo, noAgree, null);
	}

	/** Same, with the session's order settings changed before the entry page starts. */
	protected BaseActivity pay(String userId, String cardNo, String noAgree,
			java.util.function.Consumer<com.zenbevio.secure.model.UserInfo2> settings) {
		PayOrder order = new PayOrder();
		noOrder = "T" + System.nanoTime() + (orderNo++);
		order.setOid_partner(PARTNER);
		order.setSign_type("MD5");
		order.setBusi_partner("101001");
		order.setNo_order(noOrder);
		order.setName_goods("测试商品");
		order.setDt_order("20261216190000");
		order.setMoney_order("12.50");
		order.setNotify_url("http://127.0.0.1/notify");
		order.setUser_id(userId);
		order.setId_type("0");
		order.setCard_no(cardNo);
		order.setNo_agree(noAgree);
		order.setSign(Md5Signer.getInstance().sign(PayOrderHelper.contentToSign(order), KEY));
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					results.add(PayOrderHelper.parseJson((String) msg.obj));
				}
			}
		};
		new CardPayLauncher().pay(PayOrderHelper.toJson(order), handler, 1, shop, false);
		if (settings != null) {
			settings.accept(app.bank.util.SessionManager.getPayContext(app.bank.util.SessionManager.getCurrentKey())
					.getUserInfo());
		}
		return next(shop);
	}

	/** Starts the SDK page the activity opened last. */
	protected BaseActivity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no page was opened", intent);
		page = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
		return page;
	}

	/** Waits until the page opened another page, and starts it. */
	protected BaseActivity awaitNext(final Activity from) {
		final Intent[] found = new Intent[1];
		await(() -> (found[0] = shadowOf(from).peekNextStartedActivity()) != null);
		return next(from);
	}

	protected void awaitResult() {
		await(() -> !results.isEmpty());
	}

	/** Idles the main looper until the condition holds (the gateway's answers arrive on it). */
	protected void await(java.util.function.BooleanSupplier condition) {
		try {
			TestServers.await(condition);
		} catch (AssertionError e) {
			System.out.println("gateway requests: " + gateway.requests() + " results " + results + " toast "
					+ org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			throw e;
		}
	}

	protected View view(int id) {
		View v = page.findViewById(id);
		assertNotNull("no view " + id + " on " + page.getPage() + " " + page.getIntent().getExtras(), v);
		return v;
	}

	protected void type(int id, String text) {
		((TextView) view(id)).setText(text);
		idle();
	}

	protected void click(int id) {
		view(id).performClick();
		idle();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Types into a view of the latest dialog. */
	protected static void typeIn(Dialog d, int id, String text) {
		((TextView) d.findViewById(id)).setText(text);
		idle();
	}

	/** Clicks the view with this text under root (a dialog's or the page's). */
	protected static void clickText(View root, String text) {
		View v = find(root, text);
		assertNotNull("no view with text " + text, v);
		v.performClick();
		idle();
	}

	static View find(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = find(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
