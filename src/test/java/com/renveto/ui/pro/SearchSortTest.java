/*
 * Tests the two search screens and the category browser against a reset backend. search types a
 * keyword, taps the title's right button and waits for a non-empty result grid, then returns its
 * adapter. click fires an item click with a newly built row view, so it needs no layout.
 */
package com.renveto.ui.pro;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.elsanex.app.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.renveto.bean.Goods;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.home.Ui;
import com.renveto.ui.home.wei.GoodsListActivity;
import com.renveto.ui.pro.home.SearchListActivity;
import com.renveto.ui.pro.home.SearchListNewActivity;
import com.renveto.ui.pro.home.SortActivity;
import com.renveto.ui.pro.home.SortFragment;
import com.renveto.view.MyGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Goods search (new and old screen) and the category browser. */
@RunWith(RobolectricTestRunner.class)
public class SearchSortTest {

	@Before
	public void setUp() {
		TestServers.reset();
	}

	private static ListAdapter search(Activity a, String keyword) {
		((EditText) a.findViewById(R.id.searchEt)).setText(keyword);
		a.findViewById(R.id.titleRightTv).performClick();
		GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.ptrGv)).getRefreshableView();
		TestServers.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		return grid.getAdapter();
	}

	private static void click(AdapterView<?> v, int position) {
		// getView with no convert view builds a detached row only to pass it to the listener.
		v.performItemClick(v.getAdapter().getView(position, null, v), position, position);
	}

	@Test
	public void searchKeywordHistoryAndClear() {
		Activity a = Robolectric.buildActivity(SearchListNewActivity.class).setup().get();
		// 茶 returns two goods and leaves one history chip, which also makes the history block
		// visible.
		ListAdapter result = search(a, "茶");
		assertEquals(2, result.getCount());
		MyGridView history = a.findViewById(R.id.historyGridView);
		assertEquals(1, history.getAdapter().getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.historyLL).getVisibility());

		search(a, "蜂蜜");
		// The adapter from the first search is still in use, so the wait reads the new results
		// from it. The newest chip comes first, so position 1 is the older 茶.
		TestServers.await(() -> "手工蜂蜜 500g".equals(((Goods) result.getItem(0)).getGoodsName()));
		click(history, 1); // the older chip searches "茶" again
		TestServers.await(() -> ((Goods) result.getItem(0)).getGoodsName().contains("茶"));
		a.findViewById(R.id.clearIv).performClick();
		// Clearing must hide the whole history block.
		assertEquals(View.GONE, a.findViewById(R.id.historyLL).getVisibility());
	}

	@Test
	public void olderSearchScreen() {
		Activity a = Robolectric.buildActivity(SearchListActivity.class).setup().get();
		ListAdapter result = search(a, "米");
		assertEquals(2, result.getCount());
	}

	@Test
	public void categories() {
		SortFragment.selectedIndex = 0; // the selected category is kept (static) from screen to screen
		Activity a = Robolectric.buildActivity(SortActivity.class).setup().get();
		AdapterView<?> left = a.findViewById(R.id.leftListView);
		// Three top categories load. The right grid lists 全部 followed by the children of the
		// selected category.
		TestServers.await(() -> left.getAdapter() != null && left.getAdapter().getCount() == 3);
		AdapterView<?> right = a.findViewById(R.id.gridview);
		assertEquals(3, right.getAdapter().getCount()); // 全部, 大米, 食用油
		click(left, 1);
		assertEquals(3, right.getAdapter().getCount()); // 全部, 绿茶, 红茶
		click(right, 2);
		// A child opens GoodsListActivity with its own id, 22. 全部 at position 0 passes the parent
		// id 2.
		assertEquals("22", Ui.started(a, GoodsListActivity.class).getStringExtra("id"));
		click(right, 0);
		assertEquals("2", Ui.started(a, GoodsListActivity.class).getStringExtra("id"));
	}
}
