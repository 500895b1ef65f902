/*
 * Robolectric tests of the agent-level screens. Each test opens an activity through the shared
 * Screen helpers, answers its dialogs, and checks the intents it starts or the user record it
 * changes. Every test runs between freshStart() and drain().
 */
package com.renveto.ui.userlevel;

import static com.renveto.ui.cart.Screen.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.elsanex.app.android.R;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.pro.ProTabBar;
import com.renveto.ui.wallet.recharge.RechargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Agent level and its ladder, the points history, and the older level screens. */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {

	@Before
	public void setUp() {
		freshStart();
	}

	@After
	public void tearDown() {
		drain();
	}

	@Test
	public void myLevelLadderOffersARechargeForTheShortfall() {
		MyLevelNewListActivity a = open(MyLevelNewListActivity.class, null, "银牌代理");
		View root = a.getWindow().getDecorView();
		assertTrue(shows(root, "我的等级：普通会员") && shows(root, "120/500") && shows(root, "金牌代理"));
		assertFalse(shows(root, "注册即为普通会员") && a.<android.widget.ListView>findViewById(R.id.listView).getCount() != 3);
		a.findViewById(R.id.updateTv).performClick();
		// The shortfall is 500 − 120 = 380 points, formatted as a double, hence "380.0".
		assertEquals("还需380.0积分，立即充值获取积分？", dialogText());
		dialogOk(); // 立即充值
		// Confirming hands the same shortfall to the recharge screen as the int extra need.
		// Reading 0, the default, here would mean the extra was not passed.
		assertEquals(380, started(a, RechargeActivity.class).getIntExtra("need", 0));
		click(a, "积分说明");
		started(a, com.renveto.ui.my.PointHelpActivity.class);
	}

	@Test
	public void pointsHistoryInTwoTabs() {
		PointTabActivity a = open(PointTabActivity.class, null, "订单奖励积分");
		assertTrue(shows(a.getWindow().getDecorView(), "+100分"));
		((ProTabBar) a.findViewById(R.id.proTabBar)).tabViews[1].performClick();
		// The tab bar drives the pager, so the second tab must show page 1.
		assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
		// That page's list fills later, so each poll lays the window out again before looking for
		// its text.
		TestServers.await(() -> {
			layout(a);
			return holds(a.getWindow().getDecorView(), "买家秀获赞");
		});
		// With isfriend set, the screen opens on page 1 without any click.
		PointTabActivity friend = Robolectric.buildActivity(PointTabActivity.class, new Intent().putExtra("isfriend", true)).setup().get();
		assertEquals(1, ((ViewPager) friend.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void olderLevelScreensExchangePoints() {
		// Gives the user 600 points, enough for the 500-point exchange. Afterwards 600 − 500
		// leaves the 100.00 checked below.
		user().addProperty("PayPoints", "600.00");
		MyLevelActivity a = open(MyLevelActivity.class, null, "当前积分：600.00");
		a.findViewById(R.id.editTv).performClick();
		assertEquals("立即消费500积分，兑换铜牌代理?", dialogText());
		dialogOk();
		TestServers.await(() -> dialogText().startsWith("兑换成功"));
		assertEquals("50", str(user(), "UserType"));
		assertEquals("100.00", str(user(), "PayPoints"));

		UserLevelActivity old = Robolectric.buildActivity(UserLevelActivity.class).setup().get();
		// The old level screen finishes at once and starts MyLevelActivity in its place.
		assertTrue(old.isFinishing());
		started(old, MyLevelActivity.class);
		PointLogActivity log = open(PointLogActivity.class, null, "兑换铜牌代理");
		// The exchange appears in the points log as a 500-point deduction.
		assertTrue(shows(log.getWindow().getDecorView(), "-500分"));
	}
}
