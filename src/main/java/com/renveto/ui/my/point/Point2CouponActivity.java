/*
 * Shows a pull-to-refresh list of coupons fetched from the coupon-list API, with an EmptyLayout
 * covering the loading, empty and error states. onCreate builds the views and requests page 1 with
 * the loading view, and a pull from the top requests page 1 again. Each request goes through
 * loadCoupons, whose handler parses the JSON array into the coupons list and hands it to
 * refreshAdapter. Both onFinish and refreshAdapter call finishRefresh, which ends the pull
 * animation after a short delay. initViews must run before the first load, because loadCoupons and
 * finishRefresh use emptyLayout and listView.
 */
package com.renveto.ui.my.point;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.util.DensityUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.Coupon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

public class Point2CouponActivity extends BaseActivity {
	
	//我的优惠券列表
	private EmptyLayout emptyLayout;
	private PullToRefreshListView listView;
	private PointCouponAdapter couponAdapter;
	/**
	 * Current page number. loadCoupons overwrites it before each request, and the response handler
	 * reads it to decide whether to replace or append.
	 */
	private int page = 1;
	/**
	 * List handed to PointCouponAdapter; refreshAdapter notifies the adapter after this list
	 * changes.
	 */
	private ArrayList<Coupon> coupons = new ArrayList<Coupon>();
	
	/**
	 * isLoading selects the full loading view for the first load. Pull refreshes pass false and
	 * hide the layout, so the list stays visible.
	 */
	private void loadCoupons(int page, boolean isLoading) {
		this.page = page;
		if (isLoading) {
			emptyLayout.showLoading();
		} else {
			emptyLayout.hide();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "" + page);
		// Requests up to 1000 coupons per page.
		params.put("pagesize", "1000");
		
        ApiClient.requestCouponList(params, new ApiResponseHandler(context) {
        	
        	// Ending the refresh here as well as in refreshAdapter covers responses that never
        	// reach refreshAdapter, such as a non-zero error code.
        	@Override
        	public void onFinish() {
        		super.onFinish();
        		finishRefresh();
        	}
        	
			@Override
			public void onOk(JSONObject response, String errorCode, String errorMsg, JSONArray result) {
				if ("0".equals(errorCode)) {
					// Page 1 replaces the list, so a pull-down refresh does not duplicate coupons;
					// later pages append.
					if (Point2CouponActivity.this.page == 1) {
						coupons.clear();
					}
					Gson gson = new Gson();
					for (int i = 0; i < result.length(); i++) {
						// Each element is turned back into its JSON string so Gson can map its
						// fields onto Coupon.
						coupons.add(gson.fromJson(result.optJSONObject(i).toString(), Coupon.class));
					}
					refreshAdapter();
					if (Point2CouponActivity.this.page != 1) {
						showToast("没有更多数据");
						return;
					}
					// A first page with rows hides the layout and returns before showEmpty.
					if (result.length() != 0) {
						emptyLayout.hide();
						return;
					}
					emptyLayout.setEmptyText("暂无优惠券记录");
				} else {
					// On a non-zero error code the server message becomes the empty text, and the
					// list keeps its earlier contents.
					emptyLayout.setEmptyText(errorMsg);
				}
				// Reached on an error or on an empty first page. In the empty case the layout
				// shows the no-coupons text.
				emptyLayout.showEmpty();
			}
		});
	}
	
	private void initViews() {
		
		setTitleWithAction("返回", "积分兑换优惠券");

        // 下拉上拉刷新列表
        listView = (PullToRefreshListView) findView(R.id.ptrLv);
        ((ListView) listView.getRefreshableView()).setDividerHeight(DensityUtil.dip2px(context, 10f));
        // Only pull-down is enabled, so onPullDownToRefresh reloads page 1.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// ++page advances the field, and loadCoupons then stores the same value again.
				loadCoupons(++page, false);
			}
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadCoupons(1, false);
			}
		});
		((ListView) listView.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Coupon coupon = coupons.get(position - 1);
			}
		});
		
        emptyLayout = (EmptyLayout) findView(R.id.emptyLayout);
        emptyLayout.setEmptyIcon(R.drawable.empty_icon_collect);
        emptyLayout.setLoadingText("获取数据中...");
        emptyLayout.setEmptyText("暂无优惠券记录");
        emptyLayout.setRetryEnabled(false);
        emptyLayout.hide();
	}
	
	/**
	 * Posts onRefreshComplete 500 ms later, so the pull indicator stays visible briefly. When no
	 * refresh is active, nothing is posted.
	 */
	private void finishRefresh() {
		if (listView.isRefreshing()) {
			Handler handler = new Handler();
		    Runnable runnable = new Runnable() {
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
		    };
		    handler.postDelayed(runnable, 500);
		}
	}
	
	/**
	 * The adapter is created on the first successful response and only notified after that, so
	 * setAdapter runs once.
	 */
	private void refreshAdapter() {
		if (couponAdapter == null) {
			couponAdapter = new PointCouponAdapter(context, coupons);
			listView.setAdapter(couponAdapter);
		} else {
			couponAdapter.notifyDataSetChanged();
		}
		finishRefresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);
		
		String point = getIntent().getStringExtra("point");
		
		initViews();
		// The first load shows the full loading view rather than the pull indicator.
		loadCoupons(1, true);
	}
}
