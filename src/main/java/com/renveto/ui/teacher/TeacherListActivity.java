/*
 * Shows a searchable list of team leaders fetched from the tribe list request. onCreate lays out
 * the views and then loads page 1 with the loading overlay. The search button and the keyboard's
 * search action both store the trimmed query in keyword and reload page 1. Each response is parsed
 * with Gson into the shared teachers list, which refreshList hands to the adapter once and
 * afterwards only reports as changed, while emptyLayout switches between loading, empty and error
 * text.
 */
package com.renveto.ui.teacher;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.Teacher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

/**
 * 金牌导师列表
 */
public class TeacherListActivity extends BaseActivity {

    private TextView searchButton;
    private EditText searchInput;

    /**
     * Sent as the keyword parameter on every load. It stays null until the first search, and each
     * search replaces it with the trimmed text, even when that text is empty.
     */
    private String keyword;

    /**
     * Set from the argument of each load. Page 1 means the teachers list is replaced rather than
     * appended to.
     */
    private int page = 1;

    private PullToRefreshListView listView;
    private TeacherListAdapter adapter;
    /**
     * Shared by reference with the adapter, so it is changed in place (cleared and added to) and
     * never reassigned; notifyDataSetChanged then shows the new rows.
     */
    private ArrayList<Teacher> teachers = new ArrayList<>();
    private EmptyLayout emptyLayout;

    /**
     * fromNetwork chooses the indicator: true covers the list with the loading view, and false
     * hides the overlay.
     */
    private void loadPage(int loadPage, final boolean fromNetwork) {
        page = loadPage;
        if (fromNetwork) {
            emptyLayout.showLoading();
        } else {
            emptyLayout.hide();
        }

        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        // A page size of 10000 asks for the whole list in one request, which matches the pull
        // gestures being disabled in initViews.
        params.put("pagesize", "10000");
        params.put("keyword", keyword);

        ApiClient.requestTribeList(params, new ApiResponseHandler(context, "List") {
            @Override
            public void onFinish() {
                super.onFinish();
                // finishRefresh acts only when listView.isRefreshing() returns true. It is also called from
                // refreshList.
                finishRefresh();
            }

            @Override
            public void onOk(JSONObject response, String code, String msg, JSONArray data) {
                super.onOk(response, code, msg, data);
                if ("0".equals(code)) {
                    // Page 1 clears the earlier rows, so a new search does not mix with old
                    // results.
                    if (page == 1) {
                        teachers.clear();
                    }

                    Gson gson = new Gson();
                    int loadCount = data.length();
                    for (int i = 0; i < loadCount; i++) {
                        teachers.add(gson.fromJson(data.optJSONObject(i).toString(), Teacher.class));
                    }

                    refreshList();

                    if (page != 1) {
                        showToast("没有更多数据");
                    } else {
                        // An empty first page switches the overlay to the empty state, and sets
                        // the default text again because an earlier error may have replaced it.
                        if (data.length() == 0) {
                            emptyLayout.setEmptyText("暂无数据");
                            emptyLayout.showEmpty();
                        } else {
                            emptyLayout.hide();
                        }
                    }

                } else {
                    // A non-zero code shows the server's message in the empty view in place of the
                    // list.
                    emptyLayout.setEmptyText(msg);
                    emptyLayout.showEmpty();//数据出错
                }
            }
        });
    }

    private void initViews() {
        setTitleWithAction("返回", "金牌导师");
        // The become-a-leader action only appears when the launching intent carries the boolean
        // extra can set to true.
        if (getIntent().getBooleanExtra("can", false)) {
            titleBar.setRightText("成为导师").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(AddActivity.class);
                }
            });
        }


        searchButton = (TextView) findView(R.id.searchTv);
        searchInput = (EditText) findView(R.id.searchEt);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyword = searchInput.getText().toString().trim();
                hideKeyboard();
                loadPage(1, true);
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchInput.getText().toString().trim();
                    hideKeyboard();
                    loadPage(1, true);
                }
                // Returning false leaves the action to the default editor handling after the
                // search has run.
                return false;
            }
        });


        listView = (PullToRefreshListView) findView(R.id.ptrLv);
        // DISABLED turns off both pull gestures, so every load in this screen is started by
        // onCreate or by a search.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setEmptyImage(R.drawable.empty_icon_collect);
        emptyLayout.setLoadingText("获取数据中...");
        emptyLayout.setEmptyText("暂无数据");
        emptyLayout.setRetryEnabled(false);
        // Starts hidden; onCreate shows the loading state right after this returns.
        emptyLayout.hide();
    }

    private void finishRefresh() {
        if (listView.isRefreshing()) {
            // The completion is posted to a Handler on the calling thread's looper, so the refresh
            // header is closed half a second later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 500);
        }
    }

    private void refreshList() {
        // The adapter is created and attached on the first result; later results only notify it,
        // since it already holds the same list.
        if (adapter == null) {
            adapter = new TeacherListAdapter(context, teachers);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        finishRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_list);
        initViews();
        // initViews must run first because loadPage uses emptyLayout and the list view.
        loadPage(1, true);
    }

}
