/*
 * Shows the signed-in user's buyer-show messages as a list that can be pulled down to reload and
 * pulled up to load more. loadPage stores the page number before it sends the request, and onOk
 * reads that field to choose between clearing and adding to messages. For the first page the page
 * size comes from the "number" extra. A pull-down reload clears it back to the default of ten. The
 * parsed GoodsShowLog items are shown through one ShareMessageAdapter that is created once and
 * then notified of changes.
 */
package com.renveto.ui.find.share.my;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import androidx.annotation.Nullable;

import app.util.StringUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.GoodsShowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

/**
 * 买家秀消息
 */
public class MyShareMessageActivity extends BaseActivity {
    private PullToRefreshListView listView;
    private EmptyLayout emptyLayout;
    private ShareMessageAdapter adapter;
    private int page = 1;
    /**
     * The adapter holds this list and reads it in place; page 1 clears it and later pages add to
     * it.
     */
    private ArrayList<GoodsShowLog> messages = new ArrayList<>();
    /**
     * Page size kept for every page until a pull-down reload; empty means 10.
     */
    private String pageSize = "";

    private void loadPage(int Page, boolean tag) {
        // page is set before the request, so a pull-up raises it even when that page comes back
        // with an error.
        page = Page;
        if (tag)
            emptyLayout.showLoading();
        else
            emptyLayout.hide();

        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        // Cleared on a pull-down reload, so later pages line up with the size page 1 used.
        if (page == 1 && !tag)
            pageSize = "";
        // Example: opened with number "3", the first load and each pull-up ask for 3 rows; after a
        // pull-down the size is cleared, and every page then asks for 10.
        params.put("pagesize", StringUtil.isNotEmpty(pageSize) ? pageSize : "10");

        ApiClient.requestShowLogList(params, new ApiResponseHandler(context) {
            @Override
            public void onFinish() {
                super.onFinish();
                stopRefreshing();
            }

            @Override
            public void onOk(org.json.JSONObject object, String error_code, String error_desc, JSONArray data) {
                super.onOk(object, error_code, error_desc, data);
                if ("0".equals(error_code)) {
                    // Reads the page field, which is set when the request starts, not a value
                    // saved in the callback.
                    if (page == 1)
                        messages.clear();
                    Gson gson = new Gson();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject optJSONObject = data.optJSONObject(i);
                        GoodsShowLog entity = gson.fromJson(optJSONObject.toString(), GoodsShowLog.class);
                        messages.add(entity);
                    }

                    refreshAdapter();

                    if (page != 1) {
                        if (data.length() == 0) showToast("暂无更多数据");
                    } else {
                        if (data.length() != 0) emptyLayout.hide();
                        else emptyLayout.showEmpty();
                    }
                } else {
                    // Unlike the post list, an error on any page shows in the empty view.
                    emptyLayout.setEmptyText(error_desc);
                    emptyLayout.showEmpty();
                }
            }
        });
    }


    private void initViews() {
        setTitleWithAction("返回", "买家秀消息");
        listView = (PullToRefreshListView) findView(R.id.ptrLv);
        // The row gap is 1 pixel, not converted from dp.
        listView.getRefreshableView().setDividerHeight(1);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage(page + 1, false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage(1, false);
            }
        });

        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setEmptyIcon(R.drawable.empty_icon_collect);
        emptyLayout.setLoadingText("获取数据中...");
        emptyLayout.setEmptyText("暂无相关数据");
        emptyLayout.setClickEnabled(false);
        emptyLayout.hide();
    }

    private void stopRefreshing() {
        if (listView.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 500);
        }
    }

    private void refreshAdapter() {
        if (adapter == null) {
            // Created on the first successful load; later loads only call notifyDataSetChanged.
            adapter = new ShareMessageAdapter(context, messages, this);
            listView.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();

        stopRefreshing();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_share_my_message);
        initViews();
        // The number of new messages (from the points dialog) sizes the first page.
        pageSize = getIntent().getStringExtra("number");
        // tag is true, so loadPage keeps the size just read from the extra for this first page.
        loadPage(1, true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
