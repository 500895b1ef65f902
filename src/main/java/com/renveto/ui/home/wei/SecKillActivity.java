/*
 * Lists seckill goods for one seckill category in a pull-to-refresh grid, asking for up to 100
 * items per request. onCreate reads the category id from the intent or getExtraValue(0), builds
 * the views under a fixed title, then loads page 1 with the loading view. Pull-down reloads page
 * 1, pull-up asks for the page after pageNo, and each successful response is parsed into
 * goodsList, which a SeckillGoodsAdapter shows through refreshAdapter. Failures show the server
 * message in the empty view on page 1 and as a toast on later pages.
 */
package com.renveto.ui.home.wei;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;

import app.util.StringUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.elsanex.app.android.R;
import com.renveto.YmEvent;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.Goods;
import com.renveto.ui.cart.CartActivity;
import com.renveto.view.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

public class SecKillActivity extends BaseActivity {

    /**
     * Sent as seckill_cat_id; taken from the "id" extra or from getExtraValue(0) when that is
     * non-empty.
     */
    private String categoryId = "";
    /**
     * Page of the last successful response; a failed request leaves it unchanged, so the next
     * pull-up asks for the same page again.
     */
    private int pageNo = 1;

    private PullToRefreshGridView goodsGrid;
    private EmptyLayout emptyLayout ;

    /**
     * Held by the adapter as well, so it is only cleared or appended to, never reassigned.
     */
    private ArrayList<Goods> goodsList = new ArrayList<>();

    private SeckillGoodsAdapter secKillAdapter;

    /**
     * Requests one page of up to 100 seckill goods; clear only chooses between showing the loading
     * view and hiding the empty layout.
     */
    private void loadGoods(final int page, boolean clear){
        // pageNo only moves to the requested page once that page has loaded.
        if(clear){
            emptyLayout.showLoading();
        }else {
            emptyLayout.hide();
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("seckill_cat_id",categoryId);
        params.put("page",page + "");
        params.put("pagesize","100");
        ApiClient.requestSeckillProducts(params, new ApiResponseHandler(context){

            // Ends the pull animation on every completion, including failed requests where onOk
            // does not act.
            @Override
            public void onFinish() {
                super.onFinish();
                stopRefresh();
            }

            @Override
            public void onOk(JSONObject response, String Ret, String Msg, JSONArray Data) {
                super.onOk(response, Ret, Msg, Data);
                Gson gson = new Gson();
                if ("0".equals(Ret)) {
                    pageNo = page;
                    // A successful page 1 empties the list first, so pull-down replaces the grid
                    // instead of appending duplicates.
                    if(page == 1){
                        goodsList.clear();
                    }
                    // Each Data element is mapped by Gson from its JSON text onto a Goods and
                    // appended in server order.
                    for (int i=0; i<Data.length(); i++) {
                        JSONObject obj = Data.optJSONObject(i);
                        Goods g = gson.fromJson(obj.toString(), Goods.class);
                        goodsList.add(g);
                    }
                    refreshAdapter();
                    // On page 1 an empty result shows the empty view and a non-empty one hides it;
                    // on later pages only an empty result toasts that there is no more data.
                    if(page == 1){
                        if(Data.length()==0){
                            emptyLayout.showEmpty();
                        }else {
                            emptyLayout.hide();
                        }
                    }else {
                        if(Data.length() == 0){
                            showToast("没有更多数据");
                        }
                    }
                } else {
                    // A non-zero Ret shows the server message in the empty view, or as a toast
                    // when a later page is loaded.
                    if(page != 1){
                        showToast(Msg);
                    }else {
                        emptyLayout.setEmptyText(Msg);
                        emptyLayout.showEmpty();
                    }
                }
            }
        });
    }



    private void initViews() {
        setTitleWithAction("返回", "限时秒杀");
        goodsGrid = (PullToRefreshGridView) findView(R.id.ptrGv);
        // BOTH turns on pull-down and pull-up; the listener below routes them to page 1 and to
        // pageNo + 1.
        goodsGrid.setMode(PullToRefreshBase.Mode.BOTH);
        goodsGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Requests the page after pageNo, so from page 1 this requests page 2.
                loadGoods(pageNo + 1, false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Restarts from page 1 with clear false, so the grid stays visible instead of
                // switching to the loading view.
                loadGoods(1, false);
            }
        });
        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setEmptyImage(R.drawable.empty_icon_collect);
        emptyLayout.setLoadingText("获取数据中...");
        emptyLayout.setEmptyText("暂无相关产品");
        emptyLayout.setRetryEnabled(false);
        emptyLayout.hide();

        FloatingActionButton actionButton = (FloatingActionButton) findView(R.id.fab);
        actionButton.initFab();
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(CartActivity.class);
            }
        });
    }

    /**
     * Completes the pull after a 500 ms delay, and only if a pull refresh is running;
     * refreshAdapter and onFinish both call it.
     */
    private void stopRefresh() {
        if (goodsGrid.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goodsGrid.onRefreshComplete();
                }
            }, 500);
        }
    }

    /**
     * Builds and attaches the SeckillGoodsAdapter over goodsList on the first load and only
     * notifies it on later loads.
     */
    public void refreshAdapter() {
        if (secKillAdapter == null) {
            secKillAdapter = new SeckillGoodsAdapter(context, goodsList);
            goodsGrid.setAdapter(secKillAdapter);
        } else {
            secKillAdapter.notifyDataSetChanged();
        }
        stopRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_goods_seckill);
        categoryId = getIntent().getStringExtra("id");
        // The "name" extra is read but not stored, since the title is fixed.
        getIntent().getStringExtra("name");
        // A non-empty getExtraValue(0) overrides the category id from the intent.
        if (StringUtil.isNotEmpty(getExtraValue(0))) {
            categoryId = getExtraValue(0);
        }
        trackEvent(YmEvent.GOODS_LIST_SEC_KILL_,""+categoryId);
        initViews();
        // The first load passes clear as true so the loading view shows until the response
        // arrives.
        loadGoods(1, true);
    }


}
