/*
 * Drives a paged list screen. Subclasses supply the API name, item class, row layout, row binding
 * and title. onCreate builds the pull-to-refresh list, loads page 1 behind the loading view, then
 * calls onLoadReady. Each request asks for 20 rows and turns every data object into the item class
 * with Gson. Page 1 replaces the rows and later pages append them, then the adapter and empty
 * layout are updated.
 */
package com.renveto.base;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.util.DensityUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

public abstract class MMBaseListActivity<T> extends BaseActivity {
    /**
     * Page last loaded. Page 1 replaces the rows and any other page appends.
     */
    private int page = 1;
    /**
     * Owned here. ListAdapter reads it directly, so every change must be followed by
     * refreshAdapter.
     */
    private ArrayList<T> items = new ArrayList<>();

    private PullToRefreshListView listView;
    private BaseAdapter adapter;
    private EmptyLayout emptyLayout;

    public abstract void bindItem(ViewHolder holder, T item, int position, View itemView);

    public abstract String getApiName();

    /**
     * Must match T. The cast from the Gson result is unchecked, so a mismatch appears only later,
     * as a ClassCastException where a subclass uses an item.
     */
    public abstract Class<?> getItemClass();

    public abstract int getItemLayoutId();

    public abstract String getTitleText();

    protected int getLayoutId() {
        return R.layout.activity_mm_list;
    }

    public String getNoMoreText() {
        return "暂无更多数据";
    }

    public String getEmptyText() {
        return "暂无相关数据";
    }

    private String getLoadingText() {
        return "获取数据中...";
    }

    public View getHeaderView() {
        return null;
    }

    public void onLoadReady() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initList();
        loadPage(1, true);
        // Runs once the first loadPage call has returned.
        onLoadReady();
    }

    private void initList() {
        setTitleWithAction(getBackText(), getTitleText());
        listView = (PullToRefreshListView) findView(R.id.ptrLv);
        // BOTH enables both gestures: pulling down reloads page 1 and pulling up asks for the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        ListView lv = listView.getRefreshableView();
        lv.setDividerHeight(DensityUtil.dpToPx(context, getDividerHeight()));
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // After page 3 has loaded this requests page 4. If that request fails the field
                // stays at 3, so the next pull asks for 4 again.
                loadPage(page + 1, false);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPage(1, false);
            }
        });
        View headerView = getHeaderView();
        if (headerView != null) {
            lv.addHeaderView(headerView);
            lv.setAdapter(null);
        }
        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setEmptyIcon(R.drawable.empty_icon_collect);
        emptyLayout.setLoadingText(getLoadingText());
        emptyLayout.setEmptyText(getEmptyText());
        emptyLayout.setButtonVisible(false);
        // Stays hidden until loadPage shows the loading state or a response shows the empty state.
        emptyLayout.hide();
    }

    private String getBackText() {
        return "返回";
    }

    private void stopRefresh() {
        if (listView != null && listView.isRefreshing()) {
            // Ends the pull indicator 300 ms later, and only while a refresh is still in progress.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 300);
        }
    }

    protected void refreshAdapter() {
        // The adapter is created on the first successful load and set on the inner ListView. Later
        // loads only notify it.
        if (adapter == null) {
            adapter = new ListAdapter();
            ListView lv = listView.getRefreshableView();
            lv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        stopRefresh();
    }

    protected void loadPage(final int page, boolean isLoadingRefresh) {
        // The handler keeps the page it asked for, so a newer call does not change how an older
        // response is applied. The field only moves once that page has loaded.
        final int requestPage = page;

        // Only the first load from onCreate passes true. Pull refreshes hide the empty layout and
        // rely on the pull indicator instead.
        if (isLoadingRefresh) {
            emptyLayout.showLoading();
        } else {
            emptyLayout.hide();
        }

        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        // The page size is fixed at 20, and apic carries the subclass's API name.
        params.put("pagesize", "20");
        params.put("apic", getApiName());
        ApiClient.send(params, new ApiResponseHandler(context) {

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull indicator at the end of the request, whatever onOk did.
                stopRefresh();
            }

            @Override
            public void onOk(JSONObject result, String code, String msg, JSONArray data) {
                super.onOk(result, code, msg, data);
                if ("0".equals(code)) {
                    MMBaseListActivity.this.page = requestPage;
                    if (requestPage == 1) {
                        items.clear();
                    }
                    Gson gson = new Gson();
                    // Each element is serialized back to JSON text and parsed into the class from
                    // getItemClass.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject json = data.optJSONObject(i);
                        T item = (T) gson.fromJson(json.toString(),
                                getItemClass());
                        items.add(item);
                    }
                    refreshAdapter();

                    // Checks the whole list. Page 1 then checks data again below, and a later page
                    // that returns no rows keeps the existing rows and shows the no-more toast.
                    // For example, page 3 with 40 rows loaded and 0 new rows shows that toast.
                    if (items.size() == 0) {
                        emptyLayout.setEmptyText(getEmptyText());
                        emptyLayout.showEmpty();
                    } else {
                        emptyLayout.hide();
                    }

                    if (requestPage != 1) {
                        if (data == null || data.length() == 0) {
                            showToast(getNoMoreText());
                        }
                    } else {
                        if (data == null || data.length() == 0) {
                            emptyLayout.setEmptyText(getEmptyText());
                            emptyLayout.showEmpty();
                        } else {
                            emptyLayout.hide();
                        }
                    }
                } else {
                    // A failed later page only shows a toast. A failed first page shows the server
                    // message in the empty layout.
                    if (requestPage != 1) {
                        showToast(msg);
                    } else {
                        emptyLayout.setEmptyText(msg);
                        emptyLayout.showEmpty();
                    }
                }
            }
        });
    }

    class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is none to reuse, and keeps its ViewHolder in the tag
            // for later reuse.
            if (convertView == null) {
                convertView = View.inflate(context, getItemLayoutId(), null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bindItem(holder, (T) getItem(position), position, convertView);
            return convertView;
        }

    }

    /**
     * Caches findViewById results by id for one row. A lookup that finds nothing is stored as
     * null, so the next call for that id searches the row again.
     */
    public class ViewHolder {

        private SparseArray<View> views = new SparseArray<>();

        private View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public <T extends View> T findView(int id) {
            View v = views.get(id);
            if (v == null) {
                v = itemView.findViewById(id);
                views.put(id, v);
            }
            return (T) v;
        }

    }

    /**
     * Given in dp and converted to pixels for the ListView divider.
     */
    public int getDividerHeight() {
        return 10;
    }

}
