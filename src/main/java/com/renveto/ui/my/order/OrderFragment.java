/*
 * Lists orders page by page in a pull-to-refresh list, filtered by a five-tab bar. orderType comes
 * from the "type" argument and stays fixed; subType follows the selected tab. Both go with every
 * request. Selecting a tab, pulling down, or a successful cancel or receipt reloads page 1, while
 * pulling up asks for the page after currentPage. The public static needRefresh flags let other
 * screens ask for a reload on the next onResume. The orders list is shared by reference with the
 * adapter, so later loads only notify it.
 */
package com.renveto.ui.my.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.util.DensityUtil;
import app.util.DialogUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseFragment;
import com.renveto.bean.Order;
import com.renveto.ui.cart.PayActivity;
import com.renveto.view.TabBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

/**
 * 订单列表界面
 */
public class OrderFragment extends BaseFragment {
	/**
	 * Set by OrderDetailActivity after a cancel and cleared here when consumed.
	 */
	public static boolean needRefreshAll = false;
	public static boolean needRefreshPending = false;
	public static boolean needRefreshOther = false;
	/**
	 * Page position in OrderTabActivity, sent as order_type.
	 */
	public int orderType = 0;
	/**
	 * Selected tab position, 0 to 4 across tabTitles, sent as sub_type.
	 */
	public int subType = 0;
	/**
	 * When true, tab 3 is the one selected first.
	 */
	public boolean isFriend;
	private String[] tabTitles = { "全部", "待付款", "待发货", "待收货", "已完成" };
	/**
	 * Last page that loaded successfully; a failed request leaves it unchanged.
	 */
	private int currentPage = 1;
	/**
	 * The same list object is handed to OrderListAdapter, so clearing and adding here changes what
	 * the adapter shows.
	 */
	private ArrayList<Order> orders = new ArrayList();
	private PullToRefreshListView refreshListView;
	private EmptyLayout emptyLayout;
	private TabBar tabBar;
	private OrderListAdapter orderListAdapter;

	/**
	 * Page 1 replaces the list and higher pages append to it, 20 rows per request. currentPage only
	 * moves to pageIndex once that page has loaded.
	 */
	private void loadOrders(final int pageIndex, boolean showLoading) {

		// Loads started by a pull pass false, so the list's own pull indicator is the only
		// progress shown.
		if (showLoading) {
			emptyLayout.showLoading();
		} else {
			emptyLayout.hide();
		}
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("page", "" + pageIndex);
		requestParams.put("pagesize", "20");
		requestParams.put("sub_type", subType + "");
		requestParams.put("order_type", orderType + "");
		ApiClient.requestOrderList(requestParams, new ApiResponseHandler(getActivity()) {
			@Override
			public void onFinish() {
				super.onFinish();
				// Ends the pull indicator here as well as in refreshAdapter, which runs only on
				// success.
				OrderFragment.this.stopRefreshing();
			}

			@Override
			public void onOk(JSONObject response, String errorCode, String errorMsg, JSONArray items) {
				if ("0".equals(errorCode)) {
					OrderFragment.this.currentPage = pageIndex;
					if (pageIndex == 1) {
						OrderFragment.this.orders.clear();
					}
					Gson gson = new Gson();
					for (int i = 0; i < items.length(); i++) {
						JSONObject item = items.optJSONObject(i);
						OrderFragment.this.orders.add(gson.fromJson(item.toString(), Order.class));
					}
					OrderFragment.this.refreshAdapter();
					// The empty state belongs only to page 1. An empty later page just shows a
					// toast while the loaded rows stay.
					if (pageIndex == 1) {
						if (items.length() == 0) {
							OrderFragment.this.emptyLayout.setEmptyText("暂无相关订单");
							OrderFragment.this.emptyLayout.showEmpty();
						} else {
							OrderFragment.this.emptyLayout.hide();
						}
					} else if (items.length() == 0) {
						OrderFragment.this.showToast("没有更多数据");
					}
				} else if (pageIndex != 1) {
					OrderFragment.this.showToast(errorMsg);
				} else {
					OrderFragment.this.emptyLayout.setEmptyText(errorMsg);
					OrderFragment.this.emptyLayout.showEmpty();
				}
			}
		});

	}

