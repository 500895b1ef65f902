/*
 * Robolectric tests of the sign-in calendar on MainActivity's discover tab. Each test first writes
 * user 1's UserType into the test backend store and logs in. It then opens the calendar dialog by
 * clicking the sign-in text and presses its confirm button. A type "50" user signs once, which
 * changes the title, the button and the stored PayPoints; a second tap is refused, and the rules
 * link opens YmWebActivity. A type "0" user gets a second dialog offering an upgrade, which leads
 * to RechargeActivity.
 */
package com.renveto.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.elsanex.app.android.R;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.MainActivity;
import com.renveto.ui.my.message.YmWebActivity;
import com.renveto.ui.wallet.recharge.RechargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.Store;

/** The sign-in calendar of the discover tab (`sign_now`). */
@RunWith(RobolectricTestRunner.class)
public class SignCalendarTest {
    /**
     * Set only after openCalendar runs; the tests use it to look up views and started activities.
     */
    private MainActivity main;
    /**
     * Kept so tearDown can close the screen; it is still null if a test failed before building it,
     * and Ui.close returns early on null.
     */
    private ActivityController<MainActivity> screen;

    @Before
    public void setUp() {
        // Resets the shared backend state before each test, so PayPoints and sign-in records from
        // an earlier test do not carry over.
        TestServers.reset();
    }

    @After
    public void tearDown() {
        // Ui.close waits about a second for pending requests, switches MainActivity's static tab
        // back to home, then pauses, stops and destroys the screen.
        Ui.close(screen);
    }

    /** Logs the user in with the given UserType and opens the calendar from the discover tab. */
    private Dialog openCalendar(String userType) {
        // This must run before TestServers.login, because the stored user is what the login answer
        // reports.
        TestServers.backend().store().userById("1").addProperty("UserType", userType);
        TestServers.login(); // the login answer carries the user type
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        // switchTab is static and is called on the already set-up activity to show the discover
        // fragment.
        MainActivity.switchTab(MainActivity.TAB_FIND);
        ListView list = main.findViewById(R.id.mListView);
        // Waits for the discover list to load (more than five adapter rows) before searching its
        // views for the sign-in entry.
        TestServers.await(() -> Ui.rows(list) > 5);
        // Empties the started-activity queue, so the later Ui.started call sees only the activity
        // opened by the rules link.
        Ui.drain(main);
        Ui.click(Ui.root(main), "签到");
        return Ui.dialog("签到说明");
    }

    @Test
    public void signsTodayOnce() {
        Dialog calendar = openCalendar("50");
        assertEquals("立即签到", ((TextView) calendar.findViewById(R.id.confirmTv)).getText().toString());
        calendar.findViewById(R.id.confirmTv).performClick();
        TextView title = calendar.findViewById(R.id.titleTv);
        // The sign-in request answers asynchronously, so the title is polled instead of asserted
        // once.
        TestServers.await(() -> title.getText().toString().equals("本月已签到1天"));
        assertEquals("今日已签到", ((TextView) calendar.findViewById(R.id.confirmTv)).getText().toString());
        // The backend store's PayPoints must read "125.00" after exactly one sign-in; only this
        // end value is checked.
        assertEquals("125.00", Store.str(TestServers.backend().store().userById("1"), "PayPoints"));
        // a second sign-in the same day is refused
        calendar.findViewById(R.id.confirmTv).performClick();
        // The refusal shows only as a toast, so the latest toast text is polled until it contains
        // that phrase.
        TestServers.await(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null
                && org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("已经签到"));
        // the rules page
        calendar.findViewById(R.id.tipsTv).performClick();
        assertEquals(YmWebActivity.class.getName(), Ui.started(main).getComponent().getClassName());
    }

    @Test
    public void plainMemberIsOfferedTheUpgrade() {
        Dialog calendar = openCalendar("0");
        calendar.findViewById(R.id.confirmTv).performClick();
        Dialog offer = Ui.dialog("绿钻以上会员");
        // Compares by identity, so the test fails if the calendar dialog itself is returned
        // instead of a new offer dialog.
        assertTrue(offer != calendar);
        offer.findViewById(R.id.bt_confirm).performClick();
        assertEquals(RechargeActivity.class.getName(), Ui.started(main).getComponent().getClassName());
        // Both the calendar and the offer dialog must have been shown.
        assertTrue(ShadowDialog.getShownDialogs().size() >= 2);
    }
}
