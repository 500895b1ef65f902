/*
 * Opens the main screen on the discover tab against a freshly reset backend and checks its menu in
 * two login states. Logged in, the red dot shows "1" and the "分享圈" row starts ShareListActivity.
 * Without TestServers.login(), the "文章" row starts LoginActivity instead.
 */
package com.renveto.ui.find;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.elsanex.app.android.R;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.MainActivity;
import com.renveto.ui.find.share.ShareListActivity;
import com.renveto.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The discover tab: rows and red dot from `discovery`, rows open their screens behind login. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    /**
     * Set only inside openFindTab, so tearDown still sees null if a test fails before opening the
     * screen.
     */
    private ActivityController<MainActivity> screen;

    @Before
    public void setUp() {
        TestServers.reset();
    }

    @After
    public void tearDown() {
        Ui.close(screen);
    }

    private MainActivity openFindTab() {
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        // switchTab is called statically, not on the built instance. The wait that follows needs
        // more than five rows in the menu list before any click is made.
        MainActivity.switchTab(MainActivity.TAB_FIND);
        ListView list = main.findViewById(R.id.mListView);
        TestServers.await(() -> Ui.rows(list) > 5);
        Ui.drain(main);
        return main;
    }

    @Test
    public void menuShowsRowsAndRedDotAndOpensShows() {
        TestServers.login();
        MainActivity main = openFindTab();
        assertEquals("1", ((TextView) main.findViewById(R.id.findRedDotTv)).getText().toString());
        Ui.click(Ui.root(main), "分享圈");
        assertEquals(ShareListActivity.class.getName(), Ui.started(main).getComponent().getClassName());
    }

    @Test
    public void rowAsksForLoginWhenLoggedOut() {
        MainActivity main = openFindTab();
        Ui.click(Ui.root(main), "文章");
        assertEquals(LoginActivity.class.getName(), Ui.started(main).getComponent().getClassName());
    }
}