	private void initViews() {
		refreshListView = ((PullToRefreshListView) findView(R.id.ptrLv));
		((ListView) this.refreshListView.getRefreshableView()).setDividerHeight(DensityUtil.dip2px(getActivity(), 10.0F));
		// BOTH enables pull-down and pull-up together, and the listener below gives each its own
		// load.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// a requests the page after currentPage; b restarts at page 1 without the loading overlay.
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadOrders(currentPage + 1, false);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadOrders(1, false);
			}
		});

		emptyLayout = ((EmptyLayout) findView(R.id.emptyLayout));
		emptyLayout.setEmptyIcon(R.drawable.empty_icon_order);
		emptyLayout.setLoadingText("获取数据中...");
		emptyLayout.setEmptyText("暂无相关订单");
		emptyLayout.setButtonVisible(false);
		emptyLayout.hide();

		tabBar = ((TabBar) findView(R.id.switchBar));
		tabBar.init(tabTitles);
		tabBar.setOnTabSelectClickListener(new TabBar.OnTabSelectClickListener() {
			@Override
			public void onClick(int position) {
				// Changing the tab starts over at page 1 with the loading overlay.
				subType = position;
				loadOrders(1, true);
			}
		});
	}

	/**
	 * Completion is posted 500 ms later and only while refreshing, so the two callers do not
	 * complete it twice.
	 */
	private void stopRefreshing() {
		if (this.refreshListView.isRefreshing()) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshListView.onRefreshComplete();
				}
			}, 500L);
		}
	}

	private void refreshAdapter() {
		// The adapter is created on the first load only; after that it already holds the orders
		// list and just needs notifying.
		if (this.orderListAdapter == null) {
			this.orderListAdapter = new OrderListAdapter(this, orders);
			refreshListView.setAdapter(this.orderListAdapter);
		} else {
			this.orderListAdapter.notifyDataSetChanged();
		}
		stopRefreshing();
	}

	public void cancelOrder(final Order order, int position) {
		DialogUtil.showProgress(getActivity(), "取消中...");
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("order_id", order.OrderId);
		ApiClient.requestOrderCancel(requestParams, new ApiResponseHandler(getActivity()) {
			@Override
			public void onOk(JSONObject response, String errorCode, String errorMsg, JSONArray items) {
				super.onOk(response, errorCode, errorMsg, items);
				if ("0".equals(errorCode)) {
					DialogUtil.showAlert(OrderFragment.this.getActivity(), "取消成功");
					// Reloads page 1 so the cancelled order's new state or tab placement shows.
					OrderFragment.this.loadOrders(1, true);
				} else {
					DialogUtil.showAlert(OrderFragment.this.getActivity(), errorMsg);
				}
			}
		});
	}

	public void payOrder(Order order, int position) {
		Intent intent = new Intent(getActivity(), PayActivity.class);
		intent.putExtra("order", order);
		// Passes both the Order and its id as separate extras.
		intent.putExtra("order_id", order.OrderId);
		startActivity(intent);
	}

	public void confirmReceipt(Order order, int position) {
		DialogUtil.showProgress(getActivity(), "确定中...");
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("order_id", order.OrderId);
		ApiClient.requestOrderReceived(requestParams, new ApiResponseHandler(getActivity()) {
			@Override
			public void onOk(JSONObject response, String errorCode, String errorMsg, JSONArray items) {
				super.onOk(response, errorCode, errorMsg, items);
				if ("0".equals(errorCode)) {
					DialogUtil.showAlert(OrderFragment.this.getActivity(), "收货成功");
					// Reloads page 1 so the received order moves out of its current state.
					OrderFragment.this.loadOrders(1, true);
				} else {
					DialogUtil.showAlert(OrderFragment.this.getActivity(), errorMsg);
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews runs here because findView needs the inflated view. The starting tab is
		// position 3 when isFriend is true, otherwise 0.
		initViews();
		tabBar.select(isFriend ? 3 : 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments must be set before this runs; OrderTabActivity always sets "type" and
		// "isfriend".
		Bundle arguments = getArguments();
		orderType = arguments.getInt("type", 0);
		isFriend = arguments.getBoolean("isfriend", false);
		return inflater.inflate(R.layout.activity_my_order, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each flag is consumed only by the fragment whose orderType matches, and it is cleared
		// before loading, so one request triggers one reload.
		if ((orderType == 0) && (needRefreshAll)) {
			needRefreshAll = false;
			loadOrders(1, true);
		}
		if ((orderType == 1) && (needRefreshPending)) {
			needRefreshPending = false;
			loadOrders(1, true);
		}
	}
}
