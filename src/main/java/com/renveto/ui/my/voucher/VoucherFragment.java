/*
 * Shows one voucher category as a pull-to-refresh list, loaded 20 items per page from
 * voucherListPath. onCreateView reads the type argument. onActivityCreated then wires the views
 * and requests page 1 with the loading indicator; initViews must run first because loadPage uses
 * emptyLayout. Pulling down reloads page 1 and pulling up asks for the next page. Each response
 * either appends to vouchers and refreshes the adapter through updateList, or shows the server
 * message in the empty layout.
 */
package com.renveto.ui.my.voucher;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.lifecycle.Observer;

import app.util.DensityUtil;

import com.gigaiot.sasa.common.http.BaseResp;
import com.gigaiot.sasa.common.http.RequestParams;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsanex.app.android.R;
import com.renveto.ApiPaths;
import com.renveto.base.BaseFragment;
import com.renveto.bean.MyVoucherBean;

import java.util.ArrayList;
import java.util.List;

import x.telvovio.view.EmptyLayout;

//activity_my_coupon_list
public class VoucherFragment extends BaseFragment {
    /**
     * Page most recently requested, stepped back when a later page fails; the response callback
     * reads this field, not the page it was called with.
     */
    private PullToRefreshListView listView;
    private int page = 1;
    private VoucherAdapter adapter;
    /**
     * Rows handed to the adapter; a page 1 response clears it before adding, later pages append.
     */
    private ArrayList<MyVoucherBean> vouchers = new ArrayList<>();
    private EmptyLayout emptyLayout;
    /**
     * Tab index from the arguments; the request sends it plus one, so index 0 goes out as type 1.
     */
    private int type;

    /**
     * showLoading is true only on the first load from onActivityCreated; pull refreshes pass false
     * and hide the empty layout instead.
     */
    private void loadPage(final int page, boolean showLoading) {
        this.page = page;
        if (showLoading) {
            emptyLayout.showLoading();
        } else {
            emptyLayout.hide();
        }

        RequestParams params = RequestParams.of(ApiPaths.voucherListPath);
        params.put("page", page + "");
        params.put("pagesize", 20 + "");
        params.put("type", (type + 1) + "");
        com.gigaiot.sasa.common.http.HttpManager.getInstance().request(params, new Observer<BaseResp>() {
            @Override
            public void onChanged(BaseResp resp) {

                if (resp.isOk()) {
                    // Clearing only for page 1 makes a pull-down replace the list, while later
                    // pages add to it.
                    if (VoucherFragment.this.page == 1) {
                        vouchers.clear();
                    }
                    // The TypeToken carries the generic List<MyVoucherBean> type, so each element
                    // is parsed as a voucher bean.
                    ArrayList<MyVoucherBean> list = (ArrayList<MyVoucherBean>) resp.getList(new TypeToken<List<MyVoucherBean>>() {
                    }.getType());
                    vouchers.addAll(list);
                    updateList();

                    // An empty first page shows the empty layout; an empty later page only shows a
                    // no-more-data toast.
                    if (VoucherFragment.this.page == 1) {
                        if (list.size() == 0) {
                            emptyLayout.showEmpty();
                        } else {
                            emptyLayout.hide();
                        }
                    } else {
                        if (list.size() == 0) {
                            showToast("没有更多数据");
                        }
                    }
                } else {
                    emptyLayout.setEmptyText(resp.getMsg());
                    emptyLayout.showEmpty();
                    // If a pull-up from page 2 asks for 3 and it fails, the field goes back to 2,
                    // so the next pull-up asks for 3 again; page 1 is never stepped below 1.
                    if (VoucherFragment.this.page > 1) {
                        VoucherFragment.this.page--;
                    }
                    // This path skips updateList, which otherwise ends the refresh, so the refresh
                    // is ended here.
                    stopRefreshing();
                }
            }
        });
    }


    private void initViews() {
        listView = (PullToRefreshListView) findView(R.id.ptrLv);
        ((ListView) listView.getRefreshableView()).setDividerHeight(DensityUtil.dpToPx(getActivity(), 10.0F));
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pre-increments the field, so page 2 is requested after page 1 has loaded.
                loadPage(++page, false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage(1, false);
            }
        });
        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setEmptyIcon(R.drawable.empty_icon_collect);
        emptyLayout.setLoadingText("获取数据中...");
        emptyLayout.setEmptyText("暂无相关记录");
        emptyLayout.setButtonVisible(false);
        emptyLayout.hide();

    }

    //停止加载数据
    private void stopRefreshing() {
        // Only acts while a pull is in progress, and ends it 500 ms later through a posted
        // Runnable.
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
            // The adapter is created on the first successful response rather than in initViews;
            // later calls only notify it.
            adapter = new VoucherAdapter(getActivity(), vouchers);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        stopRefreshing();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
        loadPage(1, true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getArguments must not be null here; a missing type key reads as 0.
        type = getArguments().getInt("type", 0);
        return inflater.inflate(R.layout.activity_my_coupon_list, container, false);
    }


}
