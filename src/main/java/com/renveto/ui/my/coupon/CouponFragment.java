/*
 * Shows one tab of the user's coupons with paging. The "type" argument selects the category and is
 * sent to the server as type + 1. Page 1 loads when the activity is created, with a full-screen
 * loading state. After that, a pull up fetches the next page and a pull down reloads from page 1.
 * Each response is parsed with Gson into coupons; the adapter is built on that list once and is
 * only notified after later loads. On page 1, the empty layout shows the no-records message or the
 * server error; on later pages, errors and the end of data appear as toasts.
 */
package com.renveto.ui.my.coupon;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.util.DensityUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseFragment;
import com.renveto.bean.Coupon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

public class CouponFragment extends BaseFragment {
    private PullToRefreshListView listView;
    private EmptyLayout emptyLayout;

    /**
     * This is created on the first successful response and bound to the coupons list itself, so
     * later loads only change that list and notify the adapter.
     */
    private CouponAdapter2 adapter;

    /**
     * The zero-based tab position from the arguments. The request adds 1, so tab 0 asks for type
     * 1.
     */
    private int type;

    /**
     * The last page that was accepted; a pull up requests page + 1.
     */
    private int page = 1;

    private ArrayList<Coupon> coupons = new ArrayList<Coupon>();

    /**
     * fullScreen shows the loading overlay for the first load. Pull refreshes hide the overlay and
     * rely on the list's own refresh indicator instead.
     */
    private void loadCoupons(final int pageNo, boolean fullScreen) {
        if (fullScreen) {
            emptyLayout.showLoading();
        } else {
            emptyLayout.hide();
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "" + pageNo);
        // Each request asks for a fixed 20 rows.
        params.put("pagesize", "20");
        params.put("type", "" + (type + 1));

        ApiClient.requestMyCouponList(params, new ApiResponseHandler(getActivity()) {
            @Override
            public void onFinish() {
                super.onFinish();
                // finishRefresh is also called here because onOk only reaches updateList when
                // errCode is "0".
                finishRefresh();
            }

            @Override
            public void onOk(JSONObject obj, String errCode, String errDesc, JSONArray array) {
                if ("0".equals(errCode)) {
                    // pageNo is the page this request asked for. page only moves to it once that
                    // page has arrived with rows, or when it is page 1.
                    if (pageNo == 1) {
                        // Page 1 replaces the list, so a pull down does not duplicate rows.
                        coupons.clear();
                    }

                    Gson gson = new Gson();
                    for (int i = 0; i < array.length(); i++) {
                        coupons.add(gson.fromJson(array.optJSONObject(i).toString(), Coupon.class));
                    }

                    // For example, with page at 2 a pull up requests 3; if page 3 comes back
                    // empty, page stays 2, and the next pull up asks for 3 again.
                    if (pageNo == 1 || array.length() > 0) {
                        page = pageNo;
                    }

                    updateList();

                    // The empty state is only managed for page 1. An empty later page means there
                    // is nothing more, which appears as a toast over the rows already shown.
                    if (pageNo == 1) {
                        if (array.length() == 0) {
                            emptyLayout.setEmptyText("暂无相关记录");
                            emptyLayout.showEmpty();
                        } else {
                            emptyLayout.hide();
                        }
                    } else {
                        if (array.length() == 0) {
                            showToast("没有更多数据");
                        }
                    }
                } else if (pageNo != 1) {
                    showToast(errDesc);
                } else {
                    emptyLayout.setEmptyText(errDesc);
                    emptyLayout.showEmpty();
                }
            }
        });
    }

    private void initView() {
        listView = (PullToRefreshListView) findView(R.id.ptrLv);
        ((ListView) listView.getRefreshableView()).setDividerHeight(DensityUtil.dpToPx(getActivity(), 10.0F));


        // BOTH enables pulling from the start and from the end, so both callbacks below can fire.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // A pull up asks for the next page. A pull down reloads from page 1 and drops earlier pages.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadCoupons(page + 1, false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadCoupons(1, false);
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
     * This only acts while a pull is in progress, so full-screen loads skip it. The indicator is
     * completed 500 ms later on a Handler bound to the calling thread's looper.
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

    private void updateList() {
        if (adapter == null) {
            adapter = new CouponAdapter2(getActivity(), coupons);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        finishRefresh();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView must run before loadCoupons, because loadCoupons uses emptyLayout straight
        // away.
        initView();

        loadCoupons(1, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Arguments are required here: creating this fragment without a bundle makes getArguments
        // return null and this line throw. CouponTabActivity always supplies one.
        type = getArguments().getInt("type", 0);

        View view = inflater.inflate(R.layout.activity_my_coupon_list, container, false);

        return view;
    }
}
