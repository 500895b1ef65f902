/*
 * Shows article categories as scrollable tabs over a lazy pager, with one ArticleListFragment per
 * category. On the first resume it shows categories cached in preferences, then requests them from
 * the server. A successful, non-empty reply replaces catList, is cached under "article_cats" and
 * rebuilds the tabs. catList is shared by updateTabs and the pager adapter, which reads counts,
 * ids and titles from it. initViews runs in onCreate, before onResume can call updateTabs, which
 * needs the tab layout and pager.
 */
package com.renveto.ui.find.article;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.util.StringUtil;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.base.lazyviewpager.LazyFragmentPagerAdapter;
import com.renveto.base.lazyviewpager.LazyViewPager;
import com.renveto.bean.ArticleCat;
import com.renveto.cache.CommonPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleTabActivity extends BaseActivity {
    private TabLayout tabLayout;
    private LazyViewPager viewPager;
    private ArticleCatPagerAdapter pagerAdapter;
    private ArrayList<ArticleCat> catList = new ArrayList<>();
    /**
     * Makes the cache-then-fetch sequence run only on the first onResume, not each time the screen
     * comes back.
     */
    boolean needsLoad = true;

    private void initViews() {
        setTitleWithAction("返回", "示例课堂");
        tabLayout = (TabLayout) findView(R.id.tabLayout);
        viewPager = (LazyViewPager) findView(R.id.viewPager);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Turns a JSON array string into objects of cls, passing each element's string form through
     * Gson. An empty string is replaced by "[]", so an empty cache yields an empty list.
     */
    public <T> ArrayList<T> parseList(Class<T> cls, String json) {
        ArrayList<T> list = new ArrayList<>();

        if (StringUtil.isEmpty(json)) {
            json = "[]";
        }

        JSONArray array = null;

        try {
            array = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            list.add(new Gson().fromJson(item.toString(), cls));
        }
        return list;
    }

    public void loadCachedCats() {

        ArrayList<ArticleCat> cats = parseList(ArticleCat.class, CommonPrefs.getInstance().getCache("article_cats"));
        // With no cached categories, catList and the tabs stay unchanged until fetchCats replies.
        if (cats.size() > 0) {
            catList.clear();
            catList.addAll(cats);
            updateTabs();
        }
    }

    public void fetchCats() {
        Map<String, String> params = new HashMap<String, String>();
        ApiClient.requestArticleCat(params, new ApiResponseHandler(context, false) {
            @Override
            public void onOk(JSONObject jsonObject, String code, String msg, JSONArray array) {
                super.onOk(jsonObject, code, msg, array);
                Gson gson = new Gson();
                // A failed or empty reply keeps whatever categories the cache supplied.
                if ("0".equals(code) && array.length() > 0) {
                    catList.clear();
                    for (int i = 0; i < array.length(); i++) {
                        catList.add(gson.fromJson(
                                array.optJSONObject(i).toString(), ArticleCat.class));
                    }
                    // Stores the raw array in the same format that parseList reads back in
                    // loadCachedCats.
                    CommonPrefs.getInstance().saveCache("article_cats", array.toString());
                    updateTabs();
                }
            }
        });
    }

    public void updateTabs() {
        // Rebuilds the tabs from scratch so their count always equals catList's size.
        tabLayout.removeAllTabs();
        for (int i = 0; i < catList.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(catList.get(i).getCatId()));
        }

        // The pager adapter is created once. Later calls, such as a fetch arriving after cached
        // tabs, only notify it.
        if (pagerAdapter == null) {
            pagerAdapter = new ArticleCatPagerAdapter(getSupportFragmentManager());

            viewPager.setAdapter(pagerAdapter);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setupWithViewPager(viewPager);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_article_tab);

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsLoad) {
            needsLoad = false;
            loadCachedCats();
            fetchCats();
        }
    }

    class ArticleCatPagerAdapter extends LazyFragmentPagerAdapter {

        public ArticleCatPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected Fragment createItem(ViewGroup container, int position) {
            // The category id becomes the new fragment's cat_id argument.
            String key = catList.get(position).getCatId();
            return ArticleListFragment.newInstance(key);
        }

        @Override
        public int getCount() {
            return catList.size();
        }

        // Pages are kept by category id, so a fetched list that differs from the cached one gets
        // pages of its own categories.
        @Override
        public long getItemId(int position) {
            return String.valueOf(catList.get(position).getCatId()).hashCode();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting POSITION_NONE for every page makes each notifyDataSetChanged drop the
            // existing pages and request them again through createItem.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            ArticleCat tab = catList.get(position);
            return tab.getCatName();
        }

    }
}
