/*
 * A goods search screen with two panels: a history panel and a results grid. Typing, the title
 * button, the keyboard search action and tapping a history word all write the keyword field and
 * then call searchGoods(1, true). searchGoods checks the keyword, saves it to the search history
 * in CommonPrefs and switches to the results panel. It then requests goods and fills goodsList for
 * GoodsAdapter. Focus changes, text edits and the back key switch between the panels. The hot-word
 * grid and its title are hidden from the start, and the history grid is bound to HotWordAdapter.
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

public class SearchListActivity extends BaseActivity {
    /**
     * The only value searchGoods reads for the query, so each entry point must set it before
     * calling searchGoods.
     */
    private String keyword;
    private TextView leftTitleView;
    private TextView rightTitleView;
    private EditText searchEdit;
    private RelativeLayout goodsLayout;
    private EmptyLayout emptyLayout;
    private PullToRefreshGridView resultGridView;
    private View hotAndHistoryLayout;
    private TextView hotTitleView;
    private MyGridView hotGridView;
    private View historyLayout;
    private ImageView clearButton;
    private MyGridView historyGridView;
    private HotWordAdapter hotAdapter;
    private GoodsAdapter goodsAdapter;

    /**
     * Every caller in this class passes 1, and pulling is disabled on the results grid.
     */
    private int page = 1;
    private ArrayList<Goods> goodsList = new ArrayList<Goods>();
    private ArrayList<String> hotWords = new ArrayList<>();
    private ArrayList<String> historyWords = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_search);
        initViews();
        // initViews must come first because initHotWords and refreshHistory use the views it looks
        // up.
        initHotWords();
        refreshHistory();
    }

    private void searchGoods(int page, boolean dialog) {
        // An empty keyword only shows a centered toast, and nothing else changes.
        if (StringUtil.isEmpty(keyword)) {
            showToastCentered("关键字不能为空");
            return;
        }

        // clearFocus triggers the focus listener's updateGoodsVisibility, which can hide
        // goodsLayout when the list is still empty. The explicit VISIBLE after it is what keeps
        // the results panel shown on a first search.
        hideKeyboard();
        searchEdit.clearFocus();

        goodsLayout.setVisibility(View.VISIBLE);
        hotAndHistoryLayout.setVisibility(View.GONE);

        // The keyword is saved before the request, so it enters history even if the request then
        // fails.
        CommonPrefs.getInstance().addSearchHistory(keyword);
        refreshHistory();

        this.page = page;

        if (dialog) {
            emptyLayout.showLoading();
        } else {
            emptyLayout.hide();
        }

        Map<String, String> map = new HashMap<>();
        map.put("page", "" + this.page);
        // A large page size is requested so that one request covers the whole result.
        map.put("pagesize", "10000");
        map.put("keyword", keyword);
        map.put("sort", "30");
        ApiClient.requestGoodsList(map, new ApiResponseHandler(context, "List") {
            @Override
            public void onFinish() {
                super.onFinish();
                finishRefresh();
            }

            @Override
            public void onOk(JSONObject response, String code, String message, JSONArray item) {
                super.onOk(response, code, message, item);
                if ("0".equals(code)) {
                    // Page 1 replaces earlier results, so a new keyword does not mix with the
                    // previous search.
                    if (SearchListActivity.this.page == 1) {
                        goodsList.clear();
                    }
                    Gson gson = new Gson();
                    for (int i = 0; i < item.length(); i++) {
                        Goods goods = gson.fromJson(item.optJSONObject(i).toString(), Goods.class);
                        goodsList.add(goods);
                    }
                    refreshGoodsList();

                    if (SearchListActivity.this.page != 1) {
                        showToast("没有更多数据");
                        return;
                    }

                    // Page 1 with results hides the empty view. No results resets the default
                    // empty text, because an earlier error may have replaced it.
                    if (item.length() != 0) {
                        emptyLayout.hide();
                        return;
                    }
                    emptyLayout.setEmptyText("暂无相关产品");
                } else {
                    // The server message becomes the empty text for this result.
                    emptyLayout.setEmptyText(message);
                }
                emptyLayout.showEmpty();
            }
        });
    }

    /**
     * Hides the history panel and shows results only if there are any; for example, losing focus
     * before any search leaves both panels hidden.
     */
    private void updateGoodsVisibility() {
        hotAndHistoryLayout.setVisibility(View.GONE);
        goodsLayout.setVisibility(goodsList.size() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The panel is shown only when stored history is non-empty.
     */
    private void updateHistoryVisibility() {
        if (CommonPrefs.getInstance().getSearchHistory().size() > 0) {
            hotAndHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            hotAndHistoryLayout.setVisibility(View.GONE);
        }
    }

    private void initHotWords() {
        hotWords.add("床品");
        hotWords.add("女装");
        hotWords.add("男装");
        hotWords.add("内衣");
        hotWords.add("化妆品");
        hotWords.add("个人护理");
        hotWords.add("女鞋");
        hotWords.add("箱包");

        // The hot grid and its title start hidden and have no adapter set here, so only history
        // rows appear in the panel.
        hotGridView.setVisibility(View.GONE);
        hotTitleView.setVisibility(View.GONE);
    }

    private void initViews() {
        goodsLayout = (RelativeLayout) findView(R.id.goodsLL);
        goodsLayout.setVisibility(View.GONE);

        hotAndHistoryLayout = findView(R.id.hotAndHistoryLL);
        hotAndHistoryLayout.setVisibility(View.GONE);
        hotTitleView = (TextView) findView(R.id.hotTitleTv);
        hotGridView = (MyGridView) findView(R.id.hotGridView);
        historyLayout = findView(R.id.historyLL);
        clearButton = (ImageView) findView(R.id.clearIv);
        historyGridView = (MyGridView) findView(R.id.historyGridView);

        hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                keyword = hotWords.get(position);
                searchEdit.setText(keyword);
                // Puts the cursor at the end. setText also fires afterTextChanged, which writes
                // the same trimmed keyword again.
                Selection.setSelection(searchEdit.getText(), keyword.length());
                searchGoods(1, true);
            }
        });

        historyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                keyword = historyWords.get(position);
                searchEdit.setText(keyword);
                Selection.setSelection(searchEdit.getText(), keyword.length());
                searchGoods(1, true);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After clearing, refreshHistory empties historyWords and hides the history rows.
                CommonPrefs.getInstance().clearSearchHistory();
                refreshHistory();
            }
        });

        leftTitleView = (TextView) findView(R.id.titleLeftTv);
        rightTitleView = (TextView) findView(R.id.titleRightTv);
        searchEdit = (EditText) findView(R.id.searchEt);

        leftTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed, so a blank entry counts as empty in searchGoods.
                keyword = searchEdit.getText().toString().trim();
                hideKeyboard();
                searchGoods(1, true);
            }
        });

        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateHistoryVisibility();
            }
        });
        // Gaining focus shows the history panel; losing focus switches to results, shown only if
        // goodsList is non-empty.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String key = searchEdit.getText().toString().trim();
                if (hasFocus) {// 获得焦点时让历史记录组件可见
                    updateHistoryVisibility();
                } else { // 失去焦点时让历史记录组件不可见
                    updateGoodsVisibility();
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps keyword in step with every edit. Clearing the field hides the history
                // panel and leaves results visible only if any exist.
                keyword = searchEdit.getText().toString().trim();

                if (keyword.length() == 0) {
                    updateGoodsVisibility();
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Returns false, so the action also goes on to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 修改回车键功能
                    keyword = searchEdit.getText().toString().trim();
                    hideKeyboard();
                    searchGoods(1, true);
                }
                return false;
            }
        });

        resultGridView = (PullToRefreshGridView) findView(R.id.ptrGv);
        // Pulling is disabled, so finishRefresh only acts if a refresh is somehow already running.
        resultGridView.setMode(PullToRefreshBase.Mode.DISABLED);

        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setEmptyIcon(R.drawable.empty_icon_collect);// 设置空数据时要显示的图标
        emptyLayout.setLoadingText("获取数据中...");// 设置加载数据中显示的文字
        emptyLayout.setEmptyText("暂无相关产品");// 设置空数据时要显示的文字
        emptyLayout.setShowLoadingDialog(false);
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

    private void finishRefresh() {
        if (resultGridView.isRefreshing()) {
            // Closes the indicator 500 ms later on a Handler for the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resultGridView.onRefreshComplete();
                }
            }, 500);
        }
    }

    /**
     * Rebuilds historyWords from CommonPrefs. This is the same list instance given to the adapter,
     * so notifyDataSetChanged is enough after the first call.
     */
    private void refreshHistory() {
        historyWords.clear();
        historyWords.addAll(CommonPrefs.getInstance().getSearchHistory());

        historyGridView.setVisibility(historyWords.size() == 0 ? View.GONE : View.VISIBLE);
        historyLayout.setVisibility(historyWords.size() == 0 ? View.GONE : View.VISIBLE);

        // Despite its name, this adapter holds the history words, not hotWords.
        if (hotAdapter == null) {
            hotAdapter = new HotWordAdapter(context, historyWords);
            historyGridView.setAdapter(hotAdapter);
        } else {
            hotAdapter.notifyDataSetChanged();
        }
    }

    private void refreshGoodsList() {
        if (goodsAdapter == null) {
            goodsAdapter = new GoodsAdapter(context, goodsList);
            resultGridView.setAdapter(goodsAdapter);
        } else {
            goodsAdapter.notifyDataSetChanged();
        }

        finishRefresh();
    }

    /**
     * Back first closes the history panel, then the results panel, and only then falls through to
     * the default handling. Each case consumes only the ACTION_DOWN event.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (hotAndHistoryLayout.getVisibility() == View.VISIBLE) {
                searchEdit.clearFocus();
                hotAndHistoryLayout.setVisibility(View.GONE);
                hideKeyboard();
                return true;
            }

            if (goodsLayout.getVisibility() == View.VISIBLE) {
                goodsLayout.setVisibility(View.GONE);
                searchEdit.clearFocus();
                hideKeyboard();
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Binds each string to the item's nameTv; it is used for the history grid.
     */
    class HotWordAdapter extends ViewHolderAdapter<String> {

        public HotWordAdapter(Context context, List<String> datas) {
            super(context, datas);
        }

        @Override
        public int getLayoutId() {
            return R.layout.activity_pro_search_hot_item;
        }

        @Override
        public void bindView(ViewHolder holder, String obj, int position, View convertView) {
            TextView textView = (TextView) holder.findView(R.id.nameTv);
            textView.setText(obj);
        }

    }
}
