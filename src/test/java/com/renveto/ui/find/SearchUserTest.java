/*
 * Types a phone number into the user search, submits it with the title's right-hand button and
 * expects exactly one data row. Clicking that row must start MyShareListActivity with uid "1", the
 * seeded user whose mobile is 13800000000.
 */
package com.renveto.ui.find;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.elsanex.app.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.find.share.SearchUserActivity;
import com.renveto.ui.find.share.my.MyShareListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** User search (`user/search`): a phone number finds by mobile; a row opens the user's shows. */
@RunWith(RobolectricTestRunner.class)
public class SearchUserTest {

    @Before
    public void setUp() {
        TestServers.reset();
        TestServers.login();
    }

    @Test
    public void findsByPhoneAndOpensShows() {
        SearchUserActivity a = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.searchEt)).setText("13800000000");
        // Submitted only after the text is set, so the search uses the typed number.
        a.findViewById(R.id.titleRightTv).performClick();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.ptrLv)).getRefreshableView();
        TestServers.await(() -> Ui.dataRows(list) == 1);
        Ui.relayout(Ui.root(a));
        Ui.click(list, "13800000000");
        Intent shows = Ui.started(a);
        assertEquals(MyShareListActivity.class.getName(), shows.getComponent().getClassName());
        // Only the uid extra is checked; it must be the id of the user the number matched.
        assertEquals("1", shows.getStringExtra("uid"));
    }
}
