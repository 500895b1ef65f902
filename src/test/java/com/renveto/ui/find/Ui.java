package com.renveto.ui.find;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.TextView;

import com.elsanex.app.android.R;
import com.renveto.testsupport.TestServers;

import org.robolectric.shadows.ShadowDialog;

/** View lookups and clicks for the find / chat screen tests. */
public final class Ui {
    private Ui() {
    }

    /** The first visible TextView under root showing exactly text, else the first containing it, or null. */
    public static TextView text(View root, String text) {
        TextView exact = find(root, text, true);
        return exact != null ? exact : find(root, text, false);
    }

    private static TextView find(View root, String text, boolean exact) {
        if (root == null || root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView) {
            String s = ((TextView) root).getText().toString();
            if (exact ? s.equals(text) : s.contains(text)) return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text, exact);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Waits until a text shows under root, then clicks it (or its nearest clickable parent). */
    public static void click(View root, String text) {
        relayout(root);
        TestServers.await(() -> text(root, text) != null);
        View v = text(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        if (v == null) throw new AssertionError("nothing clickable around " + text);
        v.performClick();
        TestServers.await(() -> true);
    }

    /** Lays lists out again so rows for new data exist. */
    public static void relayout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The dialog shown last (DialogUtil's dialogs), waited for. */
    public static Dialog dialog(String containing) {
        TestServers.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), containing) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks 确定 of the latest DialogUtil dialog that shows the given text. */
    public static void confirm(String containing) {
        dialog(containing).findViewById(R.id.bt_confirm).performClick();
        TestServers.await(() -> true);
    }

    /** The activity the given one started last (waited for). */
    public static Intent started(Activity a) {
        Intent[] box = new Intent[1];
        TestServers.await(() -> (box[0] = shadowOf(a).getNextStartedActivity()) != null);
        return box[0];
    }

    /** Scrolls a pull-to-refresh list to its end and drags it up: asks for the next page. */
    public static void pullUp(com.handmark.pulltorefresh.library.PullToRefreshBase<? extends AbsListView> ptr) {
        AbsListView list = ptr.getRefreshableView();
        list.setSelection(rows(list) - 1);
        relayout(ptr.getRootView());
        float d = ptr.getResources().getDisplayMetrics().density;
        long t = android.os.SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 400 * d, 0));
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, 100, (400 - i * 20) * d, 0));
        }
        ptr.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, 100, 200 * d, 0));
    }

    /** Ends a screen of a test (back on the home tab first, for MainActivity's static tab state). */
    public static void close(org.robolectric.android.controller.ActivityController<?> c) {
        if (c == null) return;
        // the screen's own requests answer first (a fragment answered after its screen is gone may throw)
        long settle = System.currentTimeMillis() + 1000;
        TestServers.await(() -> System.currentTimeMillis() > settle);
        if (c.get() instanceof com.renveto.ui.MainActivity) com.renveto.ui.MainActivity.switchTab(com.renveto.ui.MainActivity.TAB_HOME);
        c.pause().stop().destroy();
        TestServers.await(() -> true);
    }

    /** Forgets the activities started so far. */
    public static void drain(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) {
        }
    }

    public static int rows(AbsListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** Data rows of a ListView (without its header and footer rows). */
    public static int dataRows(android.widget.ListView list) {
        return rows(list) - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The view of data row i (after the header rows), laid out from the top. */
    public static View row(android.widget.ListView list, int i) {
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }
}
