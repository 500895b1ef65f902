/*
 * Holds two pages in a ViewPager under a ProTabBar: FriendFragment at index 0 and TopFragment at
 * 1. A tab tap moves the pager, and a swipe only re-highlights the tab, so the two never call each
 * other in a loop.
 */
package com.renveto.ui.pro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.DensityUtil;

import com.elsanex.app.android.R;
import com.renveto.base.BaseFragment;

//activity_pro_tab
public class ProTabFragment extends BaseFragment {

    private ProTabBar tabBar;
    private ViewPager pager;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Order sets both the page order and the two tab labels; ProTabBar has exactly two tabs to
     * match.
     */
    private final String[] titles = new String[]{"微商圈","达人榜"};

    private void initViews() {

        pager = (ViewPager) findView(R.id.pager);
        // The child manager is used because the pages live inside this fragment.
        pagerAdapter = new ProTabPagerAdapter(getChildFragmentManager());
        pager.setOffscreenPageLimit(titles.length);
        pager.setAdapter(pagerAdapter);

        tabBar = (ProTabBar) findView(R.id.proTabBar);

        // setup selects tab 0 at once and calls setCurrentItem(0) on the pager, whose adapter is
        // already set.
        tabBar.setup(DensityUtil.getScreenWidth(getActivity()), titles, new ProTabBar.OnTabSelectListener() {
            @Override
            public void onClick( int tabIndex) {

                pager.setCurrentItem( tabIndex, true);
            }
        });


        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int tabIndex) {
                // highlightTab rather than select, so a swipe does not call the listener and set
                // the page again.
                tabBar.highlightTab(tabIndex);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.activity_pro_tab, container,false);
    }




    class ProTabPagerAdapter extends FragmentPagerAdapter {

        public ProTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int i) {
            Fragment f = null;
            // Only index 1 gets TopFragment; every other index gets a FriendFragment.
            if (i == 1) {
                f = new TopFragment();
            } else {
                f = new FriendFragment();
            }

            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any position inside titles; for example, 3 maps to titles[1].
            return titles[position % titles.length];// 页卡标题
        }

    }


}
