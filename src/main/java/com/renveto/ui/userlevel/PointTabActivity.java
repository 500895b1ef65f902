/*
 * Hosts two tabs of point records, each a PointListFragment built with its tab index as the type
 * argument. ProTabBar clicks move the ViewPager, and page changes highlight the matching tab, so
 * the two stay in step in both directions. The isfriend flag of the start helper picks which tab
 * opens first.
 */
package com.renveto.ui.userlevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.DensityUtil;

import com.elsanex.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.ui.pro.ProTabBar;

/**
 * @Title: PointTabActivity.java
 * @Description: 积分统计记录
 */
public class PointTabActivity extends BaseActivity {

	/**
	 * Passing true opens on the second tab and false on the first.
	 */
	public static void start(Activity activity, boolean isfriend) {
		Intent intent = new Intent(activity, PointTabActivity.class);
		intent.putExtra("isfriend", isfriend);
		activity.startActivity(intent);
	}

	/**
	 * The array length sets the page count, the offscreen limit and the tab bar labels.
	 */
	private final String[] titles = new String[] { "订单/奖励积分", "买家秀积分" };

	private TextView titleLeftTv;

	private ProTabBar proTabBar;

	private ViewPager viewPager;

	private FragmentPagerAdapter pagerAdapter;

	private boolean isFriend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_point_tab);
		this.isFriend = getIntent().getBooleanExtra("isfriend", false);
		initViews();
		// This selection must follow initViews, which assigns proTabBar.
		this.proTabBar.select(isFriend ? 1 : 0);
	}

	private void initViews() {
		this.titleLeftTv = findView(R.id.titleLeftTv);
		this.titleLeftTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		this.viewPager = findView(R.id.pager);
		this.pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		// A limit of 2 keeps both pages inside the pager's retained range instead of destroying
		// the off-screen one.
		this.viewPager.setOffscreenPageLimit(titles.length);
		this.viewPager.setAdapter(pagerAdapter);

		this.proTabBar = findView(R.id.proTabBar);
		this.proTabBar.setup(DensityUtil.getScreenWidth(context), titles, new ProTabBar.OnTabSelectListener() {

			@Override
			public void onClick(int index) {
				viewPager.setCurrentItem(index, true);
			}
		});

		this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				proTabBar.highlightTab(arg0);
			}
		});
	}

	// 导航选项卡页面
	class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			PointListFragment fragment = new PointListFragment();
			Bundle bundle = new Bundle();
			// Position 0 or 1 becomes the fragment's type, which PointListFragment sends to the
			// server as 1 or 2.
			bundle.putInt("type", position);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside titles.
			return titles[position % titles.length];
		}
	}
}
