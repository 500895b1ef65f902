/*
 * Exercises the cart screen against the backend. Lines put in user 1's cart are listed by shop,
 * and quantity changes and removals are checked in the backend's cart store. Selection drives the
 * checkout button and the footer total, and checkout hands self-pickup or delivery details to
 * PayCheckActivity. Each test starts with freshStart and ends with drain. openCart uses the size
 * of CartFragment's static shop list as the sign that the cart has loaded. Because that list is
 * static, a test that opens a second cart clears it first.
 */
package com.renveto.ui.cart;

import static com.renveto.ui.cart.Screen.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elsanex.app.android.R;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.login.LoginActivity;
import com.renveto.ui.my.address.AddressActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The cart (CartFragment in CartActivity) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	@Before
	public void setUp() {
		freshStart();
	}

	@After
	public void tearDown() {
		drain();
	}

	static CartActivity openCart(int shops) {
		CartActivity a = Robolectric.buildActivity(CartActivity.class).setup().get();
		// cartShops is static, so matching its size cannot tell a fresh load from a leftover list;
		// callers that open the cart again clear it beforehand.
		TestServers.await(() -> CartFragment.cartShops.size() == shops);
		layout(a);
		return a;
	}

	private static String line(String goodsId) {
		// The backend store is read directly, giving the GoodsNumber of the line for that goods
		// id, or null once the line is removed, which the removal test waits on.
		for (com.google.gson.JsonObject l : TestServers.backend().store().carts.get("1"))
			if (goodsId.equals(str(l, "GoodsId")))
				return str(l, "GoodsNumber");
		return null;
	}

	/** The footer's total (the shop rows have a totalTv of their own). */
	private static String total(CartActivity a) {
		// The last match is taken, so this relies on the footer's totalTv coming after every shop
		// row in the list that all returns.
		List<View> l = all(a.getWindow().getDecorView(), R.id.totalTv);
		return ((TextView) l.get(l.size() - 1)).getText().toString();
	}

	/**
	 * Returns the background colour of the row holding the named goods, or 0 if no row matches;
	 * the background has to be a ColorDrawable for the cast to work.
	 */
	private static int tint(View root, String name) {
		for (View v : all(root, R.id.proLL))
			if (holds(v, name))
				return ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor();
		return 0;
	}

	@Test
	public void listsByShopChangesQuantityAndRemoves() {
		putInCart("101", "1011", 1);
		putInCart("103", "1031", 2); // on a running flash sale
		putInCart("108", "1081", 2); // 滋补满送
		// Three lines from two shops, so the cart counts as loaded at two shops.
		CartActivity a = openCart(2);
		View root = a.getWindow().getDecorView();
		assertTrue(shows(root, "仁维自营") && shows(root, "山野农庄") && shows(root, "有机大米 5kg"));
		// the flash-sale row is tinted, the gift-rule row stays white under its 满送 strip
		assertEquals(a.getResources().getColor(R.color.textcolor_red_seckill_bg), tint(root, "手工蜂蜜 500g"));
		assertEquals(a.getResources().getColor(R.color.bg_white), tint(root, "枇杷蜂蜜 1kg"));
		assertTrue(shows(root, "滋补满送"));
		// + on the rice raises it to 2
		all(root, R.id.addTv).get(0).performClick();
		// The backend's answer redraws the list, so the rows are laid out and looked up again on
		// each pass of the wait rather than kept.
		TestServers.await(() -> {
			layout(a);
			return "2".equals(((TextView) all(root, R.id.numberTv).get(0)).getText().toString());
		});
		// The stored cart line has moved to 2 as well, not only the screen.
		assertEquals("2", line("101"));
		// - on the honey (2) lowers it; at 1 it asks and removes the line
		all(root, R.id.subTv).get(2).performClick();
		TestServers.await(() -> {
			layout(a);
			return "1".equals(((TextView) all(root, R.id.numberTv).get(2)).getText().toString());
		});
		// At quantity 1 the minus button asks to remove the line instead of going down to 0.
		all(root, R.id.subTv).get(2).performClick();
		assertEquals("移除\"手工蜂蜜 500g\"?", dialogText());
		dialogOk();
		// Only the 103 honey is removed; the 108 line under the gift offer stays.
		TestServers.await(() -> line("103") == null && line("108") != null);
	}

	@Test
	public void selectAllClearsLinesThatWereSelectedOneByOne() {
		putInCart("101", "1011", 1);
		putInCart("102", "1021", 1);
		CartActivity a = openCart(1);
		View root = a.getWindow().getDecorView();
		TextView confirm = a.findViewById(R.id.confirmTv);
		a.findViewById(R.id.checkAll).performClick(); // clears both
		layout(a);
		all(root, R.id.proCb).get(0).performClick();
		layout(a);
		all(root, R.id.proCb).get(1).performClick();
		// Both lines were picked one by one after select-all cleared them, so the count reads 2.
		assertEquals("结算(2)", confirm.getText().toString());
		a.findViewById(R.id.checkAll).performClick();
		// Select-all with every line already selected clears them all, leaving nothing to check
		// out.
		assertFalse(confirm.isEnabled());
	}

	@Test
	public void selectsItemsAndChecksOutForSelfPickup() {
		putInCart("101", "1011", 1);
		putInCart("102", "1021", 1);
		CartActivity a = openCart(1);
		View root = a.getWindow().getDecorView();
		TextView confirm = a.findViewById(R.id.confirmTv);
		assertEquals("结算(2)", confirm.getText().toString()); // new lines start selected
		a.findViewById(R.id.checkAll).performClick();
		assertFalse(confirm.isEnabled());
		a.findViewById(R.id.checkAll).performClick();
		assertEquals("结算(2)", confirm.getText().toString());
		// Both lines give 167.00; unselecting the rice leaves 98.00, so the rice costs 167.00 -
		// 98.00 = 69.00.
		assertEquals("合计：￥167.00", total(a));
		layout(a);
		all(root, R.id.proCb).get(0).performClick(); // unselect the rice
		assertEquals("结算(1)", confirm.getText().toString());
		assertEquals("合计：￥98.00", total(a));
		((CheckBox) a.findViewById(R.id.messageCb)).setChecked(true);
		// Checking messageCb switches the order to self-pickup and shows the contact phone fields.
		assertEquals(View.VISIBLE, a.findViewById(R.id.oneselfLL).getVisibility());
		confirm.performClick();
		// Self-pickup needs a contact phone, so checking out without one only shows this dialog.
		assertEquals("请输入联系人电话", dialogText());
		dialogOk();
		((EditText) a.findViewById(R.id.phoneEt)).setText("13900000000");
		confirm.performClick();
		android.content.Intent i = started(a, PayCheckActivity.class);
		// The pickup choice and phone travel as extras.
		assertTrue(i.getBooleanExtra("is_ziti", false));
		assertEquals("13900000000", i.getStringExtra("contact_phone"));
		// The chosen lines are read from CartFragment's static selectedShops, which holds only the
		// 1021 line left selected.
		assertEquals(1, CartFragment.selectedShops.get(0).getTempList().size());
		assertEquals("1021", CartFragment.selectedShops.get(0).getTempList().get(0).ProductId);
	}

	@Test
	public void deliveryByAPickedAddressOrAskedFor() {
		putInCart("101", "1011", 1);
		CartActivity a = openCart(1);
		View root = a.getWindow().getDecorView();
		TestServers.await(() -> shows(root, "张三  13800000000")); // the default address
		a.findViewById(R.id.addressLL).performClick();
		// The picker is built from the intent the cart started, so clicking a row finishes it and
		// the cart shows the chosen address.
		AddressActivity pick = Robolectric.buildActivity(AddressActivity.class, started(a, AddressActivity.class)).setup().get();
		TestServers.await(() -> {
			layout(pick);
			return shows(pick.getWindow().getDecorView(), "文三路100号");
		});
		clickRow(pick, "文三路100号");
		assertTrue(pick.isFinishing());
		assertTrue(shows(root, "文三路100号"));
		a.findViewById(R.id.confirmTv).performClick();
		android.content.Intent i = started(a, PayCheckActivity.class);
		// The chosen address, id 202, reaches the order screen as a serializable extra.
		assertEquals("202", ((com.renveto.bean.Address) i.getSerializableExtra("address")).AddressId);
		PayCheckActivity p = Robolectric.buildActivity(PayCheckActivity.class, i).setup().get();
		TestServers.await(() -> ((TextView) p.findViewById(R.id.amountTv)).getText().toString().equals("￥79.00"));
		// The rice alone is 69.00, under the 99 threshold, so postage of 10.00 is added: 69.00 +
		// 10.00 = 79.00.
		assertEquals("￥10.00", ((TextView) p.findViewById(R.id.feePriceTv)).getText().toString()); // under 99: postage

		TestServers.backend().store().list("loginmy", "Addresses").clear();
		// Emptying the stored addresses and the static shop list lets the second cart load fresh
		// with no default address.
		CartFragment.cartShops.clear();
		CartActivity none = openCart(1);
		TestServers.await(() -> shows(none.getWindow().getDecorView(), "新增收货地址"));
		none.findViewById(R.id.confirmTv).performClick();
		// With no address, checkout asks for one and then opens the address screen.
		assertEquals("请选择收货地址", dialogText());
		dialogOk();
		started(none, AddressActivity.class);
	}

	@Test
	public void emptyCartAndLoggedOutShowTheirButtonsInBothHosts() {
		// Nothing was put in the cart, so it loads empty.
		CartActivity a = Robolectric.buildActivity(CartActivity.class).setup().get();
		TestServers.await(() -> shows(a.getWindow().getDecorView(), "您的购物车空空如也"));
		assertFalse(a.findViewById(R.id.confirmTv).isEnabled()); // nothing to check out
		click(a, "立即购物");
		// In CartActivity the shop-now button finishes the screen; in MainActivity below it
		// switches the pager to tab 0 and the activity stays.
		assertTrue(a.isFinishing());

		// the same in MainActivity's cart tab: back to the home tab
		com.renveto.ui.MainActivity m = Robolectric.buildActivity(com.renveto.ui.MainActivity.class).setup().get();
		m.findViewById(R.id.tabCartTv).performClick();
		TestServers.await(() -> {
			layout(m);
			return shows(m.getWindow().getDecorView(), "您的购物车空空如也");
		});
		click(m, "立即购物");
		assertEquals(0, ((androidx.viewpager.widget.ViewPager) m.findViewById(R.id.mainPager)).getCurrentItem());
		assertFalse(m.isFinishing());

		com.renveto.cache.CookieStore.getInstance().saveCookies(new com.renveto.cache.CookieData()); // logged out
		CartActivity b = Robolectric.buildActivity(CartActivity.class).setup().get();
		TestServers.await(() -> dialogText().equals("登录已超时，请重新登录")); // its address_list, sent without a session
		dialogCancel();
		layout(b);
		// After the session prompt is cancelled, the cart shows its login-required state with a
		// login button.
		assertTrue(shows(b.getWindow().getDecorView(), "登录后可查看购物车"));
		click(b, "立即登录");
		started(b, LoginActivity.class);
	}
}
