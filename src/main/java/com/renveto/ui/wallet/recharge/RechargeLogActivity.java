/*
 * Shows recharge records in a pull-to-refresh list, 20 per page. loadPage sends the page request.
 * On a "0" result it parses each JSON entry with Gson into records, clearing the list first for
 * page 1 and appending for later pages. refreshAdapter then shows the list. The EmptyLayout
 * switches between loading, content and empty states by page number and result count. Every
 * request ends through finishRefresh, which stops the pull animation after a 500 ms delay.
 */
package com.renveto.ui.wallet.recharge;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.RechargeLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

/**
 * 充值记录
 */
public class RechargeLogActivity extends BaseActivity {

    private EmptyLayout emptyLayout;
    private PullToRefreshListView listView;
    private RechargeLogAdapter adapter;

    /**
     * Number of the last page that loaded; a pull-up asks for the page after it.
     */
    private int page = 1;
    /**
     * The list given to the adapter on first display; later loads change it and then call
     * notifyDataSetChanged.
     */
    private ArrayList<RechargeLog> records = new ArrayList<RechargeLog>();

    /**
     * 加载某页记录
     */
    private void loadPage(final int page, boolean showDialog) {
        // Only the first load from onCreate shows the loading state. Pull refreshes keep the
        // content visible.
        if (showDialog) {
            emptyLayout.showLoading();
        } else {
            emptyLayout.showContent();
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        params.put("pagesize", "20");

        ApiClient.requestRechargeList(params, new ApiResponseHandler(context,
                "List") {
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs whatever the result, so the pull animation also stops after a failed
                // request.
                finishRefresh();
            }

            @Override
            public void onOk(JSONObject response, String resultCode, String msg,
                    JSONArray array) {
                if ("0".equals(resultCode)) {
                    // The counter only moves once a page has loaded, so a failed page is asked for
                    // again.
                    RechargeLogActivity.this.page = page;
                    if (page == 1) {
                        // Clearing before adding makes a pull-down replace the list rather than
                        // duplicate it.
                        records.clear();
                    }

                    final Gson gson = new Gson();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        RechargeLog item = gson.fromJson(jsonObject.toString(),
                                RechargeLog.class);
                        records.add(item);
                    }
                    refreshAdapter();
                    // For example, an empty page 3 only shows a toast and leaves the list as it
                    // was, while an empty page 1 switches to the empty view.
                    if (page != 1) {
                        if (array.length() == 0) {
                            showToast("没有更多数据");
                        }
                    } else if (array.length() != 0) {
                        emptyLayout.showContent();
                    } else {
                        emptyLayout.showEmpty();
                    }
                } else {
                    // A result code other than "0" shows the server message as the empty text, or
                    // as a toast when a later page is loaded.
                    if (page != 1) {
                        showToast(msg);
                    } else {
                        emptyLayout.setEmptyText(msg);
                        emptyLayout.showEmpty();
                    }
                }
            }

        });
    }

    private void initViews() {
        setTitleWithAction("返回", "充值记录");
        listView = (PullToRefreshListView) findView(R.id.ptrLv);
        // BOTH enables pull-down and pull-up, which map to the two callbacks below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // This callback requests the page after the last loaded one. The callback below always
            // reloads page 1.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载更多
                loadPage(page + 1, false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 刷新第一页
                loadPage(1, false);
            }
        });

        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setEmptyIcon(R.drawable.empty_icon_collect);
        emptyLayout.setLoadingText("获取数据中...");
        emptyLayout.setEmptyText("暂无充值记录");
        // Retry is off and content shows at first, so the empty view appears only after a load
        // reports nothing.
        emptyLayout.setRetryEnabled(false);
        emptyLayout.showContent();
    }

    private void finishRefresh() {
        // Only a pull in progress is completed; a request started by onCreate has none to finish.
        if (listView.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 500L);
        }
    }

    private void refreshAdapter() {
        // The adapter is created on the first successful load and reused after that.
        if (adapter == null) {
            adapter = new RechargeLogAdapter(context, records);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        finishRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_total_income_loglist);
        initViews();
        loadPage(1, true);
    }
}
