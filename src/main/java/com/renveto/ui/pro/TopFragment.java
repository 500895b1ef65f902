/*
 * Shows a pull-to-refresh grid of goods, loading page 1 right after the views are set up.
 * loadGoods takes one of two paths. When the test-server flag is set, it fills goodsList with 18
 * blank Goods. Otherwise it requests a page, parses each JSON item with Gson into goodsList and
 * updates the EmptyLayout. refreshAdapter and finishRefresh are shared by both paths and by the
 * pull listeners. The page field and goodsList are state shared between the request and its
 * callbacks.
 */
package com.renveto.ui.pro;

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

public class TopFragment extends BaseFragment {

    private PullToRefreshGridView goodsGridView;
    private TopGoodsAdapter adapter;
    private EmptyLayout emptyLayout;

    /**
     * Last requested page; the response callback reads this field, not loadGoods' parameter, to
     * decide whether to replace or append.
     */
    private int page = 1;
    /**
     * The same list instance is passed to TopGoodsAdapter, and changes are announced with
     * notifyDataSetChanged.
     */
    private ArrayList<Goods> goodsList = new ArrayList<Goods>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_pro_top, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first because loadGoods and refreshAdapter use emptyLayout and
        // goodsGridView.
        initViews();
        loadGoods(1, true);
    }

    private void loadGoods(int page, boolean dialog) {
        // The test path replaces the list and returns before page, emptyLayout or any network call
        // is touched.
        if (MyApplication.useTestServer) {
            goodsList.clear();
            goodsList.add(new Goods());
            goodsList.add(new Goods());
            goodsList.add(new Goods());
            goodsList.add(new Goods());
            goodsList.add(new Goods());
            goodsList.add(new Goods());
            goodsList.add(new Goods());
            goodsList.add(new Goods());
            goodsList.add(new Goods());
            goodsList.add(new Goods());
            goodsList.add(new Goods());
            goodsList.add(new Goods());
            goodsList.add(new Goods());
            goodsList.add(new Goods());
            goodsList.add(new Goods());
            goodsList.add(new Goods());
            goodsList.add(new Goods());
            goodsList.add(new Goods());
            refreshAdapter();
            return;
        }
        // Stored before the request so the asynchronous onOk sees which page it is handling.
        this.page = page;

        // A pull already shows its own progress, so only the initial load (dialog true) shows the
        // loading state.
        if (dialog) {
            emptyLayout.showLoading();
        } else {
            emptyLayout.hide();
        }

        Map<String, String> map = new HashMap<>();
        map.put("page", "" + this.page);
        map.put("pagesize", "21");
        map.put("sort", "30");
        ApiClient.requestGoodsList(map, new ApiResponseHandler(getActivity(), "List") {
            @Override
            public void onFinish() {
                // Ends the pull indicator when the request finishes.
                super.onFinish();
                finishRefresh();
            }

            @Override
            public void onOk(JSONObject response, String code, String message, JSONArray item) {
                super.onOk(response, code, message, item);
                // Code "0" means success; any other code falls through with the server message as
                // the empty text.
                if ("0".equals(code)) {
                    // Page 1 replaces the list, and later pages append to it.
                    if (TopFragment.this.page == 1) {
                        goodsList.clear();
                    }
                    Gson gson = new Gson();
                    for (int i = 0; i < item.length(); i++) {
                        Goods goods = gson.fromJson(item.optJSONObject(i).toString(), Goods.class);
                        goodsList.add(goods);
                    }
                    refreshAdapter();

                    // For later pages the list is kept as is: an empty batch only shows a toast,
                    // and emptyLayout is left unchanged.
                    if (TopFragment.this.page != 1) {
                        if (item.length() == 0) {
                            showToast("暂无更多数据");
                        }
                        return;
                    }

                    // Page 1 with items hides the empty view. An empty page 1 falls to showEmpty
                    // with whatever empty text was last set, including a message from an earlier
                    // failed response.
                    if (item.length() != 0) {
                        emptyLayout.hide();
                        return;
                    }
                } else {
                    emptyLayout.setEmptyText(message);
                }
                emptyLayout.showEmpty();
            }
        });
    }

    private void initViews() {
        goodsGridView = (PullToRefreshGridView) findView(R.id.ptrGv);
        // Only the pull-down gesture is enabled, which triggers onPullDownToRefresh.
        goodsGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        goodsGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pre-increments the field, so page 1 becomes 2 before the request is sent.
                loadGoods(++TopFragment.this.page, false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadGoods(1, false);
            }
        });

        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setEmptyIcon(R.drawable.empty_icon_collect);// 设置空数据时要显示的图标
        emptyLayout.setLoadingText("获取数据中...");// 设置加载数据中显示的文字
        emptyLayout.setEmptyText("暂无相关数据");// 设置空数据时要显示的文字
        emptyLayout.setShowLoadingDialog(false);
        emptyLayout.hide();
    }

    private void finishRefresh() {
        // The indicator is closed 500 ms later on a Handler tied to the calling thread's looper.
        // The call happens from both refreshAdapter and onFinish, and each call posts only if a
        // refresh is still running at that moment.
        if (goodsGridView.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goodsGridView.onRefreshComplete();
                }
            }, 500);
        }
    }

    private void refreshAdapter() {
        // The adapter is created lazily on the first data, and later loads only notify it.
        if (adapter == null) {
            adapter = new TopGoodsAdapter(getActivity(), goodsList);
            goodsGridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        finishRefresh();
    }

}
