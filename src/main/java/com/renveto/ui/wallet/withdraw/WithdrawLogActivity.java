/*
 * Shows the user's withdrawal history as a paged list, 20 rows at a time. Pulling down reloads
 * from page 1, and pulling up asks for the page after the last one accepted. Every request goes
 * through loadPage. On code "0" it replaces the rows for page 1 or appends them for later pages,
 * then refreshes the adapter. The page counter changes only on that path. An empty layout covers
 * the first load, an empty first page and server errors, and pull spinners are ended after a short
 * delay.
 */
package com.renveto.ui.wallet.withdraw;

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
import com.renveto.bean.WithdrawLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

public class WithdrawLogActivity extends BaseActivity {

	private PullToRefreshListView pullListView;
	private WithdrawLogAdapter logAdapter;
	/**
	 * Last page number the server accepted; starts at 1 and is read by the pull-up handler to
	 * choose the next page.
	 */
	private int page = 1;
	/**
	 * Rows from every accepted page, cleared when page 1 is accepted and given to the adapter when
	 * it is first created.
	 */
	private ArrayList<WithdrawLog> logs = new ArrayList<>();
	private EmptyLayout emptyLayout;

	/**
	 * The page is stored only when the server accepts the request, so a failed page is asked for
	 * again on the next pull.
	 */
	private void loadPage(int page, boolean showProgress) {
		// Final copy of the argument so the callback can read it; the parameter shadows the page
		// field, which is why the field is reached through WithdrawLogActivity.this.
		final int requestedPage = page;
		if (showProgress) {
			emptyLayout.showLoading();
		} else {
			emptyLayout.hide();
		}
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("page", "" + requestedPage);
		paramsMap.put("pagesize", "20");
		ApiClient.requestCashList(paramsMap, new ApiResponseHandler(context) {

			@Override
			public void onFinish() {
				super.onFinish();
				// Also covers error responses, which never reach refreshList and so would
				// otherwise leave the spinner running.
				finishRefresh();
			}

			@Override
			public void onOk(JSONObject responseObject, String code, String message, JSONArray dataJsonArray) {
				if ("0".equals(code)) {
					WithdrawLogActivity.this.page = requestedPage;
					// Page 1 replaces everything. For example, after pages 1 to 3 have filled 60
					// rows, a pull-down that returns 5 rows leaves exactly 5.
					if (WithdrawLogActivity.this.page == 1) {
						logs.clear();
					}

					Gson gson = new Gson();
					for (int i = 0; i < dataJsonArray.length(); i++) {
						// Gson maps each array element from its JSON text to a WithdrawLog.
						WithdrawLog log = gson.fromJson(dataJsonArray.optJSONObject(i).toString(), WithdrawLog.class);
						logs.add(log);
					}
					refreshList();
					// A page after the first shows this toast only when it returned no rows.
					if (WithdrawLogActivity.this.page != 1) {
						if (dataJsonArray.length() == 0) {
							WithdrawLogActivity.this.showToast("没有更多数据");
						}
					} else {
						if (dataJsonArray.length() == 0) {
							emptyLayout.showEmpty();
						} else {
							emptyLayout.hide();
						}
					}
				} else {
					// On an error code the server message goes into the empty layout; the rows and
					// the page counter stay unchanged.
					emptyLayout.setEmptyText(message);
					emptyLayout.showEmpty();
				}
			}
		});

	}

	private void initViews() {
		setTitleWithAction("返回", "提现记录");

		pullListView = (PullToRefreshListView) findView(R.id.ptrLv);
		// BOTH enables the two pull directions handled by the listener below.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The counter advances only when the request succeeds, so a failed page is asked
				// for again. The other callback restarts at page 1.
				loadPage(WithdrawLogActivity.this.page + 1, false);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadPage(1, false);
			}
		});

		emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
		emptyLayout.setEmptyImage(R.drawable.empty_icon_collect);
		emptyLayout.setLoadingText("获取数据中...");
		emptyLayout.setEmptyText("暂无提现记录");
		emptyLayout.setRetryEnabled(false);
		emptyLayout.hide();
	}

	/**
	 * Completion is deferred by 500 ms. Both refreshList and onFinish call this, and each call
	 * that still finds a refresh running posts its own completion.
	 */
	private void finishRefresh() {
		if (pullListView.isRefreshing()) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					pullListView.onRefreshComplete();
				}
			}, 500);
		}
	}

	private void refreshList() {
		// The adapter is created on the first accepted load; later loads only notify it of the
		// changed rows.
		if (logAdapter == null) {
			logAdapter = new WithdrawLogAdapter(context, logs);
			pullListView.setAdapter(logAdapter);
		} else {
			logAdapter.notifyDataSetChanged();
		}
		finishRefresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_total_payout_loglist);
		initViews();
		// Only this first load shows the full loading view; pulls load with the empty layout
		// hidden.
		loadPage(1, true);
	}
}
