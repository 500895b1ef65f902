/*
 * Keyword search for goods. The search box, the title's search button, the keyboard search action
 * and taps on the hot or history grids all write the shared `keyword` field before calling
 * `search()`. `search()` saves the keyword to the `CommonPrefs` history and redraws the history
 * grid. It then requests goods with `ApiClient.requestGoodsFinder` and parses the reply with Gson
 * into `goodsList`, which `ShareSearchGoodsAdapter` shows in the pull-to-refresh grid. The stored
 * `pageNum` tells the response handler whether to replace the list or append to it.
 */
package com.renveto.ui.find.share;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.StringUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.GoodsFinder;
import com.renveto.cache.CommonPrefs;
import com.renveto.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.base.ViewHolderAdapter;
import x.telvovio.view.EmptyLayout;

/**
 * 搜索
 */
public class ShareAtSearchActivity extends BaseActivity {

    private TextView leftTitleView, rightTitleView;
    private EditText searchEditText;

    private RelativeLayout goodsLayout;
    private PullToRefreshGridView pullRefreshGrid;
    private View hotAndHistoryLayout;
    private EmptyLayout emptyLayout;
    private ShareSearchGoodsAdapter goodsAdapter;
    private TextView hotTitleView;
    private MyGridView hotGridView;
    private View historyLayout;
    private ImageView clearIcon;
    
    /**
     * Written by every input path just before `search()` reads it. The text watcher also rewrites
     * it with the trimmed box text on each edit, so it tracks the box whenever the user types.
     */
    private String keyword;
    private MyGridView historyGridView;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Page of the latest search. It is stored before the request so the response handler can read
     * it through the outer instance: page 1 clears `goodsList`, other pages append.
     */
    private int pageNum = 1;

