/*
 * Shows the user's system messages in a paged pull-to-refresh list with 10 dp gaps between items.
 * onCreate builds the views and loads page 1 behind the loading view. Pull-down reloads page 1 and
 * pull-up requests page + 1. Successful responses are parsed with Gson into messages, the list
 * shared with the adapter. Both updateList and onFinish call finishRefresh to close the refresh
 * indicator.
 */
package com.renveto.ui.my.message;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import app.util.DensityUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

/**
 * 系统消息
 * 
 */
public class MessageActivity extends BaseActivity {

	// xml_views
	private EmptyLayout emptyLayout;
	private PullToRefreshListView listView;

	// data_var
	private int page = 1;
	/**
	 * The adapter holds this same list object, so it is cleared and appended in place.
	 */
	private ArrayList<Message> messages = new ArrayList<Message>();
	private MessageAdapter adapter;

	/**
	 * 加载分页数据
	 * 
	 */
	private void loadPage(final int page, boolean isLoading) {
		// Only the initial load shows the loading view; a pull keeps the content visible.
		if (isLoading) {
			emptyLayout.showLoading();
		} else {
			emptyLayout.showContent();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "" + page);
		// Requests 20 messages per page, with the page number sent as a string.
		params.put("pagesize", "20");
		ApiClient.requestMyMessage(params, new ApiResponseHandler(context) {
			@Override
			public void onFinish() {
				super.onFinish();
				finishRefresh();
			}

			@Override
			public void onOk(JSONObject response, String status, String message, JSONArray data) {
				super.onOk(response, status, message, data);
				if ("0".equals(status)) {
					// The counter only moves once a page has loaded, so a failed page is asked for
					// again.
					MessageActivity.this.page = page;
					// Page 1 replaces the list; with page at 2, a pull-up loads page 3 and appends
					// its rows.
					if (page == 1) {
						messages.clear();
					}
					Gson gson = new Gson();
					for (int i = 0; i < data.length(); i++) {
						JSONObject obj = data.optJSONObject(i);
						messages.add(gson.fromJson(obj.toString(), Message.class));
					}
					updateList();

					if (page != 1) { // 加载更多
						if (data.length() == 0) {
							showToast("没有更多数据");
						}
					} else {// 刷新
						if (data.length() == 0) {
							// The empty text is reset here because a failed page 1 may have
							// replaced it with a server message.
							emptyLayout.setEmptyText("暂无消息记录");
							emptyLayout.showEmpty();
						} else {
							emptyLayout.showContent();
						}
					}

				} else {
					// On a non-zero status the server message becomes the empty text, or a toast
					// when a later page is loaded.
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
		setTitleWithAction("返回", "我的消息");
		// find views
		listView = (PullToRefreshListView) findView(R.id.ptrLv);
		ListView tempListView = listView.getRefreshableView();
		// The 10 dp gap is converted to pixels for the current screen density.
		tempListView.setDividerHeight(DensityUtil.dpToPx(context, 10.0F));
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) { // 加载更多
				// Uses the last successfully loaded page, so a failed request is repeated on the
				// next pull-up.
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
		emptyLayout.setEmptyText("暂无消息记录");
		emptyLayout.setButtonVisible(false);
		emptyLayout.showContent();
	}

	/**
	 * 延迟结束刷新状态
	 */
	private void finishRefresh() {
		// Does nothing unless a refresh is showing; otherwise it completes the refresh 500 ms
		// later, and onFinish calls it as well so a failed request also ends it.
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
		// Created on the first successful response and only notified afterwards.
		if (adapter == null) {
			adapter = new MessageAdapter(context, messages);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		finishRefresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);

		this.initViews();
		// initViews must come first because loadPage uses emptyLayout.
		this.loadPage(1, true);
	}

}
