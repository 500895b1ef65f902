/*
 * Paged list of share posts with pull-to-refresh in both directions. `loadPage` requests a page of
 * 10 and parses each element into a `GoodsShow`. Page 1 replaces `goodsList` and later pages
 * append to it. The `page` counter moves only when a request succeeds. Pulling down reloads page 1
 * and pulling up asks for `page + 1`. The header opens `SearchUserActivity`. `reload()` and
 * `likeItem()` are public entry points; the adapter is given this fragment, and the hosting
 * activity calls `reload()` after a post.
 */
package com.renveto.ui.find.share;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.util.DensityUtil;
import app.util.ViewFinder;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.base.BaseFragment;
import com.renveto.bean.GoodsShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

/**
 * 晒货列表
 */
public class ShareListFragment extends BaseFragment {

    private PullToRefreshListView listView;
    private ShareListAdapter adapter;
    private EmptyLayout emptyLayout;

    /**
     * Last loaded page. Pull-up requests the page after it, so after page 1 the next pull-up
     * asks for page 2.
     */
    private int page = 1;
    /**
     * Backing list shared with `ShareListAdapter`; it is changed in place so adapter notifications
     * pick up the new items.
     */
    private ArrayList<GoodsShow> goodsList = new ArrayList<GoodsShow>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_find_share_list, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
        // Only this first load shows the loading state; refreshes and `reload()` hide the empty
        // layout instead.
        loadPage(1, true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {

        listView = (PullToRefreshListView) findView(R.id.ptrLv);
        listView.getRefreshableView().setDividerHeight(DensityUtil.dp2px(getActivity(), 10.0F));
        // `BOTH` enables pull-down (reload page 1) and pull-up (next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
                // Requests the next page; the counter advances only when that page loads.
                loadPage(page + 1, false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
                loadPage(1, false);
            }
        });

        // The header is added to the list view before `refreshList` sets the adapter.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.activity_find_share_list_head, null);
        ViewFinder finder = new ViewFinder(headerView);
        listView.getRefreshableView().addHeaderView(headerView);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SearchUserActivity.class);
            }
        });

        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setEmptyImage(R.drawable.empty_icon_collect);
        emptyLayout.setLoadingText("获取数据中...");
        emptyLayout.setEmptyText("暂无相关数据");
        emptyLayout.setShowButton(false);
        emptyLayout.hide();
    }

    /**
     * Restarts from page 1 without showing the loading state; the response clears the old items.
     */
    public void reload() {
        loadPage(1, false);
    }

    private void loadPage(int page, boolean showProgress) {
        // The response handler uses the page it requested; the field is set once that page loads.
        final int requestedPage = page;

        if (showProgress) {
            emptyLayout.showLoading();
        } else {
            emptyLayout.hide();
        }

        Map<String, String> param = new HashMap<String, String>();
        param.put("page", requestedPage + "");
        // Page size is fixed at 10 for every request.
        param.put("pagesize", "10");

        ApiClient.requestShowList(param, new ApiResponseHandler(getActivity()) {
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after the request completes, so the pull spinner ends whether or not `onOk`
                // handles the reply.
                stopRefresh();
            }

            @Override
            public void onOk(JSONObject object, String ErrorCode, String ErrorText, JSONArray json) {

                super.onOk(object, ErrorCode, ErrorText, json);

                if ("0".equals(ErrorCode)) {
                    // Example: with `page` at 2, pull-up requests 3. If that fails, `page` stays 2
                    // and the next pull-up asks for 3 again. If it succeeds, `page` becomes 3.
                    ShareListFragment.this.page = requestedPage;
                    if (requestedPage == 1) {
                        goodsList.clear();
                    }

                    Gson gson = new Gson();
                    for (int i = 0; i < json.length(); i++) {

                        GoodsShow bean = gson.fromJson(json.optJSONObject(i).toString(), GoodsShow.class);
                        goodsList.add(bean);
                    }
                    refreshList();

                    if (requestedPage != 1) {
                        // Items from a later page have already been appended. The toast appears
                        // only when that page comes back empty.
                        if (json.length() == 0) {
                            showToast("暂无更多数据");
                        }
                    } else {
                        if (json.length() != 0) {
                            emptyLayout.hide();
                        } else {
                            emptyLayout.showEmpty();
                        }
                    }
                } else {
                    // The server's error text replaces the empty message shown for this list.
                    emptyLayout.setEmptyText(ErrorText);
                    emptyLayout.showEmpty();
                }
            }
        });
    }

    private void stopRefresh() {
        // A refresh in progress is completed 500 ms later through a `Handler` on the calling
        // thread's looper.
        if (listView.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 500);
        }
    }

    private void refreshList() {

        if (adapter == null) {
            // The adapter receives this fragment as its third argument.
            adapter = new ShareListAdapter(getActivity(), goodsList, this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        stopRefresh();
    }
    
    //点赞
    public void likeItem(final int position) {
        
        // Requires the hosting activity to be a `BaseActivity`. The login check stops the like
        // when the user is not logged in.
        if (!((BaseActivity)getActivity()).checkLogin()) {
            return ;
        }
        
        // `position` indexes `goodsList` at call time; its `showId` is sent as `show_id`.
        GoodsShow goodsShow = goodsList.get(position);
        final String showId = goodsShow.getShowId();
        Map<String, String> param = new HashMap<String, String>();
        param.put("show_id", showId);
        ApiClient.requestShowZan(param, new ApiResponseHandler(getActivity()) {
            @Override
            public void onOk(JSONObject object, String ErrorCode,String ErrorText, JSONArray json) {
                super.onOk(object, ErrorCode, ErrorText, json);
                
                if ("0".equals(ErrorCode)) {
                    showToast(ErrorText);
                    
                    // On success the item at `position` is marked liked with "1" and its count
                    // raised by one locally, instead of reloading the page.
                    goodsList.get(position).setIsLike("1");
                    goodsList.get(position).addZanNum();
                    refreshList();
                } else {
                    showToast(ErrorText);
                }
            }
        });
    }
}
