/*
 * Shows the user's coupons split into three pages, one for each entry in tabTitles. Each page is a
 * CouponFragment given its position as "type". Tab clicks scroll the pager, and page changes
 * update the tab bar. The title bar's right-hand action opens the points exchange screen with the
 * current pay points from CookieStore. The starting tab is applied after initViews, because tabBar
 * is assigned there.
 */
package com.renveto.ui.my.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elsanex.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.cache.CookieStore;
import com.renveto.ui.my.point.Point2CouponActivity;
import com.renveto.view.TabBar;

public class CouponTabActivity extends BaseActivity {
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private TabBar tabBar;
    /**
     * The three titles set both the tab labels and the page count. Each index becomes the type
     * argument of its fragment, which sends it to the server as index + 1.
     */
    private String[] tabTitles = new String[]{"未使用", "已使用", "已过期"};

    private int selectedIndex;

    private void initViews() {
        setTitleWithAction("返回", "我的红包");
        // The pay points are read from CookieStore when the user clicks, not when the screen is
        // built. They are passed in the "point" extra.
        titleBar.setRightText("积分兑换").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Point2CouponActivity.class)
                        .putExtra("point", CookieStore.getCookies().getPayPoints()));
            }
        });

        viewPager = (ViewPager) findView(R.id.pager);
        pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager());

        // A limit of 3 keeps all three fragments alive while the user switches tabs, each with its
        // own loaded list and page counter.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.setAdapter(pagerAdapter);

        tabBar = (TabBar) findView(R.id.tabBar);
        tabBar.init(tabTitles);
        tabBar.setOnTabSelectClickListener(new TabBar.OnTabSelectClickListener() {
            @Override
            public void onClick(int index) {
                viewPager.setCurrentItem(index, true);
            }
        });

        // Together with the tab click listener above, this keeps the bar and the pager showing the
        // same index.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                tabBar.switchUI(index);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_coupon_tab);

        // The starting tab is read from the "type" extra, so callers must use that exact key. It
        // defaults to 0.
        selectedIndex = getIntent().getIntExtra("type", 0);

        initViews();

        // The tab bar is selected only after initViews has assigned it.
        tabBar.select(selectedIndex);
    }

    class CouponPagerAdapter extends FragmentPagerAdapter {

        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns empty titles because the labels come from the TabBar.
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            // Each call returns a new fragment. getItem is only reached when the fragment manager
            // has no fragment for that position yet.
            Fragment fragment = new CouponFragment();

            Bundle args = new Bundle();
            // The type equals the position: tab 0 gets 0, which CouponFragment sends as 1, and tab
            // 2 gets 2, sent as 3.
            args.putInt("type", position);
            fragment.setArguments(args);

            return fragment;
        }
    }


}
