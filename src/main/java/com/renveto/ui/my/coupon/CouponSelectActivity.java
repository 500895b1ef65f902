/*
 * Lets the user pick one coupon to apply to an order total. start keeps the listener in a static
 * field and passes the total as an extra. onCreate reads the total and loads up to 1000 type-1
 * coupons in a single request, and a pull down repeats that same request. A tap checks the
 * coupon's status, then its expiry, then the minimum spend, in that order. Any failed check shows
 * an alert and the screen stays open; otherwise the coupon goes to the listener and the screen
 * finishes.
 */
package com.renveto.ui.my.coupon;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.util.DensityUtil;
import app.util.DialogUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.Coupon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

public class CouponSelectActivity extends BaseActivity {
    private PullToRefreshListView listView;
    private CouponAdapter2 adapter;
    private EmptyLayout emptyLayout;

    /**
     * This is static because start runs before the activity exists. It holds the last listener
     * passed to start.
     */
    private static OnCouponSelectListener listener;

    private ArrayList<Coupon> coupons = new ArrayList<Coupon>();

    /**
     * The order total from the "totalPrice" extra, or 0 if it is absent. With a total of 0, only
     * coupons whose minimum is 0 or less pass the spend check.
     */
    private float totalPrice;

    /** Opens the picker for an order total; the chosen coupon goes to l. */
    public static void start(android.content.Context context, float totalPrice, OnCouponSelectListener l) {
        listener = l;
        context.startActivity(new android.content.Intent(context, CouponSelectActivity.class).putExtra("totalPrice", totalPrice));
    }

    /**
     * fullScreen shows the loading overlay when the screen first opens. A pull refresh hides the
     * overlay and relies on the list's refresh indicator.
     */
    private void loadCoupons(boolean fullScreen) {
        if (fullScreen) {
            emptyLayout.showLoading();
        } else {
            emptyLayout.hide();
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "1");
        // The screen makes one large request instead of paging: page 1, up to 1000 rows, type 1.
        params.put("pagesize", "1000");
        params.put("type", "1");

        ApiClient.requestMyCouponList(params, new ApiResponseHandler(context) {
            @Override
            public void onFinish() {
                super.onFinish();
                // This mirrors the call in updateList, so the pull indicator is also released when
                // errCode is not "0".
                finishRefresh();
            }

            @Override
            public void onOk(JSONObject obj, String errCode, String errDesc, JSONArray array) {
                if ("0".equals(errCode)) {
                    // Every successful load replaces the whole list.
                    coupons.clear();

                    Gson gson = new Gson();
                    for (int i = 0; i < array.length(); i++) {
                        coupons.add(gson.fromJson(array.optJSONObject(i).toString(), Coupon.class));
                    }

                    updateList();

                    if (array.length() == 0) {
                        // An empty result shows the empty layout with its current text, which
                        // initView sets at the start.
                        emptyLayout.showEmpty();
                    } else {
                        emptyLayout.hide();
                    }
                } else {
                    // A server error replaces the view, with errDesc as the empty message.
                    emptyLayout.setEmptyText(errDesc);
                    emptyLayout.showEmpty();
                }
            }
        });
    }

    private void initView() {
        setTitleWithAction("返回", "选择优惠券");

        listView = (PullToRefreshListView) findView(R.id.ptrLv);
        ((ListView) listView.getRefreshableView()).setDividerHeight(DensityUtil.dpToPx(context, 10.0F));

        // Only pull from the start is enabled, so only onPullDownToRefresh triggers a reload.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // This stays empty because only pull from start is enabled.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadCoupons(false);
            }
        });

        ((ListView) listView.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh header takes list position 0
                Coupon coupon = coupons.get(position - 1);

                // Status "0" can be selected if it passes the checks below. Status "1" shows an
                // alert, and any other status ignores the tap.
                if ("0".equals(coupon.Status)) {
                    // ExpireTime is compared in seconds, so the current time in milliseconds is
                    // divided by 1000. For example, with ExpireTime 1700, a clock of 1,700,999 ms
                    // gives 1700 s, which is not earlier, so the coupon is accepted; at 1,701,000
                    // ms it is rejected.
                    if(Long.valueOf(coupon.ExpireTime) < Long.valueOf(System.currentTimeMillis() / 1000)) {
                        DialogUtil.showAlert(context, "优惠券已过期");
                        return;
                    }

                    // For example, with a total of 99.5 and AmountBased "100", the test 99.5 >=
                    // 100 is false, so an alert is shown.
                    if(!(totalPrice >= Float.valueOf(coupon.AmountBased))) {
                        DialogUtil.showAlert(context, "消费金额不满足条件，请重新选择");
                        return;
                    }

                    // This is the same element as coupon, fetched again with the same
                    // header-adjusted index.
                    if(listener != null) listener.onCouponSelected(coupons.get(position - 1));
                    finish();
                } else if ("1".equals(coupon.Status)) {
                    DialogUtil.showAlert(context, "优惠券已使用");
                } else {
                    return;
                }
            }
        });

        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setEmptyIcon(R.drawable.empty_icon_collect);
        emptyLayout.setLoadingText("获取数据中...");
        emptyLayout.setEmptyText("暂无相关记录");
        emptyLayout.setRetryEnabled(false);
        emptyLayout.hide();
    }

    /**
     * This only acts during a pull, and it completes the indicator after 500 ms.
     */
    private void finishRefresh() {
        if (listView.isRefreshing()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 500);
        }
    }

    /**
     * The adapter is created on the first load over coupons; later loads only notify it.
     */
    private void updateList() {
        if (adapter == null) {
            adapter = new CouponAdapter2(context, coupons);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        finishRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_coupon_list_select);

        // The total is read before loadCoupons runs; the click handler uses it on each tap.
        totalPrice = getIntent().getFloatExtra("totalPrice", 0);

        initView();

        loadCoupons(true);
    }

    public interface OnCouponSelectListener {
        public void onCouponSelected(Coupon coupon);
    }
}
