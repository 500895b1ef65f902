/*
 * Hosts the voucher lists in a ViewPager under a tab bar, one VoucherFragment per entry in
 * tabTitles. open starts it with a type extra, and onCreate uses that extra as the tab to select.
 * Tab clicks move the pager and page changes update the tab bar, keeping both on the same index.
 */
package com.renveto.ui.my.voucher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elsanex.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.view.TabBar;

public class VoucherTabActivity extends BaseActivity {

    private TabBar tabBar;
    private ViewPager pager;
    private FragmentPagerAdapter pagerAdapter;

    /**
     * Its length sets the page count and the offscreen limit; with one title there is a single
     * page, index 0, and the tab bar is hidden.
     */
    private String[] tabTitles = new String[]{"未使用"};

    private int type;


    public static void open(Context context, int type) {
        Intent it = new Intent(context, VoucherTabActivity.class);
        it.putExtra("type", type);
        context.startActivity(it);
    }


    private void initViews() {
        setTitleWithAction("返回", "我的代金券");

        pager = (ViewPager) findView(R.id.pager);
        pagerAdapter = new VoucherPagerAdapter(getSupportFragmentManager());
        // Keeping as many off-screen pages as there are titles keeps every page's fragment alive
        // while switching.
        pager.setOffscreenPageLimit(tabTitles.length);
        pager.setAdapter(pagerAdapter);

        tabBar = (TabBar) findView(R.id.tabBar);
        tabBar.setVisibility(View.GONE);
        tabBar.init(tabTitles);
        tabBar.setOnTabSelectClickListener(new TabBar.OnTabSelectClickListener() {
            @Override
            public void onClick(int position) {
                pager.setCurrentItem(position, true);
            }
        });
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int tabIndex) {
                tabBar.switchUI(tabIndex);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon_tab);

        type = getIntent().getIntExtra("type", 0);

        initViews();
        // Runs after initViews because tabBar is only assigned there.
        tabBar.select(type);
    }


    class VoucherPagerAdapter extends FragmentPagerAdapter {

        public VoucherPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for position i,
            // which is passed on as the type argument.
            Fragment f = new VoucherFragment();
            Bundle args = new Bundle();
            // The fragment adds 1 before sending, as CouponFragment does.
            args.putInt("type", i);
            f.setArguments(args);
            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come back empty; tabBar.init received tabTitles instead.
            return "";
        }

    }

}
