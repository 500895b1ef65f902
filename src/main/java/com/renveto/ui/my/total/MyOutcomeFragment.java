/*
 * Lists the user's balance changes, fetched with requestMyMoney, in a pull-to-refresh list of 20
 * records per page. onActivityCreated sets up the views and loads page 1 with the loading screen.
 * Pull-down reloads page 1, and pull-up requests page + 1. Each successful response is parsed with
 * Gson into the shared list, shown through MyMoneyAdapter, and decides between the content and
 * empty views. onFinish always calls finishRefresh, so a failed request still ends the spinner.
 */
package com.renveto.ui.my.total;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseFragment;
import com.renveto.bean.MyMoney;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

public class MyOutcomeFragment extends BaseFragment {
	private PullToRefreshListView refreshList;
	private MyMoneyAdapter adapter;

	private EmptyLayout emptyLayout;
	/**
	 * Page number of the latest loaded page, starting at 1. It is written in onOk once the page
	 * that was just asked for has loaded.
	 */
	private int page = 1;
	private ArrayList<MyMoney> list = new ArrayList<MyMoney>();

	/**
	 * The full loading view is used only when isLoading is true, on the first load. A pull keeps
	 * the rows on screen and relies on the list's own spinner.
	 */
	private void loadPage(int page, boolean isLoading) {
		// Final so the response handler can compare against the page it asked for, independent of
		// the page field.
		final int requestedPage = page;
		if (isLoading) {
			emptyLayout.showLoading();
		} else {
			emptyLayout.showContent();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "" + requestedPage);
		params.put("pagesize", "20");
		ApiClient.requestMyMoney(params, new ApiResponseHandler(getActivity(), "List") {
			@Override
			public void onFinish() {
				super.onFinish();
				finishRefresh();
			}

			@Override
			public void onOk(JSONObject obj, String code, String errdesc, JSONArray arr) {
				if ("0".equals(code)) {
					// Only a code of "0" advances page, so a failed pull-up leaves it unchanged
					// and the next pull-up asks for the same page again.
					MyOutcomeFragment.this.page = requestedPage;
					// Page 1 clears first, so a pull-down replaces the data. For example, 40 rows
					// from two pages become 20 if the reloaded page 1 returns 20.
					if (MyOutcomeFragment.this.page == 1) {
						list.clear();
					}
					Gson gson = new Gson();
					for (int i = 0; i < arr.length(); i++) {
						MyMoney obj1 = gson.fromJson(arr.optJSONObject(i).toString(), MyMoney.class);
						list.add(obj1);
					}
					updateList();
					// Only the first page can show the empty view. For a later page, zero results
					// mean there is nothing left to load, and the user is told by a toast.
					if (MyOutcomeFragment.this.page == 1) {
						if (arr.length() != 0) {
							emptyLayout.showContent();
						} else {
							emptyLayout.setEmptyText("\u6682\u65e0\u76f8\u5173\u8bb0\u5f55");
							emptyLayout.showEmpty();
						}
					} else {
						if (arr.length() == 0) {
							showToast("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
						}
					}
				} else if (requestedPage != 1) {
					showToast(errdesc);
				} else {
					emptyLayout.setEmptyText(errdesc);
					emptyLayout.showEmpty();
				}
			}
		});
	}

	private void initViews() {
		refreshList = (PullToRefreshListView) findView(R.id.ptrLv);
		refreshList.setMode(PullToRefreshBase.Mode.BOTH);
		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// page + 1 after pages 1 and 2 are loaded requests page 3.
				loadPage(page + 1, false);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadPage(1, false);
			}
		});

		emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
		emptyLayout.setEmptyImage(R.drawable.empty_icon_collect);
		emptyLayout.setLoadingText("\u83b7\u53d6\u6570\u636e\u4e2d...");
		emptyLayout.setEmptyText("\u6682\u65e0\u76f8\u5173\u8bb0\u5f55");
		emptyLayout.setShowButton(false);
		emptyLayout.showContent();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_my_total_list, container, false);
	}

	/**
	 * Runs refreshList.onRefreshComplete() 500 ms later, but only if refreshList.isRefreshing() is true.
	 */
	private void finishRefresh() {
		if (refreshList.isRefreshing()) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshList.onRefreshComplete();
				}
			}, 500);
		}
	}

	/**
	 * The first success creates the adapter over list. Later successes only notify, since list is
	 * changed in place.
	 */
	private void updateList() {
		if (adapter == null) {
			adapter = new MyMoneyAdapter(getActivity(), list);
			refreshList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		finishRefresh();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		loadPage(1, true);
	}
}
