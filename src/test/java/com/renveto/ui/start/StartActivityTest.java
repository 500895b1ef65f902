/*
 * Runs the launch path against a reset backend. The splash fetches a boot ad during its fade,
 * shows the ad afterwards, then starts MainActivity and finishes. The main screen built from that
 * intent must show three home tabs.
 */
package com.renveto.ui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.elsanex.app.android.R;
import com.google.android.material.tabs.TabLayout;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Before
	public void setUp() {
		TestServers.reset();
	}

	@Test
	public void splashShowsBootAdThenMainShowsHomeTabsFromBackend() {
		StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		// the boot ad arrives from the backend while the 3.5 s fade runs, and shows after it
		TestServers.await(() -> ReflectionHelpers.getField(splash, "bootAd") != null);
		// 3600 passes the 3.5 s fade by 100.
		TestServers.advance(3600);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.adLL).getVisibility());
		// after the ad's time the splash opens the main screen and closes
		TestServers.advance(3100);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// MainActivity is built from the intent the splash sent, as the system would do.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TabLayout tabs = main.findViewById(R.id.tabLayout);
		// The tabs come from backend data, so the test waits until all three exist.
		TestServers.await(() -> tabs != null && tabs.getTabCount() == 3);
		assertEquals("热卖", tabs.getTabAt(0).getText().toString());
	}
}
