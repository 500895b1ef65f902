/*
 * Robolectric tests of the home tab. Each test starts MainActivity against the reset test servers.
 * One checks the home tab titles, the banner, and the search, sort and profile entries, each by
 * the activity its click starts. The other adds ads to the backend's "start" Ads list, pages the
 * ad list by scrolling to the end of each loaded page, and opens the first ad. Screens are not
 * closed after a test; every test resets the servers first.
 */
package com.renveto.ui.home;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.elsanex.app.android.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.MainActivity;
import com.renveto.ui.my.MyEditActivity;
import com.renveto.ui.pro.home.SearchListNewActivity;
import com.renveto.ui.pro.home.SortActivity;
import com.renveto.ui.pro.pro.GoodsDetailActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The home tab (HomeIndexFragment) and the ad list of one home tab (HomeListFragment). */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
	/**
	 * Set by start(); the tests use it to find views and read the activities it started.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		TestServers.reset();
	}

	private MainActivity start() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return main;
	}

	@Test
	public void bannerTabsAndEntries() {
		start();
		TabLayout tabs = main.findViewById(R.id.tabLayout);
		// The backend supplies three home tabs, the first titled "热卖".
		TestServers.await(() -> tabs.getTabCount() == 3);
		assertEquals("热卖", tabs.getTabAt(0).getText().toString());
		ViewPager bannerPager = ((ConvenientBanner<?>) main.findViewById(R.id.convenientBanner)).getViewPager();
		// The banner pages arrive asynchronously, so the test waits for the pager to have a child
		// before clicking it.
		TestServers.await(() -> bannerPager.getChildCount() > 0);

		// Clicking the first banner page must open the detail of goods "101", the seeded ad's
		// target.
		bannerPager.getChildAt(0).performClick(); // first banner ad: goods 101
		assertEquals("101", Ui.started(main, GoodsDetailActivity.class).getStringExtra("id"));
		main.findViewById(R.id.searchLL).performClick();
		Ui.started(main, SearchListNewActivity.class);
		main.findViewById(R.id.titleRightIv).performClick();
		Ui.started(main, SortActivity.class);
		main.findViewById(R.id.userLogoIv).performClick();
		Ui.started(main, MyEditActivity.class);
	}

	@Test
	public void adListPagesAndOpensAd() {
		// This is the backend's live list, so ads added here are served by later requests.
		List<JsonObject> ads = TestServers.backend().store().list("start", "Ads");
		for (int i = 0; i < 38; i++) { // with the 2 seeded: 40 = two full pages, then an empty one
			JsonObject ad = new JsonObject();
			ad.addProperty("AdId", "90" + i);
			ad.addProperty("Position", "index_cat_hot");
			ad.addProperty("AdTitle", "热卖 " + i);
			ad.addProperty("AdType", "1");
			ad.addProperty("AdValue", "102");
			ads.add(ad);
		}
		start();
		TestServers.await(() -> main.findViewById(R.id.recyclerView) != null);
		RecyclerView list = main.findViewById(R.id.recyclerView);
		TestServers.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 21); // 20 + "loading" footer
		// Scrolling to the footer position makes the list ask for page 2.
		list.scrollToPosition(20);
		TestServers.await(() -> list.getAdapter().getItemCount() == 41); // page 2 appended
		list.scrollToPosition(40);
		// Once the empty page 3 arrives, the "loading" footer row is removed, which leaves the 40
		// data rows.
		TestServers.await(() -> list.getAdapter().getItemCount() == 40); // page 3 empty: paging ends
		assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

		list.scrollToPosition(0);
		// Gives the list time to lay out after the scroll, so findViewByPosition(0) returns a
		// view.
		TestServers.advance(100);
		View row = list.getLayoutManager().findViewByPosition(0);
		row.findViewById(R.id.itemLL).performClick();
		// Row 0 is a seeded ad whose target is goods "101"; every added ad points to "102".
		assertEquals("101", Ui.started(main, GoodsDetailActivity.class).getStringExtra("id"));
	}
}
