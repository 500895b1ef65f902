/*
 * Drives the article screen against the seeded backend, which setUp resets and logs in to before
 * each test. The tab bar must show three categories in the seeded order. The first tab's fragment
 * must hold a first page of 20 articles and grow to 24 after a scroll to the end. Tapping a row
 * must start an activity whose extra_url ends with that article's page path. The test then
 * reverses the backend's category list and opens the screen again, so the first tab and the first
 * fragment must follow the server's new order.
 */
package com.renveto.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.elsanex.app.android.R;
import com.google.android.material.tabs.TabLayout;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.find.article.ArticleListFragment;
import com.renveto.ui.find.article.ArticleTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Articles: tabs from `article/cat`, a page of `article/list` per tab, paging, tap opens the page. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    @Before
    public void setUp() {
        TestServers.reset();
        TestServers.login();
    }

    @Test
    public void tabsListPagingAndOpen() {
        ArticleTabActivity a = Robolectric.buildActivity(ArticleTabActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        TestServers.await(() -> tabs.getTabCount() == 3 && "新品推荐".equals(String.valueOf(tabs.getTabAt(0).getText())));
        assertEquals("热点资讯", String.valueOf(tabs.getTabAt(2).getText()));

        // The cast happens only once a fragment exists; 20 is the size of the first page the
        // fragment holds before any paging.
        TestServers.await(() -> a.getSupportFragmentManager().getFragments().size() > 0
                && ((ArticleListFragment) a.getSupportFragmentManager().getFragments().get(0)).articles.size() == 20);
        ArticleListFragment page = (ArticleListFragment) a.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        Ui.relayout(Ui.root(a));
        // Scrolling far past the end brings the list to its last row. After that, 24 means four
        // more articles arrived from the next page.
        list.scrollBy(0, 100000);
        TestServers.await(() -> page.articles.size() == 24);

        list.scrollToPosition(0);
        Ui.relayout(Ui.root(a));
        Ui.click(list, "新品文章 1");
        Intent web = Ui.started(a);
        assertTrue(web.getStringExtra("extra_url").endsWith("/page/article_01001"));

        // the next visit shows the cached tabs first; when the server's order has changed, the
        // first page is of the server's first category
        java.util.Collections.reverse(TestServers.backend().store().list("findim", "ArticleCats"));
        ArticleTabActivity again = Robolectric.buildActivity(ArticleTabActivity.class).setup().get();
        TabLayout tabs2 = again.findViewById(R.id.tabLayout);
        TestServers.await(() -> "热点资讯".equals(String.valueOf(tabs2.getTabAt(0).getText())));
        Ui.relayout(Ui.root(again));
        TestServers.await(() -> true);
        // After the reverse, the category that held tab 2 ("热点资讯") comes first, so the first
        // fragment's cat_id must be "03".
        assertEquals("03", again.getSupportFragmentManager().getFragments().get(0).getArguments().getString("cat_id"));
    }
}
