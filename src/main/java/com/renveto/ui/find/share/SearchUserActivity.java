/*
 * Searches users by a single keyword and lists the results in a pull-to-refresh list. The search
 * button and the keyboard's search action both trim the input into keyword and call searchUsers
 * for page 1, and pulling down repeats page 1. searchUsers sends the keyword as either a mobile
 * number or a nickname. onOk then clears or extends the shared users list and switches between the
 * list and the empty view. The adapter is created on the first non-empty result and afterwards
 * only notified.
 */
package com.renveto.ui.find.share;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.StringUtil;
import app.util.Validator;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.SearchUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

public class SearchUserActivity extends BaseActivity {
	private TextView titleLeftView;
	private TextView titleRightView;

	private RelativeLayout resultLayout;

	private PullToRefreshListView listView;

	private SearchUserAdapter userAdapter;

	private ArrayList<SearchUser> users = new ArrayList<>();

	private EmptyLayout emptyLayout;

	/**
	 * Page of the latest search. It only decides whether a reply replaces or extends users.
	 */
	private int page = 1;

	private EditText searchInput;

	private String keyword;


	/**
	 * An empty keyword shows a toast and returns before any view change or request.
	 */
	private void searchUsers(int page, boolean showLoading) {
		if (StringUtil.isEmpty(keyword)) {
			showToast("关键字不能为空");
			return;
		}

		hideKeyboard();
		searchInput.clearFocus();
		resultLayout.setVisibility(View.VISIBLE);

		// Exactly one of mobile and nick_name carries the keyword; the other is sent as an empty
		// string.
		String mobile = "";
		String nickName = "";

		// a phone number searches by mobile, anything else by nickname
		boolean isPhone = Validator.isPhone(keyword);
		if (isPhone) {
			mobile = keyword;
		} else {
			nickName = keyword;
		}
		// Stored before the request so that onOk can check it to decide whether to clear the list.
		this.page = page;
		if (showLoading) {
			emptyLayout.showLoading();
		} else {
			emptyLayout.hide();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("nick_name", nickName);

		ApiClient.requestUserSearch(params, new ApiResponseHandler(context, "List") {
			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after success or failure, so a pull indicator is always closed.
				finishRefresh();
			}


			@Override
			public void onOk(JSONObject jsonObject, String code, String msg, JSONArray array) {
				super.onOk(jsonObject, code, msg, array);
				if ("0".equals(code)) {
					if (SearchUserActivity.this.page == 1) {
						users.clear();
					}
					Gson gson = new Gson();
					for (int i = 0; i < array.length(); i++) {
						SearchUser user = gson.fromJson(array.optJSONObject(i).toString(), SearchUser.class);
						users.add(user);
					}
					if (users.size() != 0) {
						updateList();
						emptyLayout.hide();
					} else {
						// When nothing matched, the existing adapter is notified so that the
						// cleared list stops showing the old rows.
						if (userAdapter != null) {
							userAdapter.notifyDataSetChanged();
						}
						emptyLayout.setEmptyText("暂无相关用户");
						emptyLayout.showEmpty();
					}
				} else {
					// The server's message replaces the default empty text until a search succeeds.
					emptyLayout.setEmptyText(msg);
					emptyLayout.showEmpty();
				}
			}
		});
	}

	private void initViews() {

		resultLayout = (RelativeLayout) findView(R.id.goodsLL);
		// The result area stays hidden until the first search makes it visible.
		resultLayout.setVisibility(View.GONE);

		titleLeftView = (TextView) findView(R.id.titleLeftTv);
		titleRightView = (TextView) findView(R.id.titleRightTv);
		searchInput = (EditText) findView(R.id.searchEt);


		titleLeftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		titleRightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keyword = searchInput.getText().toString().trim();
				hideKeyboard();
				searchUsers(1, true);
			}
		});

		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					keyword = searchInput.getText().toString().trim();
					hideKeyboard();
					searchUsers(1, true);
				}
				// Returning false leaves the editor action unconsumed.
				return false;
			}
		});
		listView = (PullToRefreshListView) findView(R.id.ptrLv);
		listView.getRefreshableView().setDividerHeight(0);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The prefix increment updates the page field before the call, which then stores
				// the same value again.
				searchUsers(++page, false);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				searchUsers(1, false);
			}
		});

		emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
		emptyLayout.setEmptyIcon(R.drawable.empty_icon_collect);
		emptyLayout.setLoadingText("获取数据中...");
		emptyLayout.setEmptyText("暂无相关用户");
		emptyLayout.setRetryEnabled(false);
		emptyLayout.hide();

	}

	/**
	 * Only acts while a pull is in progress, closing its indicator 500 ms later. Both updateList
	 * and onFinish call it.
	 */
	private void finishRefresh() {
		if (listView.isRefreshing()) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			}, 500);
		}
	}

	private void updateList() {
		if (userAdapter == null) {
			// The adapter wraps the users list instance itself, so later changes to users only
			// need a notify.
			userAdapter = new SearchUserAdapter(context, users);
			listView.setAdapter(userAdapter);
		} else {
			userAdapter.notifyDataSetChanged();
		}
		finishRefresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_search_user);

		initViews();
	}

}
