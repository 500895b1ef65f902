/*
 * Shows the user's bonus income in a pull-to-refresh list, 20 records per page. onActivityCreated
 * sets up the views and then loads page 1 behind the loading screen. Pulling down reloads page 1,
 * and pulling up asks for page + 1. onOk parses the returned array with Gson into list, which is
 * shared with MyHongAdapter through updateList, and switches EmptyLayout between content and empty
 * states. onFinish ends the spinner whether the request succeeds or fails. The list is only
 * cleared or appended to, never replaced, so the adapter keeps seeing the same data.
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
import com.renveto.bean.MyHong;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

/**
 * 收益列表
 */
public class MyIncomeFragment extends BaseFragment {
	private PullToRefreshListView refreshList;
	private MyHongAdapter adapter;

	private EmptyLayout emptyLayout;
	/**
	 * Page number of the last page loaded successfully, starting at 1. It is set in onOk only
	 * when the code is 0, so a page that fails is requested again by the next pull-up.
	 */
	private int page = 1;
	private ArrayList<MyHong> list = new ArrayList<MyHong>();

	/**
	 * isLoading is true only for the first load, which covers the screen with the loading view.
	 * Pulls keep the current rows visible while the list's own spinner runs.
	 */
	private void loadPage(int page, boolean isLoading) {
		// Final copy, so the anonymous handler knows which page this request was for while the
		// page field still holds the last page that succeeded.
		final int reqPage = page;
		if (isLoading) {
			emptyLayout.showLoading();
		} else {
			emptyLayout.showContent();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "" + reqPage);
		params.put("pagesize", "20");
		ApiClient.requestMyBonus(params, new ApiResponseHandler(getActivity(), "List") {
			@Override
			public void onFinish() {
				super.onFinish();
				// Also runs after a failed request, where updateList is never reached, so the
				// spinner cannot stay stuck.
				finishRefresh();
			}

			@Override
			public void onOk(JSONObject obj, String code, String errdesc, JSONArray arr) {
				if ("0".equals(code)) {
					MyIncomeFragment.this.page = reqPage;
					// A page-1 result replaces the rows instead of appending to them. For example,
					// with pages 1 to 3 loaded (60 rows), a pull-down that returns 20 rows leaves
					// 20.
					if (MyIncomeFragment.this.page == 1) {
						list.clear();
					}
					Gson gson = new Gson();
					for (int i = 0; i < arr.length(); i++) {
						MyHong obj1 = gson.fromJson(arr.optJSONObject(i).toString(), MyHong.class);
						list.add(obj1);
					}
					updateList();
					// An empty result switches to the empty view only for page 1. An empty later
					// page only means the end was reached, so the loaded rows stay and a toast is
					// shown.
					if (MyIncomeFragment.this.page == 1) {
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
				} else if (reqPage != 1) {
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
		// BOTH enables pull-down (reload from page 1) and pull-up (next page).
		refreshList.setMode(PullToRefreshBase.Mode.BOTH);
		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Requests the page after the last one loaded.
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
	 * Completes the refresh 500 ms later, and only when refreshList.isRefreshing() is true. The Handler uses
	 * the calling thread's Looper.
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
	 * The adapter is created on the first successful response and bound to the shared list. After
	 * that, a change notification is enough because the adapter already holds the same list
	 * object.
	 */
	private void updateList() {
		if (adapter == null) {
			adapter = new MyHongAdapter(getActivity(), list);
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
