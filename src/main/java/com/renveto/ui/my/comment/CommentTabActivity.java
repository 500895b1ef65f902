/*
 * Hosts the user's comment list in a ViewPager with one page per entry in tabNames; at present
 * there is one page, a goods-comment fragment. Tab clicks move the pager, and pager page changes
 * call switchUI on the tab bar, so the two stay in step in both directions. The starting tab comes
 * from the "index" intent extra. It is applied only after initViews, because tabBar is assigned
 * there.
 */
package com.renveto.ui.my.comment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elsanex.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.view.TabBar;

public class CommentTabActivity extends BaseActivity {
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private TabBar tabBar;
    /**
     * This array sets both the page count and the tab labels. Adding a name adds a page, but
     * getItem returns a CommentGoodsFragment for every position.
     */
    private String[] tabNames = new String[]{"产品"};

    private int selectedIndex;

    private void initViews() {
        setTitleWithAction("返回", "我的评论");

        viewPager = (ViewPager) findView(R.id.pager);
        pagerAdapter = new CommentPagerAdapter(getSupportFragmentManager());

        // The offscreen limit equals the page count, so every page stays alive once it is created
        // instead of being rebuilt when it scrolls out of view.
        viewPager.setOffscreenPageLimit(tabNames.length);
        viewPager.setAdapter(pagerAdapter);

        tabBar = (TabBar) findView(R.id.tabBar);
        // The bar is hidden but is still initialised and wired up, so select and switchUI calls on
        // it keep working.
        tabBar.setVisibility(View.GONE);
        tabBar.init(tabNames);
        tabBar.setOnTabSelectClickListener(new TabBar.OnTabSelectClickListener() {
            @Override
            public void onClick(int index) {
                viewPager.setCurrentItem(index, true);
            }
        });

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

        // The layout must provide R.id.pager and R.id.tabBar, which initViews looks up.
        setContentView(R.layout.activity_my_collect_tab);

        // This defaults to 0 when the caller passes no "index" extra.
        selectedIndex = getIntent().getIntExtra("index", 0);

        initViews();

        tabBar.select(selectedIndex);
    }

    class CommentPagerAdapter extends FragmentPagerAdapter {

        public CommentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns empty titles because the labels live in the TabBar, not the pager.
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            // Each call returns a new fragment with an empty argument bundle. FragmentPagerAdapter
            // only reaches getItem when the manager has no fragment for that position yet.
            Fragment fragment = new CommentGoodsFragment();

            Bundle args = new Bundle();
            fragment.setArguments(args);

            return fragment;
        }
    }


}
