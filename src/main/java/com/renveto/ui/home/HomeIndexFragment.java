/*
 * Builds the home screen: a rotating banner of ads above a row of category tabs, where each tab
 * pages to a list fragment for one ad position, plus a search bar and title icons that open other
 * screens. onCreateView inflates the layout, and onActivityCreated then looks up the views and
 * attaches listeners, so every lookup depends on that order. On the first resume the banner ads
 * and categories are shown from the preferences cache and then requested from the server. A
 * successful non-empty reply replaces the list, rewrites the cache and redraws. The ads and adCats
 * lists are shared by the banner, the tabs and the inner pager adapter, which all read them by
 * index.
 */
package com.renveto.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.util.StringUtil;
import app.util.ViewFinder;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.MyApplication;
import com.renveto.YmEvent;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseFragment;
import com.renveto.base.lazyviewpager.LazyFragmentPagerAdapter;
import com.renveto.base.lazyviewpager.LazyViewPager;
import com.renveto.bean.Ad;
import com.renveto.bean.AdCat;
import com.renveto.cache.CommonPrefs;
import com.renveto.ui.cart.CartActivity;
import com.renveto.ui.home.ad.AdImageHolder;
import com.renveto.ui.home.wei.SecKillActivity;
import com.renveto.ui.my.MyEditActivity;
import com.renveto.ui.pro.home.SearchListNewActivity;
import com.renveto.ui.pro.home.SortActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeIndexFragment extends BaseFragment implements LazyFragmentPagerAdapter.LazyFragment{
    private FloatingActionButton floatingButton;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private LazyViewPager viewPager;
    private HomeCategoryPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ConvenientBanner banner;
    private View searchLayout;
    private TextView searchText;
    private ImageView titleRightImage;
    private ImageView titleLeftImage;
    private ImageView userLogoImage;

    /**
     * Passed by reference to the banner in refreshBanner, so a banner click index looks up the
     * same element the banner shows.
     */
    public ArrayList<Ad> ads = new ArrayList<>();
    /**
     * Its order is the tab order: the pager adapter, the tab titles and the page-change tracking
     * all index into this list.
     */
    private ArrayList<AdCat> adCats = new ArrayList<>();

    /**
     * Guards the cache-then-network load in onResume so it runs once per fragment instance, not on
     * every return to the screen.
     */
    boolean needLoad = true;

    private void bindSearchAndTitle() {
        searchLayout = findView(R.id.searchLL);
        searchText = (TextView)findView(R.id.searchTv);
        titleLeftImage = (ImageView) findView(R.id.titleLeftTv);
        titleRightImage = (ImageView)findView(R.id.titleRightIv);
        userLogoImage = (ImageView) findView(R.id.userLogoIv);

        // When the app points at the test server, the search hint is replaced by a blue debug
        // label so such a build can be told apart at a glance.
        if(MyApplication.useTestServer){
            searchText.setText("【Debug】生产环境");
            searchText.setTextColor(getResources().getColor(R.color.textcolor_blue));
        }

        titleLeftImage.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            // The left icon only acts on test-server builds; otherwise a tap does nothing.
            if(MyApplication.useTestServer) {
                openActivity(SecKillActivity.class);
            }
        }});

        userLogoImage.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            openActivity(MyEditActivity.class);
        }});

        titleRightImage.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            trackEvent(YmEvent.HOME_CATEGORY_ONCLICK, "");

            openActivity(SortActivity.class);
        }});
        searchLayout.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            trackEvent(YmEvent.HOME_SEARCH_ONCLICK, "");

            openActivity(SearchListNewActivity.class);
        }});
    }

    /**
     * Called from onActivityCreated before bindSearchAndTitle; the views it finds belong to the
     * layout inflated in onCreateView.
     */
    private void initViews() {
        coordinatorLayout = (CoordinatorLayout) findView(R.id.coordinatorLayout);
        appBarLayout = (AppBarLayout) findView(R.id.appBarLayout);
        banner = (ConvenientBanner) findView(R.id.convenientBanner);
        tabLayout = (TabLayout) findView(R.id.tabLayout);
        viewPager = (LazyViewPager) findView(R.id.viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Records the selected category as code and name joined by '#'; for example, code
                // 12 and name Hot give "12#Hot". The position is an index into adCats and matches
                // the tab because the adapter's count and titles come from the same list.
                trackEvent(YmEvent.HOME_AD_TAB_, adCats.get(position).getPositionCode() + "#" + adCats.get(position).getPositionName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        floatingButton = (FloatingActionButton) findView(R.id.floatingActivityButton);
        floatingButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            openActivity(CartActivity.class);
        }});
        // The cart button starts hidden.
        floatingButton.hide();
    }

    private void refreshContent() {
    }

    /**
     * Turns a JSON array string into objects of the given class by handing each element's text to
     * Gson. A string that StringUtil reports as empty is first replaced by "", so the JSONArray
     * constructor throws, and the caught exception leaves jsonArray null.
     */
    public <T> ArrayList<T> parseJsonList(Class<T> classOfT, String jsonStr) {
        final ArrayList<T> ts = new ArrayList<>();

        if (StringUtil.isEmpty(jsonStr)) {
            jsonStr = "";
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unparseable or empty input yields an empty list
        if (jsonArray == null) {
            return ts;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject partJsonObject = jsonArray.optJSONObject(i);
            Gson gson = new Gson();
            ts.add(gson.fromJson(partJsonObject.toString(), classOfT));
        }
        return ts;
    }

    /**
     * Lazy pager callback; delegates to refreshContent.
     */
    public void lazyLoad() {
        refreshContent();
    }

    /**
     * Shows the categories saved by requestAdCats on an earlier run; an empty or missing cache
     * leaves the current list and tabs as they are.
     */
    public void loadCachedAdCats() {
        ArrayList<AdCat> cachedAdCats = parseJsonList(AdCat.class, CommonPrefs.getInstance().getCache("homeAdCats"));
        if (cachedAdCats.size() > 0) {
            adCats.clear();
            adCats.addAll(cachedAdCats);
            refreshTabs();
        }
    }

    /**
     * Works like loadCachedAdCats, for the banner ads saved under "homeAd": only a non-empty cache
     * replaces the list and redraws the banner.
     */
    public void loadCachedAds() {
        ArrayList<Ad> cachedAd = parseJsonList(Ad.class, CommonPrefs.getInstance().getCache("homeAd"));
        if(cachedAd.size() > 0){
            ads.clear();
            ads.addAll(cachedAd);
            refreshBanner();
        }
    }

    /**
     * Fetches the category list. Only a "0" code with at least one entry replaces adCats, so an
     * empty or failed reply keeps whatever the cache showed.
     */
    public void requestAdCats() {
        Map<String, String> params = new HashMap<>();
        ApiClient.requestAdIndexCat(params, new ApiResponseHandler(getContext(), false) {
            @Override
            public void onOk(JSONObject allJsonObject, String code, String msg, JSONArray objects) {
                super.onOk(allJsonObject, code, msg, objects);
                Gson gson = new Gson();
                if ("0".equals(code) && objects.length() > 0) {
                    adCats.clear();
                    for (int i = 0; i < objects.length(); i++) {
                        JSONObject jsonObject = objects.optJSONObject(i);
                        adCats.add(gson.fromJson(jsonObject.toString(), AdCat.class));
                    }
                    // Stores the raw array text so that loadCachedAdCats can rebuild the same list
                    // through parseJsonList on the next launch.
                    CommonPrefs.getInstance().saveCache("homeAdCats", objects.toString());
                    refreshTabs();
                }
            }
        });
    }

    /**
     * Fetches ads for the index_banner position. Like requestAdCats, it replaces ads, rewrites the
     * cache under "homeAd" and redraws only on a non-empty "0" reply.
     */
    public void requestBannerAds(){
        Map<String, String> params = new HashMap<>();
        params.put("position", "index_banner");
        ApiClient.requestAdByPosition(params, new ApiResponseHandler(getContext(), false){
            @Override
            public void onOk(JSONObject allJsonObject, String code, String msg, JSONArray objects) {
                super.onOk(allJsonObject, code, msg, objects);
                Gson gson = new Gson();
                if ("0".equals(code) && objects.length() > 0) {
                    ads.clear();
                    for (int i = 0; i < objects.length(); i++) {
                        JSONObject jsonObject = objects.optJSONObject(i);
                        ads.add(gson.fromJson(jsonObject.toString(), Ad.class));
                    }
                    CommonPrefs.getInstance().saveCache("homeAd", objects.toString());

                    refreshBanner();
                }
            }
        });
    }

    /**
     * Rebuilds the tab strip from adCats. The first call creates the adapter and links the tabs to
     * the pager in scrollable mode so that many categories fit; once linked, the tabs follow the
     * adapter's page titles. Later calls only notify the existing adapter, which recounts its
     * pages from adCats.
     */
    public void refreshTabs(){
        tabLayout.removeAllTabs();
        for(int i = 0; i < adCats.size(); i++){
            tabLayout.addTab(tabLayout.newTab().setText(adCats.get(i).getPositionName()));
        }
        if(pagerAdapter == null) {
            pagerAdapter = new HomeCategoryPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setupWithViewPager(viewPager);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public void refreshBanner(){

        // The list itself is handed over, so the banner pages and the click lookup below share one
        // list.
        banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator<AdImageHolder>() {
            @Override
            public AdImageHolder createHolder() {
                return new AdImageHolder();
            }
        }, ads);
        // The indicator drawables are given unselected first, then selected.
        banner.setPageIndicator(new int[]{R.drawable.banner_home_over_unselected, R.drawable.banner_home_over_selected});
        banner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position is a banner page index into ads; the click launches the ad and logs its
                // id and title joined by '#'.
                Ad ad = ads.get(position);
                ad.launchAd(getActivity(), ad);
                trackEvent(YmEvent.HOME_TOP_AD_, ad.AdId + "#" + ad.AdTitle);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both calls need the view inflated in onCreateView, which has already returned by this
        // point in the fragment lifecycle.
        initViews();
        bindSearchAndTitle();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_home_refer_new, container, false);
        new ViewFinder(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner's automatic page turning while the fragment is not in the foreground;
        // onResume restarts it.
        banner.stopTurning();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshContent();

        // The cached data is shown first so the screen is filled before the requests finish; each
        // request later overwrites its list if the server returns entries.
        if(needLoad){
            needLoad = false;
            loadCachedAds();
            loadCachedAdCats();
            requestBannerAds();
            requestAdCats();
        }

        // Auto-advances the banner every 5000 ms, that is, every 5 seconds.
        banner.startTurning(5000L);
    }

    /**
     * An inner (non-static) class, so it reads the outer adCats directly: its count and titles
     * always match the current list, which is why refreshTabs only needs notifyDataSetChanged.
     */
    class HomeCategoryPagerAdapter extends LazyFragmentPagerAdapter {
        public HomeCategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected Fragment createItem(ViewGroup container, int position) {
            // Creates the list fragment for the position code of the category at this index.
            return HomeListFragment.log(adCats.get(position).getPositionCode());
        }

        @Override
        public int getCount() {
            return adCats.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return adCats.get(position).getPositionName();
        }
    }
}
