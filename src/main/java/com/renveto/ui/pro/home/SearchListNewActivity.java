/*
 * Product search screen. A keyword comes from typing, the IME search action, the title-right
 * button or a tap on a hot or history keyword. Each of these sets the shared keyword field and
 * then calls searchGoods. searchGoods saves the keyword to CommonPrefs history, swaps the
 * hot/history panel for the goods grid and requests the goods list. The response is parsed with
 * Gson into goodsList, which GoodsAdapter displays, while EmptyLayout shows the loading and empty
 * states.
 */
package com.renveto.ui.pro.home;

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
import com.renveto.bean.Goods;
import com.renveto.cache.CommonPrefs;
import com.renveto.ui.cart.CartActivity;
import com.renveto.ui.home.wei.GoodsAdapter;
import com.renveto.view.MyGridView;
import com.renveto.view.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.base.ViewHolderAdapter;
import x.telvovio.view.EmptyLayout;

public class SearchListNewActivity extends BaseActivity {

    private TextView titleLeftTv, titleRightTv;
    private EditText searchEditText;
    private PullToRefreshGridView goodsRefreshGridView;

    private RelativeLayout goodsLayout;
    private View hotAndHistoryLayout;
        private TextView hotTitleTv;
        private MyGridView hotGridView;
        private View historyLayout;
        private ImageView clearHistoryIv;
        private MyGridView historyGridView;

    private KeywordAdapter historyAdapter;
    private GoodsAdapter goodsAdapter;

    private EmptyLayout emptyLayout;

    /**
     * Holds the trimmed search text; listeners and the text watcher overwrite it before
     * searchGoods reads it, so it can differ from the last term actually searched.
     */
    private String keyword;

    /**
     * The page of the last request; the response callback reads it to decide whether to replace or
     * append results.
     */
    private int pageIndex = 1;

