/*
 * Hosts two OrderFragment pages in a ViewPager under a ProTabBar, kept in step both ways. Tab
 * clicks move the pager, and page changes highlight the matching tab. Each page position becomes
 * that fragment's "type" argument. The activity's "isfriend" extra is passed to both pages and
 * also picks the starting tab.
 */
package com.renveto.ui.my.order;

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

public class OrderTabActivity extends BaseActivity {


    /**
     * Index 0 and 1 are also the orderType values the two fragments receive.
     */
    private final String[] tabTitles = new String[]{"我的订单", "朋友的订单"};

    private TextView titleLeftText;
    private ViewPager pager;
    private FragmentPagerAdapter pagerAdapter;
    private ProTabBar proTabBar;
    private boolean isFriend;

    private void initViews() {
        titleLeftText = (TextView) findView(R.id.titleLeftTv);
        titleLeftText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pager = (ViewPager) findView(R.id.pager);
        pagerAdapter = new OrderPagerAdapter(
                getSupportFragmentManager());
        // The limit equals the tab count, so both fragments stay alive and keep their loaded lists
        // while swiping.
        pager.setOffscreenPageLimit(tabTitles.length);
        pager.setAdapter(pagerAdapter);
        proTabBar = (ProTabBar) findView(R.id.proTabBar);
        // The screen width is passed in for the tab bar's layout.
        proTabBar.setup(DensityUtil.getScreenWidth(context), tabTitles, new ProTabBar.OnTabSelectListener() {
            @Override
            public void onClick(int position) {
                pager.setCurrentItem(position, true);
            }
        });
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                proTabBar.highlightTab(position);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tab);
        isFriend = getIntent().getBooleanExtra("isfriend", false);
        initViews();
        // Must follow initViews, which is where proTabBar is assigned.
        proTabBar.select(isFriend ? 1 : 0);
    }


    class OrderPagerAdapter extends FragmentPagerAdapter {
        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built only when the pager needs one it does not yet hold. Its
            // arguments are set before it is attached, because OrderFragment reads them in
            // onCreateView.
            Fragment fragment = new OrderFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", position);
            bundle.putBoolean("isfriend", isFriend);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int titleCount = tabTitles.length;
            // The modulo keeps the index inside tabTitles, so position 3 maps to 1.
            int index = position % titleCount;

            CharSequence pageTitle = tabTitles[index];
            return pageTitle;
        }
    }

}
