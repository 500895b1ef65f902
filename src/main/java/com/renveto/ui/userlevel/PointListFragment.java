/*
 * Shows one category of point records as a paged, pull-to-refresh list. onCreateView reads the
 * type argument, onActivityCreated sets up the views and then loads page 1, and each pull either
 * reloads page 1 or asks for the next page. Every request sends page, page size and type to
 * ApiClient.requestMyPoints. A successful response updates page, fills the shared logs list and
 * refreshes the adapter, while emptyLayout moves between its loading, empty and hidden states.
 */
package com.renveto.ui.userlevel;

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
import com.renveto.bean.PointLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

public class PointListFragment extends BaseFragment {

	private PointLogAdapter adapter;

	private PullToRefreshListView pullListView;

	private EmptyLayout emptyLayout;

	private ArrayList<PointLog> logs = new ArrayList<PointLog>();

	/**
	 * Last page that loaded successfully; only onOk sets it.
	 */
	private int page = 1;

	/**
	 * Tab index given by the hosting pager, or 0 when the argument is absent; the request sends it
	 * plus one.
	 */
	private int type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getArguments() must return a bundle here.
		this.type = getArguments().getInt("type", 0);
		return inflater.inflate(R.layout.activity_my_point_tab_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();// 初始化页面控件
		// initViews must run first because loadPage uses emptyLayout.
		loadPage(1, true);
	}

	private void initViews() {
		this.pullListView = findView(R.id.ptrLv);
		this.pullListView.getRefreshableView().setDividerHeight(1);// 设置listview item间隔为1
		this.pullListView.setMode(PullToRefreshBase.Mode.BOTH);// 设置刷新模式：上拉、下拉
		this.pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The counter advances only when the page loads (onOk), so a failed page is asked
				// for again.
				loadPage(page + 1, false);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadPage(1, false);
			}
		});
		this.emptyLayout = findView(R.id.emptyLayout);
		this.emptyLayout.setEmptyImage(R.drawable.empty_icon_collect);
		this.emptyLayout.setLoadingText("获取数据中...");
		this.emptyLayout.setEmptyText("暂无相关数据");
		this.emptyLayout.setShowButton(false);
		this.emptyLayout.hide();
	}

	/**
	 * 刷新适配器
	 */
	private void refreshAdapter() {
		if (adapter == null) {
			// The adapter is built once over the logs list; later loads only notify it.
			this.adapter = new PointLogAdapter(getActivity(), logs);
			pullListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		stopRefresh();
	}

	/**
	 * 停止刷新
	 */
	private void stopRefresh() {
		// pullListView.onRefreshComplete() is posted 500 ms later on a Handler bound to the current thread's
		// looper, and only while pullListView.isRefreshing() holds.
		if (pullListView.isRefreshing()) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pullListView.onRefreshComplete();
				}
			}, 500);
		}
	}

	/**
	 * 加载页面数据
	 */
	private void loadPage(final int targetPage, boolean autoLoading) {
		// Only the first load passes true and shows the loading view; pull refreshes pass false
		// and just hide the layout.
		if (autoLoading) {
			this.emptyLayout.showLoading();
		} else {
			this.emptyLayout.hide();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", "" + targetPage);
		map.put("pagesize", "20");
		// For type 0 the server receives "1", and for type 1 it receives "2".
		map.put("type", "" + (type + 1));
		ApiClient.requestMyPoints(map, new ApiResponseHandler(getActivity()) {
			@Override
			public void onFinish() {
				super.onFinish();
				stopRefresh();
			}

			@Override
			public void onOk(JSONObject jsonObject, String error_code, String message, JSONArray data) {
				super.onOk(jsonObject, error_code, message, data);
				boolean noError = "0".equals(error_code);
				if (noError) {
					// The page counter moves only after a success, and page 1 clears the old
					// records so a pull-down replaces the list.
					page = targetPage;
					if (page == 1) {
						logs.clear();
					}
					Gson gson = new Gson();
					for (int i = 0; i < data.length(); i++) {
						JSONObject jsonObj = data.optJSONObject(i);
						PointLog log = gson.fromJson(jsonObj.toString(), PointLog.class);
						logs.add(log);
					}
					refreshAdapter();
					// Later pages never switch to the empty layout; an empty later page only shows
					// a toast.
					if (page != 1) {
						if (data.length() == 0) {
							showToast("暂无更多数据");
						}
						return;
					} else {
						if (data.length() != 0) {
							emptyLayout.hide();
							return;
						}
					}
				} else {
					emptyLayout.setEmptyText(message);
				}
				// Reached for an empty first page or for any response whose error_code is not "0";
				// on an error the server message becomes the empty text.
				emptyLayout.showEmpty();
			}
		});
	}
}
