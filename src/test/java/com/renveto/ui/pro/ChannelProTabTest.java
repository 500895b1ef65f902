/*
 * Starts two screens the way a host would, against a reset backend with no login: the channel
 * manager with level 1, and ProTabFragment added to a plain BaseActivity.
 */
package com.renveto.ui.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elsanex.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.home.channel.ChannelActivity;
import com.renveto.view.MyGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Screens nothing in the app opens, started as the host would: the category manager and the pro tabs. */
@RunWith(RobolectricTestRunner.class)
public class ChannelProTabTest {

	@Before
	public void setUp() {
		TestServers.reset();
	}

	@Test
	public void channelManager() {
		ChannelActivity a = Robolectric.buildActivity(ChannelActivity.class, new Intent().putExtra("level", 1)).setup().get();
		// With level 1 the user grid starts empty, and back must finish the screen.
		assertEquals(0, ((MyGridView) a.findViewById(R.id.userGridView)).getAdapter().getCount());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void proTabs() {
		BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProTabFragment()).commitNow();
		// Moving the clock 100 ms lets the fragment build its tab views. Clicking tv01, the second
		// label, must turn the pager to page 1, whose grid then appears.
		TestServers.advance(100);
		TextView second = host.findViewById(R.id.tv01);
		assertEquals("达人榜", second.getText().toString());
		second.performClick();
		assertEquals(1, ((ViewPager) host.findViewById(R.id.pager)).getCurrentItem());
		TestServers.await(() -> host.findViewById(R.id.ptrGv) != null);
	}
}
