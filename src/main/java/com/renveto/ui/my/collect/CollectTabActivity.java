/*
 * Hosts the collections screen as two swipeable pages, goods at index 0 and stores at index 1,
 * with a TabBar above the ViewPager. A tab click moves the pager with animation, and each page
 * change calls switchUI on the tab bar, keeping the two in step. The starting tab comes from the
 * "index" intent extra, which defaults to 0.
 */
package com.renveto.ui.my.collect;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elsanex.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.view.TabBar;

/**
 * 个人中心-我的收藏
 * 
 */
public class CollectTabActivity extends BaseActivity {

	private TabBar tabBar;
	private FragmentPagerAdapter pagerAdapter;
	private ViewPager viewPager;

	private String[] titles = { "商品", "店铺" };
	/**
	 * Must equal titles.length and the number of fragments getItem can build. It also serves as
	 * the offscreen limit.
	 */
	private int pageCount = 2;

	private int initialIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect_tab);
		this.initialIndex = this.getIntent().getIntExtra("index", 0);

		initViews();
		// Runs after initViews because tabBar is only assigned there.
		tabBar.select(initialIndex);
	}

	private void initViews() {
		setTitleWithAction("返回", "我的收藏");

		viewPager = (ViewPager) findView(R.id.pager);
		pagerAdapter = new CollectPagerAdapter(getSupportFragmentManager());

		// With two pages and a limit of 2, the page that is not showing stays within the limit, so
		// swiping does not rebuild its fragment view.
		viewPager.setOffscreenPageLimit(pageCount);
		viewPager.setAdapter(pagerAdapter);

		tabBar = ((TabBar) findView(R.id.tabBar));
		tabBar.init(titles);
		tabBar.setOnTabSelectClickListener(new TabBar.OnTabSelectClickListener() {

			@Override
			public void onClick(int index) {
				viewPager.setCurrentItem(index, true);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int index) {
				tabBar.switchUI(index);
			}

		});
	}

	class CollectPagerAdapter extends FragmentPagerAdapter {

		public CollectPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public int getCount() {

			return pageCount;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			Bundle bundle = null;
			// Position 1 yields the store list; any other position, including 0, yields the goods
			// list. Each gets an empty Bundle as arguments.
			if (position == 1) {
				bundle = new Bundle();
				fragment = new CollectShopFragment();
			} else {
				bundle = new Bundle();
				fragment = new CollectGoodsFragment();
			}
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return "";
		}
	}

}
