/*
 * Lists the user's collected goods in a pull-to-refresh list, twenty per page, and lets a long
 * press remove one from the collection after a confirmation. loadPage requests one page and, on a
 * "0" result code, replaces the list for page 1 or appends for later pages, then refreshList
 * creates or notifies the adapter. Pull-down reloads page 1, pull-up asks for the page after the
 * last one loaded, and a tap opens the goods detail. The page field and the goods list are shared
 * by these callbacks and the adapter.
 */
package com.renveto.ui.my.collect;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.util.DialogUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseFragment;
import com.renveto.bean.CollectGoods;
import com.renveto.ui.pro.pro.GoodsDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

public class CollectGoodsFragment extends BaseFragment {

    private EmptyLayout emptyLayout;
    private PullToRefreshListView listView;

    /**
     * Last page that loaded; pull-up requests page + 1.
     */
    private int page = 1;
    /**
     * Handed to the adapter itself, so it is changed in place and followed by notifyDataSetChanged
     * rather than replaced.
     */
    private ArrayList<CollectGoods> goods = new ArrayList<>();
    private CollectGoodsAdapter adapter;

    /**
     * 加载页面数据
     */
    private void loadPage(int page, boolean needLoading) {
        // The requested page is kept in a local for the handler, and the field only advances once
        // that page has loaded, so a failed page is requested again on the next load.
        final int requestPage = page;

        // The loading view is used only for the first load; pull refreshes have the list's own
        // indicator, so the empty view is hidden instead.
        if (needLoading)
            emptyLayout.showLoading();
        else
            emptyLayout.hide();

        Map<String, String> params = new HashMap<>();
        params.put("page", "" + requestPage);
        params.put("pagesize", "20");

        // The pull indicator is closed from onFinish as well as from refreshList.
        ApiClient.requestMyGoods(params,
                new ApiResponseHandler(getActivity(), "List") {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        finishRefresh();
                    }

                    @Override
                    public void onOk(JSONObject response, String resultCode, String resultMsg, JSONArray dataArray) {
                        if ("0".equals(resultCode)) {
                            CollectGoodsFragment.this.page = requestPage;
                            // Page 1 replaces the list and later pages append; after pages 1 and 2
                            // with 20 items each the list holds 40.
                            if (requestPage == 1)
                                goods.clear();

                            Gson gson = new Gson();
                            for (int i = 0; i < dataArray.length(); i++) {
                                CollectGoods data = gson.fromJson(dataArray.optJSONObject(i).toString(),
                                        CollectGoods.class);
                                goods.add(data);
                            }

                            refreshList();

                            // For later pages the empty view is left alone and an empty page only
                            // shows a toast, since the earlier items are still listed.
                            if (requestPage != 1) {
                                if (dataArray.length() == 0) showToast("没有更多数据");
                                return;
                            }

                            if (dataArray.length() == 0) {
                                emptyLayout.setEmptyText("您还没有收藏记录");
                                emptyLayout.showEmpty();
                            } else {
                                emptyLayout.hide();
                            }

                        } else if (requestPage != 1) {
                            showToast(resultMsg);
                        } else {
                            emptyLayout.setEmptyText(resultMsg);
                            emptyLayout.showEmpty();
                        }
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_my_collect_goods, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
        loadPage(1,true);
    }

    private void initView() {
        listView = (PullToRefreshListView) findView(R.id.ptrLv);
        // BOTH enables pull-down and pull-up, which map to the two callbacks below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setDividerHeight(1);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage(page + 1,false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage(1,false);
            }
        });

        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are offset by one against goods: position 1 maps to goods[0].
                GoodsDetailActivity.openDetailById(getActivity(),goods.get(position - 1).GoodsId);
            }
        });

        listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                DialogUtil.showCancelDialog(getActivity(), "取消收藏?", new DialogUtil.ConfirmListener() {
                    @Override
                    public void onOkClick() {
                        // Same offset as for taps. cancelFavorite takes the item at once and later
                        // removes it by object, so the right one goes even if the list shifts
                        // before the response.
                        cancelFavorite(position - 1);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                return true;
            }
        });

        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setEmptyImage(R.drawable.mine_no_order_shoucang);
        emptyLayout.setEmptyText("您还没有收藏记录");
        emptyLayout.hide();
    }

    /**
     * Sends the goods id with is_delete set to 1 and, on a "0" result code, drops that item
     * locally and redraws without reloading any page.
     */
    private void cancelFavorite(final int position) {
        Map<String, String> params = new HashMap<>();
        final CollectGoods item = goods.get(position);
        params.put("goods_id", item.GoodsId);
        params.put("is_delete", "1");

        ApiClient.requestCollect(params,
                new ApiResponseHandler(getActivity()){
                    @Override
                    public void onOk(JSONObject response, String resultCode, String resultMsg, JSONArray dataArray) {
                        super.onOk(response, resultCode, resultMsg, dataArray);

                        if ("0".equals(resultCode)) {
                            showToast("取消收藏成功");
                            goods.remove(item);
                            refreshList();
                        } else {
                            showToast(resultMsg);
                        }
                    }
                }
        );
    }

    /**
     * Completion is posted 500 ms later, and only while the indicator is active.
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
     * The adapter is created with the first result and wraps goods directly; later calls only
     * notify it.
     */
    private void refreshList() {
        if (adapter == null) {
            adapter = new CollectGoodsAdapter(getActivity(), goods);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        finishRefresh();
    }

}
