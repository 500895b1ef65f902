/*
 * Lists the user's cash records in a paged pull-to-refresh list. onCreate builds the views and
 * loads page 1 behind the loading view. Pull-down reloads page 1 and pull-up asks for the page
 * after the last one loaded. Successful responses are parsed with Gson into cashLogs, which the
 * adapter shares. Both updateList and onFinish go through finishRefresh to end the refresh
 * indicator.
 */
package com.renveto.ui.my.message;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.CashLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

/**
 * 现金记录
 * 
 */
public class CashLogActivity extends BaseActivity {

	// xml_views
	private EmptyLayout emptyLayout;
	private PullToRefreshListView listView;

	// data_var
	private int page = 1;
	/**
	 * Handed to the adapter as the same object, so rows are cleared and appended in place.
	 */
	private ArrayList<CashLog> cashLogs = new ArrayList<CashLog>();
	private CashLogAdapter adapter;

	/**
	 * 加载分页数据
	 * 
	 */
	private void loadPage(final int page, boolean isLoading) {
		// The loading view is only for the first load; pull gestures leave the content shown under
		// the list's own indicator.
		if (isLoading) {
			emptyLayout.showLoading();
		} else {
			emptyLayout.showContent();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "" + page);
		// Pages hold 20 rows, and the page number is sent as a string.
		params.put("pagesize", "20");
		ApiClient.requestCashList(params, new ApiResponseHandler(context) {
			@Override
			public void onFinish() {
				super.onFinish();
				finishRefresh();
			}

			@Override
			public void onOk(JSONObject response, String status, String message, JSONArray data) {
				// Status "0" means success. Anything else puts the server message into the empty
				// view, or into a toast when a later page is loaded.
				if ("0".equals(status)) {
					// page keeps the last successfully loaded page; if page 4 loads while page is
					// 3, later pull-ups ask for 5.
					CashLogActivity.this.page = page;
					// A page 1 response replaces the rows, and later pages append to them.
					if (page == 1) {
						cashLogs.clear();
					}
					Gson gson = new Gson();
					for (int i = 0; i < data.length(); i++) {
						JSONObject obj = data.optJSONObject(i);
						cashLogs.add(gson.fromJson(obj.toString(), CashLog.class));
					}
					updateList();
					if (page != 1) { // 加载更多
						// An empty later page only triggers a toast, while an empty page 1
						// switches to the empty view.
						if (data.length() == 0) {
							showToast("没有更多数据");
						}
					} else {// 刷新
						if (data.length() == 0) {
							emptyLayout.showEmpty();
						} else {
							emptyLayout.showContent();
						}
					}

				} else if (page != 1) {
					showToast(message);
				} else {
					emptyLayout.setEmptyText(message);
					emptyLayout.showEmpty();
				}
			}
		});

	}

	private void initViews() {
		setTitleWithAction("返回", "提现记录");
		// find views
		listView = (PullToRefreshListView) findView(R.id.ptrLv);
		ListView lv = listView.getRefreshableView();
		// A zero divider height lets rows sit flush.
		lv.setDividerHeight(0);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) { // 加载更多
				loadPage(page + 1, false);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) { // 刷新
				loadPage(1, false);
			}
		});
		emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
		emptyLayout.setEmptyImage(R.drawable.empty_icon_collect);
		emptyLayout.setLoadingText("获取数据中...");
		emptyLayout.setEmptyText("暂无相关数据");
		emptyLayout.setButtonVisible(false);
		emptyLayout.showContent();
	}

	/**
	 * 延迟结束刷新状态
	 */
	private void finishRefresh() {
		// Only acts while a refresh is showing, then completes it 500 ms later; onFinish calls it
		// too, so failures also end the indicator.
		if (listView.isRefreshing()) {
			final Handler handler = new Handler();
			final Runnable r = new Runnable() {
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			};
			handler.postDelayed(r, 500);
		}
	}

	/**
	 * 更新列表
	 */
	private void updateList() {
		// Built on the first successful response; later responses only notify it.
		if (adapter == null) {
			adapter = new CashLogAdapter(context, cashLogs);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		finishRefresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cash_log);

		this.initViews();
		// Views must exist before loadPage touches emptyLayout.
		this.loadPage(1, true);
	}

}
