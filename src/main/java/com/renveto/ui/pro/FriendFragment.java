/*
 * Shows goods as a pull-to-refresh list, requested three at a time through
 * ApiClient.requestGoodsList and drawn by FriendListAdapter. onActivityCreated sets up the views
 * and loads page 1 with the loading indicator. Pull-down reloads page 1 and pull-up asks for the
 * page after the current one. A response with code "0" fills the goods list, where page 1 replaces
 * it and later pages append; any other code puts the server message in the empty layout. When
 * MyApplication.useTestServer is set, no request is made and three blank Goods are shown.
 */
package com.renveto.ui.pro;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.util.DensityUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

//activity_pro_friend
public class FriendFragment extends BaseFragment {
    private PullToRefreshListView listView;
    /**
     * Last page that loaded; pull-up asks for one more than this.
     */
    private int page = 1;
    private FriendListAdapter adapter;
    private ArrayList<Goods> goods = new ArrayList<>();
    private EmptyLayout emptyLayout;


    private void loadPage(final int page, boolean showLoading) {
        if(MyApplication.useTestServer){
            // Each call, pull-up included, replaces the list with the same three empty items and
            // ends the refresh through updateList.
            goods.clear();
            goods.add(new Goods());
            goods.add(new Goods());
            goods.add(new Goods());
            updateList();
            return;
        }

        if (showLoading) {
            emptyLayout.showLoading();
        } else {
            emptyLayout.hide();
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("pagesize", 3 + "");
        ApiClient.requestGoodsList(params, new ApiResponseHandler(getActivity()) {

            @Override
            public void onOk(JSONObject response, String code, String msg, JSONArray data) {
                super.onOk(response, code, msg, data);

                // A null code fails the equals check and takes the error branch.
                if ("0".equals(code)) {
                    // The field only moves once a page has loaded, so a failed page is asked for
                    // again.
                    FriendFragment.this.page = page;
                    // This is the page passed in, captured as a final parameter, not the field.
                    if (page == 1) {
                        goods.clear();
                    }
                    Gson gson = new Gson();

                    // Each JSON object is turned back into text and parsed by Gson into a Goods
                    // bean, in server order.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject = data.optJSONObject(i);
                        goods.add(gson.fromJson(jsonObject.toString(), Goods.class));
                    }
                    updateList();

                    if (page == 1) {
                        if (data.length() == 0) {
                            emptyLayout.showEmpty();
                        } else {
                            emptyLayout.hide();
                        }
                    } else {
                        // An empty later page only shows a toast and leaves the items already
                        // loaded.
                        if (data.length() == 0) {
                            showToast("暂无更多数据");
                        }
                    }

                } else {
                    // Errors leave goods and the page field as they were, so a failed pull-up from
                    // page 2 still asks for page 3 next time.
                    emptyLayout.setEmptyText(msg);
                    emptyLayout.showEmpty();

                }
            }

            // onFinish stops the pull indicator for both outcomes, so neither branch has to.
            @Override
            public void onFinish() {
                super.onFinish();

                stopRefreshing();
            }
        });
    }


    private void initViews() {
        listView = (PullToRefreshListView) findView(R.id.ptrLv);
        ((ListView) listView.getRefreshableView()).setDividerHeight(DensityUtil.dpToPx(getActivity(), 10.0F));
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage(page + 1, false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts from page 1, which clears the list once it succeeds.
                loadPage(1, false);
            }
        });
        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setEmptyIcon(R.drawable.empty_icon_collect);
        emptyLayout.setLoadingText("获取数据中...");
        emptyLayout.setEmptyText("暂无相关数据");
        emptyLayout.setButtonVisible(false);
        emptyLayout.hide();

    }

    //停止加载数据
    private void stopRefreshing() {
        // Ends the pull 500 ms later, and only if a pull is showing.
        if (listView.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 500);
        }
    }

    private void updateList() {
        if (adapter == null) {
            // Created on the first update, then reused through notifyDataSetChanged.
            adapter = new FriendListAdapter(getActivity(), goods);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        stopRefreshing();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
        // initViews must come first because loadPage and updateList use the views it finds.
        loadPage(1, true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.activity_pro_friend, container, false);
    }
}
