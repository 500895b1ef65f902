/*
 * Robolectric tests of the goods list screens. Each test builds one activity with an "id" extra
 * and reads its data from the seeded test backend. The category test adds goods to the store, then
 * pages the grid by dragging it up, until a toast reports that no more data exists. It also drives
 * one cell's click, buy and cart buttons against the backend cart of user "1". Other tests check
 * the item counts of the micro page and the goods group, and the label shown for each state of a
 * flash sale item.
 */
package com.renveto.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.elsanex.app.android.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.renveto.bean.Goods;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.cart.CartActivity;
import com.renveto.ui.home.wei.GoodsGroupActivity;
import com.renveto.ui.home.wei.GoodsListActivity;
import com.renveto.ui.home.wei.SecKillActivity;
import com.renveto.ui.home.wei.WeiActivity;
import com.renveto.ui.pro.pro.GoodsDetailActivity;
import com.renveto.view.MyGridView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Micro page, goods by category (paging), goods group, flash sale, and the goods cell actions. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListsTest {

	@Before
	public void setUp() {
		TestServers.reset();
	}

	/**
	 * The class argument is not used; every screen gets the same "id" and "name" ("N") extras.
	 */
	private static Intent extras(Class<?> cls, String id) {
		return new Intent().putExtra("id", id).putExtra("name", "N");
	}

	/**
	 * Waits until the grid has an adapter and returns it; the tests then keep polling this same
	 * adapter object for its count.
	 */
	private static ListAdapter gridOf(android.app.Activity a) {
		PullToRefreshGridView ptr = a.findViewById(R.id.ptrGv);
		TestServers.await(() -> ptr.getRefreshableView().getAdapter() != null);
		return ptr.getRefreshableView().getAdapter();
	}

	@Test
	public void microPage() {
		WeiActivity a = Robolectric.buildActivity(WeiActivity.class, extras(WeiActivity.class, "1")).setup().get();
		MyGridView first = a.findViewById(R.id.myGridView);
		TestServers.await(() -> first.getAdapter() != null);
		// Micro page "1" must show four entries in the first grid and two in the second, and its
		// ad block must be visible.
		assertEquals(4, first.getAdapter().getCount());
		assertEquals(2, ((MyGridView) a.findViewById(R.id.myGridView2)).getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.homePartAd).getVisibility());
	}

	@Test
	public void goodsByCategoryPagesAndCellActions() {
		List<JsonObject> goods = TestServers.backend().store().goods;
		// Adds 20 copies of the first seeded goods, with ids "500" to "5019", all in category
		// "11". The category then holds 21 goods, so the first page shows 20 and the second page
		// appends 1.
		for (int i = 0; i < 20; i++) {
			JsonObject g = goods.get(0).deepCopy();
			g.addProperty("GoodsId", "50" + i);
			g.addProperty("CategoryId", "11");
			goods.add(g);
		}
		// Logging in is needed because the cell actions write to the backend cart of user "1".
		TestServers.login();
		GoodsListActivity a = Robolectric.buildActivity(GoodsListActivity.class, extras(GoodsListActivity.class, "11")).setup().get();
		ListAdapter grid = gridOf(a);
		TestServers.await(() -> grid.getCount() == 20);
		PullToRefreshGridView ptr = a.findViewById(R.id.ptrGv);
		Ui.pullUp(ptr);
		TestServers.await(() -> grid.getCount() == 21); // page 2 appended
		// Moves the test clock on 600 ms before the second pull-up.
		TestServers.advance(600);
		Ui.pullUp(ptr);
		// The third page comes back empty, so the only sign is the toast, and the count stays at
		// 21.
		TestServers.await(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(21, grid.getCount());

		GridView gv = ptr.getRefreshableView();
		// With a null convertView the adapter builds a fresh cell outside the grid, so its click
		// handlers can be driven directly.
		View cell = grid.getView(0, null, gv);
		cell.performClick();
		assertEquals(((Goods) grid.getItem(0)).getGoodsId(),
				((Goods) Ui.started(a, GoodsDetailActivity.class).getSerializableExtra("goods")).getGoodsId());
		// The buy button opens the spec dialog; its add-to-cart button creates the cart line with
		// quantity 1.
		cell.findViewById(R.id.buyTv).performClick(); // spec dialog, add to cart
		ShadowDialog.getLatestDialog().findViewById(R.id.selectCartTv).performClick();
		TestServers.await(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", TestServers.backend().store().carts.get("1").get(0).get("GoodsNumber").getAsString());
		// The cart button opens the same spec dialog; buy-now raises the same cart line to 2 and
		// then starts CartActivity.
		cell.findViewById(R.id.cartIv).performClick(); // spec dialog, buy now
		ShadowDialog.getLatestDialog().findViewById(R.id.selectBuyTv).performClick();
		TestServers.await(() -> TestServers.backend().store().carts.get("1").get(0).get("GoodsNumber").getAsString().equals("2"));
		// peek leaves the intent in the queue, so Ui.started can still consume it and check its
		// class.
		TestServers.await(() -> org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity() != null);
		Ui.started(a, CartActivity.class);
	}

	@Test
	public void goodsGroup() {
		GoodsGroupActivity a = Robolectric.buildActivity(GoodsGroupActivity.class, extras(GoodsGroupActivity.class, "1")).setup().get();
		ListAdapter grid = gridOf(a);
		// Group "1" holds two goods, and the first must be the seeded tea.
		TestServers.await(() -> grid.getCount() == 2);
		assertEquals("高山绿茶 250g", ((Goods) grid.getItem(0)).getGoodsName());
	}

	@Test
	public void flashSaleLabels() {
		SecKillActivity a = Robolectric.buildActivity(SecKillActivity.class, extras(SecKillActivity.class, "1")).setup().get();
		ListAdapter grid = gridOf(a);
		// The three seeded flash-sale items come back in the order ongoing, preview, ended, and
		// the views are built by position in that order.
		TestServers.await(() -> grid.getCount() == 3);
		GridView gv = ((PullToRefreshGridView) a.findViewById(R.id.ptrGv)).getRefreshableView();
		View ongoing = grid.getView(0, null, gv), preview = grid.getView(1, null, gv), ended = grid.getView(2, null, gv);
		assertEquals(View.VISIBLE, ongoing.findViewById(R.id.secKillTv).getVisibility());
		// An ongoing item shows its flash-sale label and hides the time row; the other two items
		// show state text in that time row instead.
		assertEquals(View.GONE, ongoing.findViewById(R.id.secKillTimeLL).getVisibility());
		assertTrue(((TextView) preview.findViewById(R.id.secKillTimeTv)).getText().toString().startsWith("秒杀预告"));
		assertEquals("秒杀已结束", ((TextView) ended.findViewById(R.id.secKillTimeTv)).getText().toString());
		ongoing.performClick();
		// Clicking the ongoing item opens its detail with product_id "1031".
		assertEquals("1031", Ui.started(a, GoodsDetailActivity.class).getStringExtra("product_id"));
	}
}
