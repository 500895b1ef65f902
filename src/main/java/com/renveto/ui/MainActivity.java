/*
 * Runs the four-tab main screen: a lazy pager holds the home, discover, cart and mine pages, and a
 * row of tab labels drives it. A tab change from a label tap, from switchTab or from a swipe ends
 * in onTabShown, which records the tab in static fields, highlights its label and shows the
 * discover or mine title bar. A static reference to the live activity lets switchTab work from
 * other screens. Incoming intents, first or new, may open a boot ad or a target screen.
 */
package com.renveto.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.base.BaseInviteActivity;
import com.renveto.base.lazyviewpager.LazyFragmentPagerAdapter;
import com.renveto.base.lazyviewpager.LazyViewPager;
import com.renveto.bean.Ad;
import com.renveto.cache.CommonPrefs;
import com.renveto.ui.cart.CartFragment;
import com.renveto.ui.find.FindFragment;
import com.renveto.ui.home.HomeIndexFragment;
import com.renveto.ui.my.MyFragment;

import org.json.JSONObject;

import x.telvovio.base.XBaseFragment;
import x.telvovio.view.TitleBar;

/**
 * The main screen: four tabs (home, discover, cart, mine) in a lazy pager over a bottom tab bar.
 */
public class MainActivity extends BaseInviteActivity {
	public static final int TAB_HOME = 0;
	public static final int TAB_FIND = 1;
	public static final int TAB_CART = 2;
	public static final int TAB_MY = 3;

	/**
	 * Static so other screens can read the shown tab; onTabShown sets both, while switchTab sets
	 * only currentTabIndex, and does so before the pager moves.
	 */
	public static int currentTabIndex = TAB_HOME;
	public static int selectedTab = TAB_HOME;
	private static MainActivity instance;

	/** A discovery answer loaded ahead of time; FindFragment uses it instead of loading its own. */
	public JSONObject homeData;

	private LazyViewPager viewPager;
	private TitleBar findTitleBar;
	private TitleBar myTitleBar;
	private TextView redDotTv;
	/**
	 * Both arrays are indexed by the TAB_ constants; tabShownBefore makes only a repeat show of a
	 * tab refresh its page.
	 */
	private final TextView[] tabViews = new TextView[4];
	private final boolean[] tabShownBefore = new boolean[4];

	public static void switchTab(int index) {
		if (instance != null) {
			// set first: a tab shown for the first time is created (and resumed) inside setCurrentItem
			currentTabIndex = index;
			instance.viewPager.setCurrentItem(index, false);
		}
	}

	public void updateRedDot(int count) {
		// Zero or a negative count hides the badge; the text is still set while it is hidden.
		redDotTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		redDotTv.setText(String.valueOf(count));
	}

	/** A tab shown again refreshes its page (the first show loads it as it starts). */
	private void onTabShown(int index) {
		currentTabIndex = index;
		selectedTab = index;
		// Finds the page by a tag built from the pager id and position; if no fragment has that
		// tag, page is null and no refresh happens.
		Fragment page = getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + index);
		// isResumed keeps the refresh away from a page that is not yet resumed, such as one just
		// created inside setCurrentItem.
		if (tabShownBefore[index] && page instanceof XBaseFragment && page.isResumed()) {
			((XBaseFragment) page).onHeaderClick();
		}
		// Set after the check, so the first call for a tab never refreshes it.
		tabShownBefore[index] = true;
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setSelected(i == index);
		}
		// Only the discover and mine tabs have their own title bars; every other tab hides both.
		findTitleBar.setVisibility(index == TAB_FIND ? View.VISIBLE : View.GONE);
		myTitleBar.setVisibility(index == TAB_MY ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance = this;
		findTitleBar = findView(R.id.findTitleBar);
		myTitleBar = findView(R.id.myTitleBar);
		redDotTv = findView(R.id.findRedDotTv);
		viewPager = findView(R.id.mainPager);
		// Label order matches the TAB_ constants, so the loop index is the page index.
		int[] tabIds = {R.id.tabHomeTv, R.id.tabFindTv, R.id.tabCartTv, R.id.tabMyTv};
		for (int i = 0; i < tabIds.length; i++) {
			final int index = i;
			tabViews[i] = findView(tabIds[i]);
			tabViews[i].setOnClickListener(v -> {
				// Tapping the label of the tab already shown calls onTabShown directly, because
				// setCurrentItem to the same page fires no onPageSelected; this repeat show is
				// what refreshes the page.
				if (viewPager.getCurrentItem() == index) onTabShown(index);
				else switchTab(index);
			});
		}
		// Three pages beside the current one cover all four tabs.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(new LazyFragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			protected Fragment createItem(ViewGroup container, int position) {
				// Position 0 and any position outside 1 to 3 give the home page.
				switch (position) {
					case TAB_FIND:
						return new FindFragment();
					case TAB_CART:
						return new CartFragment();
					case TAB_MY:
						return new MyFragment();
					default:
						return new HomeIndexFragment();
				}
			}

			@Override
			public int getCount() {
				return 4;
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				onTabShown(position);
			}
		});
		// The pager starts on page 0 without an onPageSelected call, so the home tab is marked as
		// shown here.
		onTabShown(TAB_HOME);
		handleIntent(getIntent());
		checkVersion(true);
		com.renveto.ui.im.mina.SessionManager.getInstance().checkConnection(); // the customer-service connection (MinaService)
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest intent.
		setIntent(intent);
		handleIntent(intent);
	}

	/** Opens what the intent asks for: the tapped boot ad, or a target screen such as the chat. */
	private void handleIntent(Intent intent) {
		Ad bootAd = (Ad) intent.getSerializableExtra("boot_ad");
		if (bootAd != null) {
			// Each extra is removed once used, so a later pass over the same intent does not open
			// it again.
			intent.removeExtra("boot_ad");
			bootAd.launchAd(this, bootAd);
		}
		String target = intent.getStringExtra("t");
		if (StringUtil.isNotEmpty(target)) {
			intent.removeExtra("t");
			// The stored push value goes along with the target, then the push type is reset to
			// empty.
			startTargetActivity(target, CommonPrefs.getInstance().getJpushValue());
			CommonPrefs.getInstance().setJpushType("");
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only while it still points here, so a newer activity that
		// registered itself keeps it.
		if (instance == this) instance = null;
		super.onDestroy();
	}
}
