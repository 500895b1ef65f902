/*
 * Shows the user's comments of type "2" as a paged pull-to-refresh list. Pulling down reloads page
 * 1, and pulling up asks for page + 1. Each page of up to 20 JSON objects is parsed with Gson into
 * the comments list, which the adapter shares. page advances only on a successful response, so a
 * failed load-more retries the same number next time. An EmptyLayout shows a loading state for the
 * first load, and an empty or error state only for page 1.
 */
package com.renveto.ui.my.comment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.util.DensityUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseFragment;
import com.renveto.bean.Comment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

public class CommentGoodsFragment extends BaseFragment {

	private PullToRefreshListView listView;
	private CommentAdapter adapter;
	/**
	 * Last page loaded successfully; load-more requests the page after it.
	 */
	private int page = 1;
	private ArrayList<Comment> comments = new ArrayList<Comment>();
	private EmptyLayout emptyLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.activity_my_collect_goods, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.initViews();
		// Must follow initViews, since loadComments uses emptyLayout and listView.
		loadComments(1, true);
	}

	private void initViews() {
		listView = (PullToRefreshListView) findView(R.id.ptrLv);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		((ListView) listView.getRefreshableView()).setDividerHeight(DensityUtil
				.dpToPx(getActivity(), 10.0F));
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadComments(page + 1, false);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadComments(1, false);
			}
		});
		((ListView) listView.getRefreshableView())
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});

		emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
		emptyLayout.setEmptyImage(R.drawable.empty_icon_collect);
		emptyLayout.setEmptyText("您还没有评论记录");
		emptyLayout.hide();
	}

	private void loadComments(final int gotoPage, boolean showOnce) {
		// Only the first load uses the full overlay spinner; pull refreshes hide the overlay and
		// rely on the list's own indicator.
		if (showOnce) {
			emptyLayout.showLoading();
		} else {
			emptyLayout.hide();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", gotoPage + "");
		params.put("pagesize", "20");
		params.put("type", "2");

		ApiClient.requestMyComment(params, new ApiResponseHandler(
				getActivity(), "List") {
			@Override
			public void onFinish() {
				super.onFinish();
				stopRefresh();
			}

			@Override
			public void onOk(JSONObject response, String Ret, String Msg,
					JSONArray List) {
				if ("0".equals(Ret)) {
					page = gotoPage;
					if (gotoPage == 1) {
						// Page 1 replaces the list and later pages append. Example: pages 1 and 2
						// give 40 rows; pulling down clears them and keeps the fresh page 1.
						comments.clear();
					}
					Gson gson = new Gson();
					for (int i = 0; i < List.length(); i++) {
						Comment comment = gson.fromJson(List.optJSONObject(i)
								.toString(), Comment.class);
						comments.add(comment);
					}
					refreshList();
					// An empty later page means there is no more data and only shows a toast; an
					// empty page 1 shows the empty view.
					if (gotoPage != 1) {
						if (List.length() == 0) showToast("没有更多数据");
					} else {
						if (List.length() == 0) {
							emptyLayout.showEmpty();
						} else {
							emptyLayout.hide();
						}
					}
				} else if (gotoPage != 1) {
					showToast(Msg);
				} else {
					emptyLayout.setEmptyText(Msg);
					emptyLayout.showEmpty();
				}
			}
		});
	}

	private void refreshList() {
		// The adapter is created on the first successful load around the same comments list, so
		// later loads only notify it.
		if (adapter == null) {
			adapter = new CommentAdapter(getActivity(), comments);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		stopRefresh();
	}

	private void stopRefresh() {
		// Called from both refreshList and onFinish, so the indicator also stops when a request
		// fails. The 500 ms delay keeps the header visible briefly.
		if (listView.isRefreshing()) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			}, 500);
		}
	}
}
