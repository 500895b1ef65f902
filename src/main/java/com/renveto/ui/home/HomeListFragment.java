/*
 * Shows one home category's ads as a paged, pull-to-refresh list. The category's position code
 * arrives in the arguments set by log, is read in onCreateView and is sent with every request.
 * Page 1 is loaded when the activity is created or when the tab becomes visible with an empty
 * list. A swipe reloads page 1, and scrolling to the end asks for the next page; the results go
 * into ads and are handed to HomeListAdapter3.
 */
package com.renveto.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.Logger;
import app.util.ViewFinder;

import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseFragment;
import com.renveto.base.lazyviewpager.LazyFragmentPagerAdapter;
import com.renveto.base.recycler.adapter.BasePullUpRecyclerAdapter;
import com.renveto.bean.Ad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeListFragment extends BaseFragment implements LazyFragmentPagerAdapter.LazyFragment{
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    public HomeListAdapter3 adapter;
    /**
     * The last page that loaded successfully; load-more asks for page + 1.
     */
    private int page = 1;
    private String position = "";
    public List<Ad> ads = new ArrayList<>();

    /**
     * Requests one page of 20 ads for this fragment's position code.
     */
    private void loadPage(final int pageNum, boolean notifyDataSetChanged){
        Logger.logDebug("--3--请求广告列表--开始=" + position);
        Map<String, String> params = new HashMap<>();
        params.put("position", position);
        params.put("page", "" + pageNum);
        params.put("pagesize", "20");
        ApiClient.requestAdByPosition(params, new ApiResponseHandler(getActivity()){
            @Override
            public void onFinish() {
                super.onFinish();
                // Clears the spinner when the request finishes, independent of the reply code
                // checked in onOk.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onOk(JSONObject allJsonObject, String code, String msg, JSONArray objects) {
                super.onOk(allJsonObject, code, msg, objects);
                Logger.logDebug("--3--请求广告列表--成功=" + position);
                if ("0".equals(code)) {
                    // page only advances on a "0" reply, so a failed load-more asks for the same
                    // page again next time.
                    page = pageNum;
                    // Page 1 replaces the list, as a refresh; later pages append to it.
                    if (pageNum == 1) ads.clear();
                    Gson gson = new Gson();
                    for (int i = 0; i < objects.length(); i++) {
                        JSONObject merJsonObject = objects.optJSONObject(i);
                        ads.add(gson.fromJson(merJsonObject.toString(), Ad.class));
                    }
                    finishRefresh();
                    // A full page means more may follow: 20 results keep load-more on, while 13
                    // turn it off.
                    adapter.setHasMore(objects.length() >= 20);
                    // When a later page comes back empty, the user is told there is nothing more.
                    if(pageNum != 1 && objects.length() == 0){
                        showToast("没有更多数据");
                    }
                }
            }
        });
    }

    /**
     * Creates the fragment with the position code in its arguments, which onCreateView reads;
     * arguments are kept when the system recreates the fragment.
     */
    public static HomeListFragment log(String position){
        Logger.logDebug("--3--HomeList(" + position + ")--创建Fragment");

        HomeListFragment fragment = new HomeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hands the updated list to the adapter at once and turns the refresh spinner off 500 ms
     * later.
     */
    private void finishRefresh() {
        new Handler().postDelayed(new Runnable() { @Override public void run() {
            refreshLayout.setRefreshing(false);
        }}, 500L);

        adapter.setData(ads);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.logDebug("--3--HomeList(" + position + "");

        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        adapter = new HomeListAdapter3(recyclerView, ads);
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreListener(new BasePullUpRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPage(page + 1, false);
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

        // Loads only when nothing is held yet, so a list that is already filled is not fetched
        // again.
        if(ads == null || ads.size() == 0){
            loadPage(1,true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_home_refer_new_list, container, false);
        // The arguments must have been set, as log does; a fragment built any other way has no
        // position code to read here.
        position = getArguments().getString("position");
        viewFinder = new ViewFinder(view);

        Logger.logDebug("--3--HomeList(" + position + "");
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the tab becomes visible with no ads loaded, page 1 is fetched; a filled list is
        // kept as it is.
        if(isVisibleToUser){
            Logger.logDebug("--3--HomeList(" + position + ")--setUserVisibleHint--true");

            if(ads == null || ads.size() == 0){
                loadPage(1,true);
            }
        } else {
            Logger.logDebug("--3--HomeList(" + position + ")--setUserVisibleHint--false");
        }
    }
}
