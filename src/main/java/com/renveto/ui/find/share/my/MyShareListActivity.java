/*
 * Shows one author's buyer-show posts as a paged list that can be pulled down to reload and pulled
 * up to load more. loadPage requests ten posts per page for authorId, converts each JSON item to a
 * GoodsShow with Gson and puts it in shows. refreshAdapter then redraws the list from shows, which
 * is the same list the adapter was given. likeShow sends a like for one post and updates it in
 * place, and reload or a result for request code 1 loads page 1 again. The title, the message link
 * and the adapter's owner flag depend on whether authorId is the signed-in user.
 */
package com.renveto.ui.find.share.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import app.util.DensityUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseShareActivity;
import com.renveto.bean.GoodsShow;
import com.renveto.cache.CookieStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

/**
 * 买家秀列表页
 */
public class MyShareListActivity extends BaseShareActivity {
    private PullToRefreshListView listView;
    private EmptyLayout emptyLayout;
    private ShareListAdapter adapter;
    /**
     * Number of the last page that loaded with code "0"; it starts at 1 because onCreate loads
     * page 1.
     */
    private int page = 1;
    /**
     * The adapter holds this same list, so it is changed in place and never replaced; page 1
     * clears it and later pages add to it.
     */
    private ArrayList<GoodsShow> shows = new ArrayList<>();

    /**
     * page only moves to Page once that page has loaded, and the next pull-up reads it. Pass tag
     * true only for the first load to show the full loading view; pulls keep the list visible.
     */
    private void loadPage(final int Page, boolean tag) {
        if (tag)
            emptyLayout.showLoading();
        else
            emptyLayout.hide();

        Map<String, String> params = new HashMap<>();
        params.put("page", Page + "");
        params.put("pagesize", "10");
        // authorId comes from the "uid" extra set by start, so only that author's posts are asked
        // for.
        params.put("author_id", authorId);

        // stopRefreshing is called from onFinish as well as from refreshAdapter, and it acts only
        // while the list still shows its refresh state.
        ApiClient.requestShowList(params, new ApiResponseHandler(context) {
            @Override
            public void onFinish() {
                super.onFinish();
                stopRefreshing();
            }

            @Override
            public void onOk(org.json.JSONObject object, String error_code, String error_desc, JSONArray data) {
                super.onOk(object, error_code, error_desc, data);
                if ("0".equals(error_code)) {
                    // Example: pages 1 and 2 are loaded, so page is 2; a pull-up asks for 3, and
                    // if the server answers with a non-zero code page stays 2, so the next pull-up
                    // asks for 3 again.
                    page = Page;
                    if (Page == 1)
                        shows.clear();
                    Gson gson = new Gson();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject optJSONObject = data.optJSONObject(i);
                        // Each array item is turned back into JSON text so Gson can map it onto
                        // GoodsShow.
                        GoodsShow entity = gson.fromJson(optJSONObject.toString(), GoodsShow.class);
                        shows.add(entity);
                    }

                    refreshAdapter();

                    // An empty later page only shows the no-more-data toast and keeps the rows; an
                    // empty first page shows the empty view over an already cleared list.
                    if (Page != 1) {
                        if (data.length() == 0)
                            showToast("暂无更多数据");
                    } else {
                        if (data.length() != 0)
                            emptyLayout.hide();
                        else
                            emptyLayout.showEmpty();
                    }
                } else {
                    // A non-zero code shows the server's message in the empty view, or as a toast
                    // when a later page is loaded.
                    if (Page != 1)
                        showToast(error_desc);
                    else {
                        emptyLayout.setEmptyText(error_desc);
                        emptyLayout.showEmpty();
                    }
                }
            }
        });
    }

    private String authorId;
    private String userName;

    public static void start(Context context, String uid, String uname) {
        Intent intent = new Intent(context, MyShareListActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("uname", uname);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_share_list_my);

        authorId = getIntent().getStringExtra("uid");
        userName = getIntent().getStringExtra("uname");
        initViews();
        loadPage(1, true);
    }

    private void initViews() {
        // The same check sets the title, shows the message link only to the owner, and becomes the
        // adapter's owner flag.
        String title = CookieStore.isCurrentUser(authorId) ? "我的买家秀" : userName + "的买家秀";
        setTitleWithAction("返回", title);
        if (CookieStore.isCurrentUser(authorId)) {
            titleBar.showRightText("消息").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(MyShareMessageActivity.class);
                }
            });
        }
        listView = (PullToRefreshListView) findView(R.id.ptrLv);
        // The 10 dp gap between rows is turned into pixels for this screen.
        listView.getRefreshableView().setDividerHeight(DensityUtil.dpToPx(context, 10.0F));
        // BOTH turns on pull-down, which loads page 1, and pull-up, which loads the page after the
        // last one loaded.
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
        // Kept hidden here; loadPage shows it when the first page starts loading.
        emptyLayout.hide();
    }

    private void stopRefreshing() {
        if (listView.isRefreshing()) {
            // onRefreshComplete runs 500 ms later, not at once.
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
            // Created on the first successful load with the shared list and the owner flag; later
            // loads only tell it the data changed.
            adapter = new ShareListAdapter(context, shows, this, CookieStore.isCurrentUser(authorId));
            listView.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();

        stopRefreshing();
    }

    /**
     * position indexes shows; nothing is sent unless checkLogin passes.
     */
    public void likeShow(final int position) {
        if (!checkLogin())
            return;

        String id = shows.get(position).getShowId();
        Map<String, String> params = new HashMap<>();
        params.put("show_id", id);
        ApiClient.requestShowZan(params, new ApiResponseHandler(context) {
            @Override
            public void onOk(JSONObject object, String error_code, String error_desc, JSONArray data) {
                super.onOk(object, error_code, error_desc, data);
                if ("0".equals(error_code)) {
                    showToast(error_desc);
                    // On success the post is marked liked and its count raised here, so the list
                    // updates without another request.
                    shows.get(position).setIsLike("1");
                    shows.get(position).addZanNum();
                    refreshAdapter();
                } else showToast(error_desc);
            }
        });
    }

    //刷新列表
    public void reload() {
        loadPage(1, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK reloads from page 1 and keeps the list visible while it
        // loads.
        if (requestCode == 1) {
            if (RESULT_OK == resultCode) {
                reload();
            }
        }
    }

}
