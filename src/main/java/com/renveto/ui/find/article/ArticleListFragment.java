/*
 * Shows one category's articles in a lazy pager page and loads them from the server 20 at a time.
 * The first load, swipe refresh (page 1) and the adapter's load-more callback (currentPage + 1)
 * all go through loadPage. Its reply replaces or extends the shared articles list and hands it to
 * the adapter. pendingPage and currentPage together let only the latest request's result be
 * applied. The category id comes from the arguments set by newInstance and is read in
 * onCreateView, before onActivityCreated starts the first load.
 */
package com.renveto.ui.find.article;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.ViewFinder;

import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseFragment;
import com.renveto.base.lazyviewpager.LazyFragmentPagerAdapter;
import com.renveto.base.recycler.adapter.BasePullUpRecyclerAdapter;
import com.renveto.bean.ArticleNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

public class ArticleListFragment extends BaseFragment implements LazyFragmentPagerAdapter.LazyFragment {
    public ArticleListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private EmptyLayout emptyLayout;
    /**
     * Last page whose reply was applied; starting at 1 makes the first load-more ask for page 2.
     */
    private int currentPage = 1;
    private int pendingPage = 1;
    private String catId = "";
    /**
     * The same list instance is given to the adapter's constructor and to every setData call. Page
     * 1 clears it and later pages append to it.
     */
    public List<ArticleNew> articles = new ArrayList<>();

    /**
     * pendingPage is overwritten before the request, and a response for any other page is ignored.
     * currentPage only advances once a page has loaded. show picks the full loading view; pull
     * gestures pass false and rely on their own indicators.
     */
    private void loadPage(final int page, boolean show) {
        if (show) {
            emptyLayout.showLoading();
        } else {
            emptyLayout.hide();
        }

        pendingPage = page;
        Map<String, String> params = new HashMap<String, String>();
        params.put("cat_id", catId);
        params.put("page", "" + page);
        // The page size here must match the >= 20 check in onOk that decides whether more pages
        // exist.
        params.put("pagesize", "20");

        ApiClient.requestArticleList(params, new ApiResponseHandler(getActivity()) {
            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs whether or not onOk applied anything, so the refresh spinner and
                // loading view are cleared either way.
                refreshLayout.setRefreshing(false);
                emptyLayout.hide();
            }

            @Override
            public void onOk(JSONObject jsonObject, String code, String msg, JSONArray array) {
                super.onOk(jsonObject, code, msg, array);
                // Example: a load-more for page 3 is pending, then a refresh sets pendingPage to
                // 1. The late page-3 reply then fails page == pendingPage and leaves the list
                // alone. A non-"0" code is also dropped.
                if ("0".equals(code) && page == pendingPage) {
                    currentPage = page;
                    if (page == 1) {
                        articles.clear();
                    }
                    Gson gson = new Gson();
                    for (int i = 0; i < array.length(); i++) {
                        ArticleNew product = gson.fromJson(array.optJSONObject(i).toString(),
                                ArticleNew.class);
                        articles.add(product);
                    }
                    updateList();
                    // A full page means there may be more; a short one ends the list.
                    adapter.setHasMore(array.length() >= 20);
                    // An empty later page gets a toast. An empty first page only ends load-more
                    // and shows no message.
                    if (page != 1 && array.length() == 0) {
                        showToast("没有更多数据");
                    }
                }
            }
        });
    }

    /**
     * The argument called title is stored as the category id under "cat_id", which onCreateView
     * reads back. Creating the fragment any other way leaves getArguments() null there.
     */
    public static ArticleListFragment newInstance(String title) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle args = new Bundle();
        args.putString("cat_id", title);
        fragment.setArguments(args);

        return fragment;
    }

    private void updateList() {

        Handler handler = new Handler();
        // Clears the refresh indicator 500 ms after the data is set. onFinish also clears it as
        // soon as the request ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 500);
        adapter.setData(articles);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new ArticleListAdapter(recyclerView, articles);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreListener(new BasePullUpRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last loaded one; currentPage advances only on success.
                loadPage(currentPage + 1, false);
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        refreshLayout.setColorSchemeResources(R.color.color_main, R.color.color_main_hover);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(1, false);
            }
        });


        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setEmptyIcon(R.drawable.empty_icon_collect);
        emptyLayout.setLoadingText("获取数据中...");
        emptyLayout.setEmptyText("暂无消息记录");
        emptyLayout.setRetryEnabled(false);
        emptyLayout.hide();

        // Loads only when the list is empty, so a fragment that kept its articles is not reloaded.
        if (articles == null || articles.size() == 0) {
            loadPage(1, true);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_find_article_list, container, false);

        // Requires arguments from newInstance. catId must be set here, before onActivityCreated
        // can call loadPage.
        catId = getArguments().getString("cat_id");
        viewFinder = new ViewFinder(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // emptyLayout is null until onActivityCreated, so a visibility hint that arrives earlier
        // is ignored. The first load then comes from onActivityCreated instead.
        if (isVisibleToUser && emptyLayout != null) {
            if (articles == null || articles.size() == 0) {
                loadPage(1, true);
            }
        }
    }
}