    private ArrayList<GoodsFinder> goodsList = new ArrayList<GoodsFinder>();
    private ArrayList<String> hotKeywords = new ArrayList<String>();//热门搜索
    /**
     * Backing lists handed to the adapters. `refreshHistory` refills `historyKeywords` in place
     * rather than replacing it, so the adapter built over this same list sees the new items after
     * a notify.
     */
    private ArrayList<String> historyKeywords = new ArrayList<String>();//搜索历史

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_share_at_search);
        initViews();
        // Must follow `initViews`, because `refreshHistory` uses the history grid and layout found
        // there.
        refreshHistory();
    }

    private void initViews() {
        goodsLayout = (RelativeLayout) findView(R.id.goodsLL);
        // The screen opens with the goods area shown and the hot/history area hidden; `search()`
        // sets the same state again each time it runs.
        goodsLayout.setVisibility(View.VISIBLE);

        hotAndHistoryLayout = findView(R.id.hotAndHistoryLL);
        hotAndHistoryLayout.setVisibility(View.GONE);
        
        hotTitleView = (TextView) findView(R.id.hotTitleTv);
        hotGridView = (MyGridView) findView(R.id.hotGridView);

        historyLayout = findView(R.id.historyLL);
        clearIcon = (ImageView) findView(R.id.clearIv);
        historyGridView = (MyGridView) findView(R.id.historyGridView);

        hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
                // The clicked position indexes `hotKeywords` directly, and the value goes into the
                // field because `search()` reads the field, not the box.
                keyword = hotKeywords.get(arg2);
                // `setText` fires the text watcher, which sets `keyword` again to the trimmed box
                // text before `search()` runs.
                searchEditText.setText(keyword);
                Editable e = searchEditText.getText();
                // Puts the cursor after the last character of the filled-in keyword.
                Selection.setSelection(e, keyword.length());

                search(1, true);
            }
        });

        historyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
                // Same flow as the hot grid, but the position indexes `historyKeywords`, which
                // `refreshHistory` keeps in step with the stored history.
                keyword = historyKeywords.get(arg2);
                searchEditText.setText(keyword);
                Editable e = searchEditText.getText();
                Selection.setSelection(e, keyword.length());

                search(1, true);
            }
        });

        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored history first; `refreshHistory` then reads it back empty and
                // hides the history grid and its layout.
                CommonPrefs.getInstance().clearSearchHistory();
                refreshHistory();
            }
        });

        // These views are found after the grid listeners above are registered. That order works
        // because those listeners touch `searchEditText` only when clicked, by which time this
        // line has run.
        leftTitleView = (TextView) findView(R.id.titleLeftTv);
        rightTitleView = (TextView) findView(R.id.titleRightTv);
        searchEditText = (EditText) findView(R.id.searchEt);

        leftTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rightTitleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trimming turns whitespace-only input into an empty keyword, which `search()`
                // rejects with a toast.
                keyword = searchEditText.getText().toString().trim();
                hideKeyboard();
                search(1, true);
            }
        });
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchFocused();
            }
        });
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                int textLength = searchEditText.getText().toString().trim().length();
                if (hasFocus) {
                    onSearchFocused();
                } else {
                    onSearchCleared();
                }
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = searchEditText.getText().toString().trim();
                int textLength = keyword.length();
                // When the box becomes empty after trimming, for example "  " or a full delete,
                // the cleared handler runs.
                if (textLength == 0) {
                    onSearchCleared();
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search; other editor actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchEditText.getText().toString().trim();
                    hideKeyboard();
                    search(1, true);
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });

        //goods
        pullRefreshGrid = (PullToRefreshGridView) findView(R.id.ptrGv);
        // Pull gestures are off for this grid, so `stopRefreshDelayed` acts only if the grid is
        // refreshing for some other reason.
        pullRefreshGrid.setMode(PullToRefreshBase.Mode.DISABLED);
        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setEmptyImage(R.drawable.empty_icon_collect);
        emptyLayout.setLoadingText("获取数据中...");
        emptyLayout.setEmptyText("暂无相关产品");
        emptyLayout.setShowButton(false);
        // Kept hidden until a search shows either the loading or the empty state.
        emptyLayout.hide();

        findViewById(R.id.confirmTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs one keyword search. `pageNum` 1 makes the response replace the current results.
     * `showProgress` chooses between showing the loading state and hiding the empty layout while
     * the request runs.
     */
    private void search(int pageNum, boolean showProgress) {
        // A null or empty keyword stops here, before the UI changes, before history is written and
        // before any request is made.
        if (StringUtil.isEmpty(keyword)) {
            showToastCentered("关键字不能为空");
            return;
        }

        hideKeyboard();
        // Dropping focus fires the focus listener with `hasFocus` false, which calls
        // `onSearchCleared`.
        searchEditText.clearFocus();

        goodsLayout.setVisibility(View.VISIBLE);
        hotAndHistoryLayout.setVisibility(View.GONE);

        // The keyword is saved before the request is sent, so it enters the history even if the
        // request then fails.
        CommonPrefs.getInstance().addSearchHistory(keyword);
        refreshHistory();

        this.pageNum = pageNum;

        if (showProgress) {
            emptyLayout.showLoading();
        } else {
            emptyLayout.hide();
        }

        //request data
        Map<String, String> param = new HashMap<String, String>();
        // The request carries only the keyword.
        param.put("keyword", keyword);

        ApiClient.requestGoodsFinder(param, new ApiResponseHandler(context) {
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after the request completes, whatever the outcome, so a running refresh is
                // ended even when `onOk` does not handle the reply.
                stopRefreshDelayed();
            }

            @Override
            public void onOk(JSONObject object, String ErrorCode, String ErrorText, JSONArray json) {
                super.onOk(object, ErrorCode, ErrorText, json);

                if ("0".equals(ErrorCode)) {
                    if (ShareAtSearchActivity.this.pageNum == 1) {
                        goodsList.clear();
                    }
                    Gson gson = new Gson();
                    for (int i = 0; i < json.length(); i++) {
                        // Each array element is turned back into a JSON string and parsed by Gson
                        // into a `GoodsFinder`.
                        GoodsFinder bean = gson.fromJson(json.optJSONObject(i).toString(), GoodsFinder.class);
                        goodsList.add(bean);
                    }
                    refreshGoods();

                    if (ShareAtSearchActivity.this.pageNum != 1) {
                        showToast("没有更多数据");
                    } else {
                        if (json.length() != 0) {
                            emptyLayout.hide();
                        } else {
                            // The default text is restored here because an earlier server error
                            // may have replaced it through the error branch below.
                            emptyLayout.setEmptyText("暂无相关产品");
                            emptyLayout.showEmpty();
                        }
                    }
                } else {
                    // The server's error text replaces the default empty message for this result.
                    emptyLayout.setEmptyText(ErrorText);
                    emptyLayout.showEmpty();
                }
            }
        });
    }

    private void stopRefreshDelayed() {
        // Only a grid that is currently refreshing is completed, 500 ms later through a `Handler`
        // on the calling thread's looper.
        if (pullRefreshGrid.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullRefreshGrid.onRefreshComplete();
                }
            }, 500);
        }
    }

    private void onSearchFocused() {
    }

    private void onSearchCleared() {
    }

    /**
     * Reloads the keyword list from `CommonPrefs`. The history grid and its layout are hidden when
     * the list is empty and shown otherwise. The adapter is created once, over the same list, and
     * is only notified on later calls.
     */
    private void refreshHistory() {
        historyKeywords.clear();
        historyKeywords.addAll(CommonPrefs.getInstance().getSearchHistory());

        int visibility = historyKeywords.size() == 0 ? View.GONE : View.VISIBLE;
        historyGridView.setVisibility(visibility);
        historyLayout.setVisibility(visibility);

        if (historyAdapter == null) {
            historyAdapter = new SearchHistoryAdapter(context, historyKeywords);
            historyGridView.setAdapter(historyAdapter);
        } else {
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates the goods adapter over `goodsList` on the first result and only notifies it
     * afterwards, then ends any running refresh.
     */
    private void refreshGoods() {
        if (goodsAdapter == null) {
            goodsAdapter = new ShareSearchGoodsAdapter(this, goodsList, null);
            pullRefreshGrid.setAdapter(goodsAdapter);
        } else {
            goodsAdapter.notifyDataSetChanged();
        }

        stopRefreshDelayed();
    }

    /**
     * Binds each history keyword string into the `nameTv` view of the hot-item layout, so history
     * entries look the same as hot entries.
     */
    class SearchHistoryAdapter extends ViewHolderAdapter<String> {

        public SearchHistoryAdapter(Context context, List<String> items) {
            super(context, items);
        }

        @Override
        public int getLayoutId() {
            return R.layout.activity_pro_search_hot_item;
        }

        @Override
        public void bindView(ViewHolder holder, String obj, final int position, View convertView) {
            TextView nameTextView = (TextView) holder.findView(R.id.nameTv);
            nameTextView.setText(obj);
        }
    }
}
