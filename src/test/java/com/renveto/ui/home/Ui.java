package com.renveto.ui.home;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renveto.testsupport.TestServers;

/** Small helpers of the home / product tests. */
public final class Ui {
	private Ui() {
	}

	/** The activity the given one started last, checked to be of the given class. */
	public static Intent started(Activity from, Class<?> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started, expected " + cls.getSimpleName(), i);
		org.junit.Assert.assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Scrolls the list to its end and drags it up, as a user asks for the next page. */
	public static void pullUp(PullToRefreshBase<? extends AbsListView> ptr) {
		AbsListView list = ptr.getRefreshableView();
		list.setSelection(list.getCount() - 1);
		TestServers.advance(100);
		drag(ptr, 400, 20);
	}

	/** Drags the list down from its top, as a user asks to reload. */
	public static void pullDown(PullToRefreshBase<?> ptr) {
		drag(ptr, 20, 400);
	}

	private static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, toY, 0));
	}
}
