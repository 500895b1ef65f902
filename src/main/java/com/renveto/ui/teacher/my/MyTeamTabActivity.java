/*
 * Hosts two tabs for one team in a ViewPager. Position 0 is the member view MyTeamFragment and
 * position 1 is TeamTopFragment, and both get the team id from the launching intent under the id
 * key. Listeners keep ProTabBar and the pager in step in both directions. The title action opens
 * MyTeamInfoActivity for the same id.
 */
package com.renveto.ui.teacher.my;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.DensityUtil;

import com.elsanex.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.ui.pro.ProTabBar;

public class MyTeamTabActivity extends BaseActivity {

    private ViewPager pager;
    private ProTabBar tabBar;
    private FragmentPagerAdapter pagerAdapter;

    /**
     * The array's length sets the tab count, the adapter's page count and the offscreen limit.
     */
    private final String[] tabTitles = new String[]{
            "金牌导师", "本期活动"
    };
    private String teamId;

    private void initViews() {
        setTitleWithAction("返回", "我的导师团队");
        titleBar.setRightText("团队资料").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyTeamInfoActivity.start(MyTeamTabActivity.this, teamId);
            }
        });

        pager = (ViewPager) findView(R.id.pager);
        pagerAdapter = new MyTeamPagerAdapter(getSupportFragmentManager());
        // With the limit equal to the tab count, both fragments stay alive, so switching tabs does
        // not rebuild them.
        pager.setOffscreenPageLimit(tabTitles.length);
        pager.setAdapter(pagerAdapter);

        tabBar = (ProTabBar) findView(R.id.proTabBar);
        tabBar.setup(DensityUtil.getScreenWidth(context), tabTitles, new ProTabBar.OnTabSelectListener() {
            @Override
            public void onClick(int position) {
                // A tab click moves the pager with a smooth scroll, and onPageSelected then
                // highlights that tab.
                pager.setCurrentItem(position, true);//点击切换
            }
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabBar.highlightTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_tab);
        teamId = getIntent().getStringExtra("id");
        initViews();
    }


    /**
     * Declared as an inner class so it can read the activity's teamId and tabTitles.
     */
    class MyTeamPagerAdapter extends FragmentPagerAdapter {

        public MyTeamPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            MyTeamFragment fragment;
            // Only position 1 yields TeamTopFragment; every other position, in practice 0, yields
            // MyTeamFragment.
            if (position == 1) {
                Fragment top = new TeamTopFragment();
                Bundle args = new Bundle();
                args.putString("id", teamId);
                top.setArguments(args);
                return top;
            }

            fragment = new MyTeamFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", teamId);
            fragment.setArguments(bundle);

            return fragment;
        }


        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are empty because ProTabBar draws the tab labels itself.
            return "";
        }
    }
}
