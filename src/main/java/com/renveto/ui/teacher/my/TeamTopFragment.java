/*
 * Shows the teacher ranking as a pull-to-refresh grid backed by GoodsAdapter. onActivityCreated
 * wires the views before the first load, so emptyLayout and refreshGridView exist before any
 * response arrives. loadData either fills the shared goods list with 18 blank items when the
 * test-server flag is set, or requests the goods list and adds the parsed items to that same list.
 * Both paths end in refreshAdapter, which builds the adapter once and afterwards only notifies it.
 */
package com.renveto.ui.teacher.my;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.elsanex.app.android.R;
import com.renveto.MyApplication;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseFragment;
import com.renveto.bean.Goods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

/**
 * -----------------老师排行榜-----------
 */
public class TeamTopFragment extends BaseFragment {

    /**
     * Page currently being loaded; 1 means the list is replaced rather than extended.
     */
    private int page = 1;
    private PullToRefreshGridView refreshGridView;
    private EmptyLayout emptyLayout;
    private GoodsAdapter adapter;
    private ArrayList<Goods> goods = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getArguments().getString("id");
        return inflater.inflate(R.layout.activity_teacher_top, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        loadData(1, true);
    }

    private void loadData(final int page, final boolean showLoading) {
        // In test-server mode the list is rebuilt from 18 empty Goods, so the grid shows the fixed
        // names and icons without a network call. The page field and the loading state are left
        // untouched.
        if (MyApplication.useTestServer) {
            goods.clear();
            goods.add(new Goods());
            goods.add(new Goods());
            goods.add(new Goods());
            goods.add(new Goods());
            goods.add(new Goods());
            goods.add(new Goods());
            goods.add(new Goods());
            goods.add(new Goods());
            goods.add(new Goods());
            goods.add(new Goods());
            goods.add(new Goods());
            goods.add(new Goods());
            goods.add(new Goods());
            goods.add(new Goods());
            goods.add(new Goods());
            goods.add(new Goods());
            goods.add(new Goods());
            goods.add(new Goods());
            refreshAdapter();
        } else {
            // Stored on the field so that onOk, which runs later, can tell a first-page response
            // from a later page.
            this.page = page;
            if (showLoading) {
                emptyLayout.showLoading();
            } else {
                emptyLayout.showContent();
            }
            Map<String, String> params = new HashMap<>();
            params.put("page", "1");
            params.put("pagesize", "21");
            params.put("sort", "30");
            ApiClient.requestGoodsList(params, new ApiResponseHandler(getActivity(), "List") {
                @Override
                public void onFinish() {
                    super.onFinish();
                    // Releases the pull indicator from onFinish as well as from refreshAdapter.
                    finishRefresh();
                }

                @Override
                public void onOk(JSONObject jo, String code, String msg, JSONArray jrDataList) {
                    super.onOk(jo, code, msg, jrDataList);
                    if ("0".equals(code)) {
                        // A first-page response replaces the list; later pages append to it.
                        if (TeamTopFragment.this.page == 1) {
                            TeamTopFragment.this.goods.clear();
                        }
                        Gson gson = new Gson();
                        for (int i = 0; i < jrDataList.length(); i++) {
                            TeamTopFragment.this.goods.add(gson.fromJson(jrDataList.optJSONObject(i).toString(), Goods.class));
                        }
                        refreshAdapter();
                        // On later pages an empty batch only raises a toast and keeps what is
                        // shown. On the first page an empty batch switches to the empty view.
                        if (TeamTopFragment.this.page != 1) {
                            if (jrDataList.length() == 0) {
                                showToast("暂无更多数据");
                            }
                        } else if (jrDataList.length() != 0) {
                            emptyLayout.showContent();
                        } else {
                            emptyLayout.showEmpty();
                        }
                    } else {
                        // A non-zero code shows the server message as the empty text.
                        emptyLayout.setEmptyText(msg);
                        emptyLayout.showEmpty();
                    }
                }
            });
        }
    }

    private void initViews() {
        refreshGridView = (PullToRefreshGridView) findView(R.id.ptrGv);
        refreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
                // Pre-increments the field, so the next page number is both stored and passed in.
                loadData(++page, false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
                loadData(1, false);
            }
        });
        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setEmptyImage(R.drawable.empty_icon_collect);
        emptyLayout.setLoadingText("获取数据中...");
        emptyLayout.setEmptyText("暂无相关数据");
        emptyLayout.setRetryEnabled(false);
        // Starts in content state; loadData switches to loading only when asked to.
        emptyLayout.showContent();
    }

    private void finishRefresh() {
        // Completion is posted 500 ms later, and only while a refresh is running. A first load
        // with no pull does nothing here.
        if (refreshGridView.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshGridView.onRefreshComplete();
                }
            }, 500);
        }
    }

    private void refreshAdapter() {
        // The adapter is built once around the goods list itself. Later clears and adds on that
        // list therefore appear on notifyDataSetChanged.
        if (adapter == null) {
            adapter = new GoodsAdapter(getActivity(), goods);
            refreshGridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        finishRefresh();
    }

}
