/*
 * Shows the friends the user invited as a paged pull-to-refresh list. onCreate builds the views
 * and loads page 1 behind the loading view. Pulling down reloads page 1 and pulling up asks for
 * page + 1. Each successful response is parsed with Gson into persons, the list the adapter
 * shares. updateList and onFinish both call finishRefresh to stop the refresh indicator.
 */
package com.renveto.ui.my.friends;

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
import com.renveto.bean.MyPerson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

/**
 * 我邀请的好友列表
 */
public class PersonActivity extends BaseActivity {

	// xml_views
	private EmptyLayout emptyLayout;
	private PullToRefreshListView listView;
	// data_views
	private MyPersonAdapter adapter;

	// data_var
	private int page = 1;
	/**
	 * The adapter holds this same list object, so it is cleared and appended in place and never
	 * replaced.
	 */
	private ArrayList<MyPerson> persons = new ArrayList<MyPerson>();

	/**
	 * 加载分页数据
	 * 
	 */
	private void loadPage(final int page, boolean isLoading) {
		// Only the first load shows the loading view; pull gestures keep the content visible while
		// the list's own indicator shows progress.
		if (isLoading) {
			emptyLayout.showLoading();
		} else {
			emptyLayout.showContent();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "" + page);
		// Each request asks for 20 rows of the given page, with both values sent as strings.
		params.put("pagesize", "20");
		ApiClient.requestMyJunior(params, new ApiResponseHandler(context) {
			@Override
			public void onFinish() {
				super.onFinish();
				finishRefresh();
			}

			@Override
			public void onOk(JSONObject response, String status, String message, JSONArray data) {
				super.onOk(response, status, message, data);
				if ("0".equals(status)) {
					// The counter moves only on status "0": with page at 2, a failed request for
					// page 3 leaves it at 2, so the next pull-up asks for page 3 again.
					PersonActivity.this.page = page;
					// Page 1 replaces the rows; later pages are appended after them.
					if (page == 1) {
						persons.clear();
					}
					Gson gson = new Gson();
					for (int i = 0; i < data.length(); i++) {
						JSONObject obj = data.optJSONObject(i);
						persons.add(gson.fromJson(obj.toString(), MyPerson.class));
					}
					updateList();
					if (page != 1) { // 加载更多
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

				} else {
					// On a non-zero status the server message becomes the empty text, or a toast
					// when a later page is loaded. The rows already in persons are left untouched.
					if (page != 1) {
						showToast(message);
					} else {
						emptyLayout.setEmptyText(message);
						emptyLayout.showEmpty();
					}
				}
			}
		});
	}

	private void initViews() {
		setTitleWithAction("返回", "我邀请的好友");
		// find views
		listView = (PullToRefreshListView) findView(R.id.ptrLv);
		ListView lv = listView.getRefreshableView();
		lv.setDividerHeight(1);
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
		emptyLayout.setEmptyText("暂无相关记录");
		emptyLayout.setButtonVisible(false);
		emptyLayout.showContent();
	}

	/**
	 * 延迟结束刷新状态
	 */
	private void finishRefresh() {
		// Runs only while a refresh is showing and closes it 500 ms later; because onFinish also
		// calls it, the indicator closes even when the request fails.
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
		// The adapter is created on the first successful response and only notified afterwards.
		if (adapter == null) {
			adapter = new MyPersonAdapter(context, persons);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		finishRefresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_person);
		this.initViews();
		// initViews must run first because loadPage uses emptyLayout.
		this.loadPage(1, true);
	}

}
