/*
 * Robolectric tests open the goods detail screen for seeded goods ids, with a reset backend and a
 * login. They drive its voucher strip, specification dialog, retail price dialogs, flash sale
 * blocks, gallery, share and video. open waits for the name field to fill, which marks the detail
 * load as done. cart reads user 1's cart from the backend store, so additions can be checked
 * there.
 */
package com.renveto.ui.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.elsanex.app.android.R;
import com.google.gson.JsonObject;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.cart.CartActivity;
import com.renveto.ui.home.Ui;
import com.renveto.ui.my.voucher.GoodsLibTabActivity;
import com.renveto.ui.pro.pro.GoodsDetailActivity;
import com.renveto.ui.pro.pro.GoodsVideoActivity;
import telvovio.view.album.MyPreActivity2;
import antistatic.spinnerwheel.AbstractWheel;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Goods detail: vouchers, spec dialog (add to cart / buy now), retail price, flash sale, video. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

	@Before
	public void setUp() {
		TestServers.reset();
		TestServers.login();
	}

	private static GoodsDetailActivity open(String goodsId) {
		GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent().putExtra("id", goodsId)).setup().get();
		TextView name = a.findViewById(R.id.nameTv);
		// An empty name means the detail data has not arrived yet. Every test relies on this wait
		// before touching other views.
		TestServers.await(() -> name.getText().length() > 0);
		return a;
	}

	private static List<JsonObject> cart() {
		// Carts are keyed by user id; these assertions treat 1 as the logged-in user.
		return TestServers.backend().store().carts.get("1");
	}

	/**
	 * Goods 102 shows two vouchers, and the first opens the goods library for voucher 301 in mode
	 * 1. In the spec dialog the first tag sets the chosen option on both the dialog and the page.
	 * Plus raises the count from 1 to 2, then the quantity dialog sets 3, so product 1021 goes
	 * into the cart with 3.
	 */
	@Test
	public void vouchersSpecDialogCartAndBuy() {
		GoodsDetailActivity a = open("102");
		ViewGroup vouchers = a.findViewById(R.id.voucherListLL);
		TestServers.await(() -> vouchers.getChildCount() == 2);
		vouchers.getChildAt(0).performClick();
		Intent lib = Ui.started(a, GoodsLibTabActivity.class);
		assertEquals("301", lib.getStringExtra("id"));
		assertEquals(1, lib.getIntExtra("mode", 0));

		a.findViewById(R.id.cartTv).performClick();
		// Held in a variable because later dialogs, such as the quantity input, take over as the
		// latest dialog.
		Dialog spec = ShadowDialog.getLatestDialog();
		ViewGroup tags = spec.findViewById(R.id.tagLayout);
		assertEquals(2, tags.getChildCount());
		tags.getChildAt(0).performClick();
		assertEquals("罐装,250g", ((TextView) spec.findViewById(R.id.selectAttrTv)).getText().toString());
		assertEquals("罐装,250g", ((TextView) a.findViewById(R.id.selectTv)).getText().toString());
		spec.findViewById(R.id.addIv).performClick();
		assertEquals("2", ((TextView) spec.findViewById(R.id.numberTv)).getText().toString());
		spec.findViewById(R.id.numberTv).performClick(); // quantity dialog
		Dialog qty = ShadowDialog.getLatestDialog();
		((EditText) qty.findViewById(R.id.inputEt)).setText("3");
		qty.findViewById(R.id.confirmTv).performClick();
		spec.findViewById(R.id.selectCartTv).performClick();
		TestServers.await(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1021", cart().get(0).get("ProductId").getAsString());
		assertEquals("3", cart().get(0).get("GoodsNumber").getAsString());

		a.findViewById(R.id.buyTv).performClick();
		// Buy now reuses the spec dialog through its selectBuyTv button. It must finish the page
		// and open CartActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.selectBuyTv).performClick();
		TestServers.await(() -> a.isFinishing());
		Ui.started(a, CartActivity.class);
	}

	@Test
	public void galleryAndShare() {
		GoodsDetailActivity a = open("101");
		ViewGroup gallery = a.findViewById(R.id.demo_slider_banner);
		ViewPager pager = null;
		// The pager is found by its type among the banner's children.
		for (int i = 0; i < gallery.getChildCount(); i++)
			if (gallery.getChildAt(i) instanceof ViewPager) pager = (ViewPager) gallery.getChildAt(i);
		// Goods 101's gallery adapter reports Integer.MAX_VALUE pages. Tapping a page opens the
		// preview with both image URLs, and the right title text shows the share dialog.
		assertEquals(Integer.MAX_VALUE, pager.getAdapter().getCount());
		pager.getChildAt(0).performClick();
		assertEquals(2, Ui.started(a, MyPreActivity2.class).getStringArrayListExtra("urls").size());
		a.titleBar.rightTextView.performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void retailPrice() {
		// Goods 102 shows the price change button. Entering 95 on the first row must store 95.00
		// for product 1021 under user 1 in _salerPrices.
		GoodsDetailActivity a = open("102");
		assertEquals(View.VISIBLE, a.findViewById(R.id.changeTv).getVisibility());
		a.findViewById(R.id.changeTv).performClick();
		ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.myListView);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.amountTv).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.inputEt)).setText("95");
		input.findViewById(R.id.confirmTv).performClick();
		TestServers.await(() -> "调价成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject prices = TestServers.backend().store().area("home").getAsJsonObject("_salerPrices").getAsJsonObject("1");
		assertEquals("95.00", prices.get("1021").getAsString());

		a.findViewById(R.id.changeTv).performClick(); // one-key: a 50 % share of the margin
		ShadowDialog.getLatestDialog().findViewById(R.id.oneKeyTv).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((AbstractWheel) picker.findViewById(R.id.wheel00)).setCurrentItem(50);
		picker.findViewById(R.id.bt_confirm).performClick();
		// Reads the same prices object fetched above, so this relies on the store updating that
		// object in place.
		TestServers.await(() -> "108.00".equals(prices.get("1021").getAsString()));
		assertEquals("203.00", prices.get("1022").getAsString());
	}

	@Test
	public void flashSaleAndVideo() {
		// Goods 103 shows an active flash sale at 29.90.
		GoodsDetailActivity a = open("103");
		assertEquals(View.VISIBLE, a.findViewById(R.id.secKillLL).getVisibility());
		assertEquals("￥29.90", ((TextView) a.findViewById(R.id.secKillAmountTv)).getText().toString());

		// With product_id 1022 the page preselects that product's spec and price, and shows the
		// block for a coming sale.
		GoodsDetailActivity p = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent().putExtra("id", "102").putExtra("product_id", "1022")).setup().get();
		TestServers.await(() -> ((TextView) p.findViewById(R.id.selectTv)).getText().length() > 0);
		assertEquals("礼盒,500g", ((TextView) p.findViewById(R.id.selectTv)).getText().toString());
		assertEquals("￥168.00", ((TextView) p.findViewById(R.id.amountTv)).getText().toString()); // that product's price
		assertEquals(View.VISIBLE, p.findViewById(R.id.secKillPreTimeLL).getVisibility()); // flash sale to come

		GoodsDetailActivity v = open("106");
		assertEquals(View.VISIBLE, v.findViewById(R.id.videoIv).getVisibility());
		v.findViewById(R.id.videoIv).performClick();
		// When no activity has started yet, a network confirm dialog stands in the way, so it is
		// confirmed first.
		if (shadowOf(v).peekNextStartedActivity() == null) // not on WiFi: confirm first
			ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
		Intent video = Ui.started(v, GoodsVideoActivity.class);
		GoodsVideoActivity player = Robolectric.buildActivity(GoodsVideoActivity.class, video).setup().get();
		// Goods 106's video must be playing once the player has been set up.
		assertTrue(((VideoView) player.findViewById(R.id.videoView)).isPlaying());
	}
}
