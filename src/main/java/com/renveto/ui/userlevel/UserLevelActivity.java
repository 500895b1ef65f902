/*
 * Deprecated agent-level screen that opens MyLevelActivity and finishes at once, yet still builds
 * its own UI in the same onCreate call. It loads level items from ApiClient.requestAgentItems into
 * the levels list, stores the returned point balance in CookieStore and displays it.
 * UserLevelAdapter calls onLevelClick with a row position, which either offers an exchange through
 * requestAgentJoin, reloading on success, or offers a recharge of the missing points.
 */
package com.renveto.ui.userlevel;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.util.DialogUtil;
import app.util.FormatUtil;
import app.util.StringUtil;

import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.UserLevel;
import com.renveto.cache.CookieData;
import com.renveto.cache.CookieStore;
import com.renveto.ui.my.PointHelpActivity;
import com.renveto.ui.wallet.recharge.RechargeActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import x.telvovio.view.EmptyLayout;

/**
 * @Title: UserLevelActivity.java
 * @Description: 我的代理等级页面
 **/
@Deprecated
public class UserLevelActivity extends BaseActivity {

	private ListView listView;

	private UserLevelAdapter adapter;

	private EmptyLayout emptyLayout;
	/** 我的代理等级 */
	private TextView myLevelTv;
	/** 我的积分 */
	private TextView pointTv;

	private ArrayList<UserLevel> levels = new ArrayList<UserLevel>();

	/**
	 * Points still missing for the last clicked level; onLevelClick writes it and the recharge
	 * dialog's callback reads it.
	 */
	public float needPoints;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 已废弃：打开 MyLevelActivity 并关闭本页
		openActivity(MyLevelActivity.class);
		// finish() only marks the activity to close, so the statements below still run.
		finish();
		
		setContentView(R.layout.activity_my_level);
		initViews();// 初始化页面控件
		loadData(true);
		String userTypeName = CookieStore.getCookies().getUserTypeName();
		if (StringUtil.isNotEmpty(userTypeName)) {
			userTypeName = "床品" + userTypeName;
		} else {
			userTypeName = "暂无等级";
		}
		myLevelTv.setText("我的代理等级：" + userTypeName);
	}

	private void initViews() {
		setTitleWithAction("返回", "我的代理等级");
		this.myLevelTv = findView(R.id.myLevelTv);
		this.pointTv = findView(R.id.pointTv);
		this.listView = findView(R.id.lv);

		this.emptyLayout = findView(R.id.emptyLayout);
		this.emptyLayout.setEmptyImage(R.drawable.empty_icon_collect);
		this.emptyLayout.setLoadingText("获取数据中...");
		this.emptyLayout.setEmptyText("暂无相关数据");
		this.emptyLayout.setShowButton(false);
		this.emptyLayout.hide();

		// All three rows are routed through onClick below.
		this.setClickListeners(R.id.myLevelLL, R.id.pointLL, R.id.pointLogLL);
	}

	/**
	 * 刷新适配器
	 */
	private void refreshAdapter() {
		if (adapter == null) {
			adapter = new UserLevelAdapter(context, levels);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * called in the adapter
	 * 
	 * @param position
	 */
	public void onLevelClick(final int position) {
		// position must be a valid index into levels, as given by the adapter row.
		final UserLevel level = levels.get(position);
		// Missing values count as zero through toFloatOrZero. With 500 needed and 320 held,
		// needPoints is 180 and the recharge dialog opens; with 600 held it is -100 and the
		// exchange confirmation opens.
		needPoints = FormatUtil.toFloatOrZero(level.getPointsNeed()) - FormatUtil.toFloatOrZero(CookieStore.getCookies().getPayPoints());
		if (needPoints <= 0) {
			DialogUtil.showCancelDialog(context, "立即消费" + level.getPointsNeed() + "积分，兑换" + level.getRankTypeNewName() + "?", new DialogUtil.ConfirmListener() {
				@Override
				public void onCancelClick() {
				}

				@Override
				public void onOkClick() {
					exchangeLevel(level.getCatId(), level.getRankTypeNew());
				}
			});
		} else {
			DialogUtil.showDialog(context, "提示", "还缺" + needPoints + "积分，立即充值获取积分？", "取消", "立即充值", new DialogUtil.ConfirmListener() {

				@Override
				public void onCancelClick() {

				}

				@Override
				public void onOkClick() {
					// The cast drops any fraction, so 180.5 missing points requests 180.
					RechargeActivity.launch(context, (int) needPoints);
				}
			});
		}
	}

	/**
	 * 兑换等级
	 * 
	 * @param catid
	 * @param rankTypeNew
	 */
	public void exchangeLevel(String catid, String rankTypeNew) {
		DialogUtil.showProgress(context, "兑换中...");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cat_id", catid);
		map.put("rank_type_new", rankTypeNew);
		ApiClient.requestAgentJoin(map, new ApiResponseHandler(context) {
			@Override
			public void onOk(JSONObject jsonObject, String error_code, String message, JSONArray data) {
				super.onOk(jsonObject, error_code, message, data);
				// The server message is shown for every outcome; only error_code "0" reloads the
				// levels and points.
				DialogUtil.showAlert(UserLevelActivity.this.context, message);
				boolean noError = "0".equals(error_code);
				if (noError) {
					loadData(true);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewid = v.getId();
		if (viewid == R.id.myLevelLL) {
			openActivity(PointHelpActivity.class);
		} else if (viewid == R.id.pointLL || viewid == R.id.pointLogLL) {
			// Both point rows open the record tabs on the first tab.
			PointTabActivity.start(this, false);
		}
	}

	/**
	 * 加载我的代理等级
	 */
	private void loadData(boolean autoLoading) {
		// Without autoLoading the current layout state is left as it is.
		if (autoLoading) {
			this.emptyLayout.showLoading();
		}
		ApiClient.requestAgentItems(new HashMap<String, String>(), new ApiResponseHandler(context) {
			@Override
			public void onOk(JSONObject jsonObject, String error_code, String message, JSONArray data) {
				super.onOk(jsonObject, error_code, message, data);
				boolean noError = "0".equals(error_code);
				Gson gson = new Gson();
				if (noError) {
					// A successful load replaces any existing levels.
					levels.clear();
					if (jsonObject.optString("Points") != null) {
						CookieData data2 = CookieStore.getCookies();
						data2.setPayPoints(jsonObject.optString("Points"));
						// The balance is written into the cookie data and saved; UserLevelAdapter
						// and onLevelClick read the balance through CookieStore.getCookies().
						CookieStore.getInstance().saveCookies(data2);
						pointTv.setText(CookieStore.getCookies().getPayPoints());
					}
					for (int i = 0; i < data.length(); i++) {
						JSONObject jsonObj = data.optJSONObject(i);
						UserLevel level = gson.fromJson(jsonObj.toString(), UserLevel.class);
						levels.add(level);
					}
					refreshAdapter();
					// A non-empty list hides the empty layout; an empty list or an error falls
					// through to showEmpty, and on an error the server message becomes the empty
					// text.
					if (data.length() != 0) {
						emptyLayout.hide();
						return;
					}
				} else {
					emptyLayout.setEmptyText(message);
				}
				emptyLayout.showEmpty();
			}
		});
	}
}