    private ArrayList<Goods> goodsList = new ArrayList<>();
    private ArrayList<String> hotKeywords = new ArrayList<>();
    private ArrayList<String> historyKeywords = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_search_new);

        initViews();
        // Must follow initViews, because refreshHistory uses historyGridView and historyLayout,
        // which are only assigned there.
        refreshHistory();
    }

    /**
     * The show flag picks between the loading view and hiding the empty layout. An empty keyword
     * only shows a toast and sends no request.
     */
    private void searchGoods(int pageIndex, boolean show) {
        if (StringUtil.isEmpty(keyword))
            showToastCentered("关键字不能为空");
        else {
            hideKeyboard();
            searchEditText.clearFocus();
            showGoodsLayout();

            // The keyword is saved to history before the request, so history updates even when the
            // request later fails.
            CommonPrefs.getInstance().addSearchHistory(keyword);
            refreshHistory();

            // Stored in the field because the asynchronous callback needs it later.
            this.pageIndex = pageIndex;

            if (show)
                emptyLayout.showLoading();
            else
                emptyLayout.hide();

            Map<String, String> params = new HashMap<String, String>();
            params.put("page", this.pageIndex + "");
            // A page size of 10000 asks for the whole result set in one page; every caller in this
            // class passes page 1.
            params.put("pagesize", 10000 + "");

            params.put("keyword", keyword);
            params.put("sort", "30");

            ApiClient.requestGoodsList(params, new ApiResponseHandler(context, "List") {

                @Override
                public void onOk(JSONObject response, String code, String msg, JSONArray array) {
                    super.onOk(response, code, msg, array);

                    // Code "0" is success; any other code shows the server's msg as the empty
                    // text.
                    if ("0".equals(code)) {
                        // Page 1 clears old results so a new search does not mix with the previous
                        // one.
                        if (SearchListNewActivity.this.pageIndex == 1) {
                            goodsList.clear();
                        }

                        Gson gson = new Gson();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            // Each element is converted back to a string so that Gson can map it
                            // onto Goods.
                            Goods goods = gson.fromJson(object.toString(), Goods.class);
                            goodsList.add(goods);
                        }

                        refreshGoodsList();

                        // Later pages only show a toast. On page 1 an empty array resets the
                        // default empty message, undoing any error text, and shows it; otherwise
                        // the empty layout is hidden.
                        if (SearchListNewActivity.this.pageIndex != 1)
                            showToast("没有更多数据");
                        else {
                            if (array.length() == 0) {
                                emptyLayout.setEmptyMessage("暂无相关产品");
                                emptyLayout.showEmpty();
                            } else {
                                emptyLayout.hide();
                            }
                        }
                    } else {
                        // This replaces the default empty message set in initViews until the next
                        // successful empty result restores it.
                        emptyLayout.setEmptyMessage(msg);
                        emptyLayout.showEmpty();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // onFinish runs after success or failure, so the refresh indicator is always
                    // ended here.
                    finishPullRefresh();
                }
            });
        }
    }

    private void showGoodsLayout() {
        hotAndHistoryLayout.setVisibility(View.GONE);
        goodsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Every view field and listener is assigned here, so this must run before any other method of
     * the class.
     */
    private void initViews() {
        goodsLayout = (RelativeLayout) findView(R.id.goodsLL);
            goodsLayout.setVisibility(View.GONE);
        hotAndHistoryLayout = findView(R.id.hotAndHistoryLL);
            hotAndHistoryLayout.setVisibility(View.VISIBLE);
                hotTitleTv = (TextView) findView(R.id.hotTitleTv);

                hotGridView = (MyGridView) findView(R.id.hotGridView);

                historyLayout = findView(R.id.historyLL);
                    clearHistoryIv = (ImageView) findView(R.id.clearIv);
                    historyGridView = (MyGridView) findView(R.id.historyGridView);

        hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                keyword = hotKeywords.get(position);
                searchEditText.setText(keyword);
                // Places the cursor after the inserted keyword before searching.
                Selection.setSelection(searchEditText.getText(), keyword.length());
                searchGoods(1, true);
            }
        });
        historyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                keyword = historyKeywords.get(position);
                searchEditText.setText(keyword);
                Selection.setSelection(searchEditText.getText(), keyword.length());
                searchGoods(1, true);
            }
        });
        clearHistoryIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the saved history is cleared, refreshHistory finds an empty list and hides
                // the history section.
                CommonPrefs.getInstance().clearSearchHistory();
                refreshHistory();
            }
        });

        titleLeftTv = (TextView) findView(R.id.titleLeftTv);
        titleRightTv = (TextView) findView(R.id.titleRightTv);
        searchEditText = (EditText) findView(R.id.searchEt);
        titleLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so searchGoods shows its
                // toast instead of searching.
                keyword = searchEditText.getText().toString().trim();
                hideKeyboard();
                searchGoods(1, true);
            }
        });
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHistoryLayout();
            }
        });
        // Gaining focus shows the panel when history exists; losing focus shows results.
        // searchGoods clears focus, which lands here too.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String key = searchEditText.getText().toString().trim();
                if (hasFocus)
                    showHistoryLayout();
                else
                    showGoodsLayout();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit; clearing the field hides the panel and shows the goods area.
                keyword = searchEditText.getText().toString().trim();
                if (0 == keyword.length()) {
                    showGoodsLayout();
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchEditText.getText().toString().trim();
                    hideKeyboard();
                    searchGoods(1, true);
                }
                // Returning false leaves the editor action to default handling as well.
                return false;
            }
        });

        goodsRefreshGridView = (PullToRefreshGridView) findView(R.id.ptrGv);
        // Pulling is disabled, so finishPullRefresh only acts if some other path has started a
        // refresh.
        goodsRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);

        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setEmptyImage(R.drawable.empty_icon_collect);
        emptyLayout.setLoadingMessage("获取数据中...");
        // The default empty text, which the error branch of searchGoods can replace.
        emptyLayout.setEmptyMessage("暂无相关产品");
        emptyLayout.setRetryEnabled(false);
        // The empty layout starts hidden, and the goods layout stays gone until the first search.
        emptyLayout.hide();

        FloatingActionButton fab = (FloatingActionButton) findView(R.id.fab);
        fab.initFab();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(CartActivity.class);
            }
        });
    }

    /**
     * Completes a running refresh 500 ms later on a new Handler; it does nothing when no refresh
     * is running. Both refreshGoodsList and onFinish call it.
     */
    private void finishPullRefresh() {
        if (goodsRefreshGridView.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goodsRefreshGridView.onRefreshComplete();
                }
            }, 500);
        }
    }

    /**
     * The whole hot/history panel is shown only when saved history is non-empty, so with no
     * history the hot area is hidden too.
     */
    private void showHistoryLayout() {
        int hisNum = CommonPrefs.getInstance().getSearchHistory().size();
        if (hisNum > 0)
            hotAndHistoryLayout.setVisibility(View.VISIBLE);
        else
            hotAndHistoryLayout.setVisibility(View.GONE);
    }

    /**
     * The list is refilled in place because the adapter, created once, keeps a reference to this
     * same list.
     */
    private void refreshHistory() {
        historyKeywords.clear();
        historyKeywords.addAll(CommonPrefs.getInstance().getSearchHistory());

        // Both the grid and its container are hidden when there is no history, for example after
        // clearing it.
        int tmpInt = (0 == historyKeywords.size()) ? View.GONE : View.VISIBLE;
        historyGridView.setVisibility(tmpInt);
        historyLayout.setVisibility(tmpInt);

        if (null == historyAdapter) {
            historyAdapter = new KeywordAdapter(context, historyKeywords);
            historyGridView.setAdapter(historyAdapter);
        } else
            historyAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter is created on the first result and bound to goodsList; later calls only notify
     * it.
     */
    private void refreshGoodsList() {
        if (null == goodsAdapter) {
            goodsAdapter = new GoodsAdapter(context, goodsList);
            goodsRefreshGridView.setAdapter(goodsAdapter);
        } else
            goodsAdapter.notifyDataSetChanged();
        finishPullRefresh();
    }

    /**
     * One text cell per keyword, used for the history grid.
     */
    class KeywordAdapter extends ViewHolderAdapter<String> {

        public KeywordAdapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        public int getLayoutId() {
            return R.layout.activity_pro_search_hot_item;
        }

        @Override
        public void bindView(ViewHolder holder, String obj, int position, View convertView) {
            TextView nameTv = (TextView) holder.findView(R.id.nameTv);

            nameTv.setText(obj);
        }
    }
}
