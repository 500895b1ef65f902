/*
 * Pages through orders twenty at a time and turns each Order into a MessageListOrder carrying id,
 * number, amount, add time and the first goods image. The rows are shown in a pull-to-refresh
 * list. Pulling down reloads page 1, pulling up asks for the next page, and every onResume reloads
 * page 1 behind the loading view. Tapping a row hands its order to the static selectListener set
 * by start() and then finishes. EmptyLayout switches between the loading, empty and error states.
 */
package com.renveto.ui.find.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.util.DensityUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.MessageListOrder;
import com.renveto.bean.Order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

public class ShareAtOrderActivity extends BaseActivity {
    private PullToRefreshListView refreshListView;
    private EmptyLayout emptyLayout;
    /**
     * The current page number, assigned at the start of each request, so a pull-up asks for page +
     * 1 relative to the last request.
     */
    private int page = 1;
    private ShareOrderAdapter orderAdapter;
    private ArrayList<MessageListOrder> orders = new ArrayList<MessageListOrder>();

    /**
     * Static because a callback cannot travel in the intent; start() stores it before launching
     * the screen.
     */
    public static OnOrderSelectListener selectListener;

    /**
     * On errorCode "0", page 1 clears orders before appending, and later pages only append. A
     * later page returns after its toast and leaves emptyLayout alone. Page 1 with rows hides the
     * layout. Page 1 with no rows, or any other errorCode, falls through to showEmpty, and an
     * error first replaces the empty text with the server message.
     */
    private void loadPage(int toPage, boolean needLoading) {
        page = toPage;
        if (needLoading) {
            emptyLayout.showLoading();
        } else {
            emptyLayout.hide();
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "" + page);
        params.put("pagesize", "20");
        params.put("order_type", "0");
        params.put("sub_type", "0");

        ApiClient.requestOrderList(params, new ApiResponseHandler(context) {

            @Override
            public void onFinish() {
                super.onFinish();
                finishRefresh();
            }

            @Override
            public void onOk(JSONObject json, String errorCode,
                             String errorMessage, JSONArray resultData) {
                if ("0".equals(errorCode)) {
                    if (page == 1) {
                        orders.clear();
                    }

                    Gson gson = new Gson();
                    for (int i = 0; i < resultData.length(); i++) {
                        Order order = gson.fromJson(resultData.optJSONObject(i).toString(), Order.class);
                        MessageListOrder message = new MessageListOrder();
                        message.setOrderId(order.OrderId);
                        message.setOrderSn(order.OrderSn);
                        message.setOrderAmount(order.OrderAmount);
                        // The logo is set only when the order has at least one goods entry, taking
                        // the first one.
                        if (order.GoodsList != null && order.GoodsList.size() > 0) {
                            message.setLogo(order.GoodsList.get(0).GoodsImage);
                        }
                        message.setOrderTime(order.AddTime);
                        orders.add(message);
                    }

                    refreshList();
                    if (page != 1) {
                        if (resultData.length() == 0) {
                            showToast("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
                        }
                        return;
                    }

                    if (resultData.length() != 0) {
                        emptyLayout.hide();
                        return;
                    }
                } else {
                    emptyLayout.setEmptyText(errorMessage);
                }
                emptyLayout.showEmpty();
            }
        });
    }

    ;

    public interface OnOrderSelectListener {
        public void onSelect(MessageListOrder order);
    }

    public static void start(Context context,
                             OnOrderSelectListener onOrderSelectListener) {
        Intent intent = new Intent(context, ShareAtOrderActivity.class);
        selectListener = onOrderSelectListener;
        context.startActivity(intent);
    }

    ;

    private void initView() {
        setTitleWithAction("", "");

        refreshListView = (PullToRefreshListView) findView(R.id.ptrLv);
        ListView listView = refreshListView.getRefreshableView();
        listView.setDividerHeight(DensityUtil.dipToPx(this, 10));
        // BOTH enables pull-down and pull-up, which map to the two callbacks below.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        loadPage(page + 1, false);
                    }

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        loadPage(1, false);
                    }
                });
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position is shifted down by one before indexing orders, so the first order
                // sits at position 1. Without a listener the tap does nothing and the screen stays
                // open.
                MessageListOrder order = orders.get(position - 1);
                if (selectListener != null) {
                    selectListener.onSelect(order);
                    finish();
                }
            }
        });

        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setEmptyIcon(R.drawable.empty_icon_order);
        emptyLayout.setButtonText("");
        emptyLayout.setEmptyText("\u6682\u65e0\u76f8\u5173\u8ba2\u5355");
        emptyLayout.setButtonVisible(false);
        emptyLayout.hide();
    }

    /**
     * Acts only while a refresh is showing, and completes it 500 ms later. It is called from both
     * refreshList and the handler's onFinish.
     */
    private void finishRefresh() {
        if (refreshListView.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    refreshListView.onRefreshComplete();
                }
            }, 500);
        }
    }

    /**
     * The first call creates the adapter over the orders list itself; later calls notify it after
     * orders has been changed in place.
     */
    private void refreshList() {
        if (orderAdapter == null) {
            orderAdapter = new ShareOrderAdapter(this, orders, null);
            refreshListView.setAdapter(orderAdapter);
        } else {
            orderAdapter.notifyDataSetChanged();
        }
        finishRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_share_at_order);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen always resets to page 1 with the
        // loading view.
        loadPage(1, true);
    }
}
