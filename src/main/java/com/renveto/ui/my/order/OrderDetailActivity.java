/*
 * Shows one order's details and the actions its current state allows. onCreate reads the order id
 * and any passed Order from the Intent and finds the views, but nothing is bound there. Each
 * onResume refetches the order by id, turns the "Info" object into currentOrder and calls
 * bindOrderData, which fills the labels, picks the list adapter and decides which of the two
 * bottom buttons appear. Those buttons lead to payOrder, cancelOrder or confirmReceipt. Every
 * click handler reads currentOrder when it is clicked, not when it was bound, so it always acts on
 * the latest fetch.
 */
package com.renveto.ui.my.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import app.util.DateUtil;
import app.util.DialogUtil;
import app.util.FormatUtil;
import app.util.StringUtil;

import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.MessageListOrder;
import com.renveto.bean.Order;
import com.renveto.bean.OrderPro;
import com.renveto.ui.cart.PayActivity;
import com.renveto.ui.im.IMKeFuActivity;
import com.renveto.ui.my.address.picker.CityPicker;
import com.renveto.ui.my.message.YmWebActivity;
import com.renveto.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {
	/**
	 * Customer-service entry; bindOrderData attaches a click handler that opens a chat carrying a
	 * summary of this order.
	 */
	private View kefuView;
	private TextView payTimeOutTv;
	/**
	 * Sent as order_id on every fetch; it comes from the "id" extra, which start fills from the
	 * Order when one is given.
	 */
	private String orderId;
	private View addressView;
	private TextView usernameTv;
	private TextView areaTv;
	private TextView addressTv;
	private TextView orderIdTv;
	private TextView orderStatusTv;
	private TextView timeTv;
	private TextView beizhuTv;
	private TextView shopNameTv;
	private MyListView listView;
	private TextView expressTv;
	private TextView totalTv;
	private TextView goodsPriceTv;
	private TextView feePriceTv;
	private TextView couponPriceTv;
	private TextView voucherPriceTv;
	private TextView leftTv;
	private TextView rightTv;
	/**
	 * Set from the Intent first, then replaced by a fresh Order after each successful fetch.
	 */
	private Order currentOrder;
	/**
	 * Cancelled and cleared in onDestroy when set.
	 */
	private OrderTimer timer;


	/**
	 * When an order is given, its own OrderId wins over id, so the two extras cannot disagree.
	 * With a null order, only id is used and the "order" extra is null.
	 */
	public static void start(Context context, String id, Order order) {
		Intent i = new Intent(context, OrderDetailActivity.class);
		i.putExtra("id", order != null ? order.OrderId : id);
		i.putExtra("order", order);
		context.startActivity(i);
	}

	/**
	 * A server errorCode of "0" means success. On any other code the server's message is shown
	 * only when showError is true. On success the whole screen is rebound.
	 */
	private void loadOrderDetail(final boolean showError) {
		DialogUtil.showProgress(context, "加载中...");
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("order_id", orderId);
		ApiClient.requestOrderInfo(requestParams, new ApiResponseHandler(context) {
			@Override
			public void onOk(JSONObject response, String errorCode, String errorMsg, JSONArray items) {
				super.onOk(response, errorCode, errorMsg, items);
				if ("0".equals(errorCode)) {
					JSONObject info = response.optJSONObject("Info");
					Gson gson = new Gson();
					// Gson builds a new Order from the Info JSON, discarding whatever the Intent
					// supplied.
					OrderDetailActivity.this.currentOrder = gson.fromJson(info.toString(), Order.class);
					OrderDetailActivity.this.bindOrderData();
				} else {
					if (showError) {
						DialogUtil.showAlert(OrderDetailActivity.this.context, errorMsg);
					}
				}
			}
		});
	}

	/**
	 * Both action buttons start hidden, and the pay button starts unclickable, until bindOrderData
	 * decides what the order allows.
	 */
	private void initViews() {
		setTitleWithAction("返回", "订单详情");
		kefuView = findView(R.id.kefuLL);
		this.payTimeOutTv = ((TextView) findView(R.id.payTimeOutTv));
		payTimeOutTv.setVisibility(View.GONE);
		addressView = findView(R.id.addressLL);
		usernameTv = ((TextView) findView(R.id.usernameTv));
		areaTv = ((TextView) findView(R.id.areaTv));
		addressTv = ((TextView) findView(R.id.addressTv));
		orderIdTv = ((TextView) findView(R.id.orderIdTv));
		orderStatusTv = ((TextView) findView(R.id.orderStatusTv));
		timeTv = ((TextView) findView(R.id.timeTv));
		beizhuTv = ((TextView) findView(R.id.beizhuTv));
		shopNameTv = ((TextView) findView(R.id.shopNameTv));
		listView = ((MyListView) findView(R.id.listView));
		expressTv = ((TextView) findView(R.id.expressTv));
		totalTv = ((TextView) findView(R.id.totalTv));
		goodsPriceTv = ((TextView) findView(R.id.goodsPriceTv));
		feePriceTv = ((TextView) findView(R.id.feePriceTv));
		couponPriceTv = ((TextView) findView(R.id.couponPriceTv));
		voucherPriceTv = ((TextView) findView(R.id.voucherPriceTv));
		leftTv = ((TextView) findView(R.id.leftTv));
		leftTv.setVisibility(View.GONE);
		rightTv = ((TextView) findView(R.id.rightTv));
		rightTv.setVisibility(View.GONE);
		rightTv.setText("立即支付");
		rightTv.setClickable(false);
	}

	/**
	 * On success, only the OK button of the result dialog finishes the screen; the cancel button
	 * leaves it open on the old data.
	 */
	public void cancelOrder(Order order) {
		DialogUtil.showProgress(this.context, "取消中...");
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("order_id", order.OrderId);
		ApiClient.requestOrderCancel(requestParams, new ApiResponseHandler(context) {
			@Override
			public void onOk(JSONObject response, String errorCode, String errorMsg, JSONArray items) {
				super.onOk(response, errorCode, errorMsg, items);
				if ("0".equals(errorCode)) {
					DialogUtil.showConfirmDialog(OrderDetailActivity.this.context, "取消成功", new DialogUtil.ConfirmListener() {
						@Override
						public void onCancelClick() {
						}

						@Override
						public void onOkClick() {
							// OrderFragment reads these flags in onResume and reloads page 1 for
							// orderType 0 and orderType 1 respectively, then clears them.
							OrderFragment.needRefreshAll = true;
							OrderFragment.needRefreshPending = true;
							OrderDetailActivity.this.finish();
						}
					});

				} else {
					DialogUtil.showAlert(OrderDetailActivity.this.context, errorMsg);
				}
			}
		});
	}

	/**
	 * The screen reflects any payment made there when it returns, because onResume refetches the
	 * order.
	 */
	public void payOrder(Order order) {
		Intent intent = new Intent(this.context, PayActivity.class);
		intent.putExtra("order", order);
		startActivity(intent);
	}

	/**
	 * On success the button is updated in place instead of refetching. It shows "已完成" and loses
	 * its handler, so a second receipt request cannot be sent from it.
	 */
	public void confirmReceipt(Order order) {
		DialogUtil.showProgress(this.context, "确定中...");
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("order_id", order.OrderId);
		ApiClient.requestOrderReceived(requestParams, new ApiResponseHandler(context) {
			@Override
			public void onOk(JSONObject response, String errorCode, String errorMsg, JSONArray items) {
				super.onOk(response, errorCode, errorMsg, items);
				if ("0".equals(errorCode)) {
					DialogUtil.showAlert(OrderDetailActivity.this.context, "收货成功");
					OrderDetailActivity.this.rightTv.setText("已完成");
					OrderDetailActivity.this.rightTv.setClickable(false);
					OrderDetailActivity.this.rightTv.setOnClickListener(null);
				} else {
					DialogUtil.showAlert(OrderDetailActivity.this.context, errorMsg);
				}
			}
		});
	}

	protected void bindOrderData() {
		// Without an order there is nothing to show, so the views keep the state initViews gave
		// them.
		if (this.currentOrder == null)
			return;
		kefuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MessageListOrder order = new MessageListOrder();
				order.setOrderId(currentOrder.OrderId);
				order.setOrderSn(currentOrder.OrderSn);
				order.setOrderAmount(currentOrder.OrderAmount);
				// The logo comes from the first goods item, and only when the list has one.
				if ((OrderDetailActivity.this.currentOrder.GoodsList != null) && (OrderDetailActivity.this.currentOrder.GoodsList.size() > 0)) {
					order.setLogo(currentOrder.GoodsList.get(0).GoodsImage);
				}
				order.setOrderTime(OrderDetailActivity.this.currentOrder.AddTime);
				Intent intent = new Intent(context, IMKeFuActivity.class);
				intent.putExtra("order", order);
				startActivity(intent);
			}
		});
		StringUtil.isNotEmpty(currentOrder.AutoTime);
		payTimeOutTv.setVisibility(View.GONE);
		// Self-pickup orders (isZiti) have no delivery address, so the address block is hidden.
		addressView.setVisibility(currentOrder.isZiti() ? View.GONE : View.VISIBLE);
		areaTv.setVisibility(View.VISIBLE);
		usernameTv.setText(currentOrder.Consignee + "   " + currentOrder.Mobile);
		// CityPicker turns the Province, City and District values into a single display name.
		areaTv.setText(CityPicker.getInstance(context).getAddressName(currentOrder.Province, currentOrder.City, currentOrder.District));
		addressTv.setText(currentOrder.Address);
		// 订单信息
		if (currentOrder.isZiti()) {
			// Pickup orders get a "  [自提]" tag, coloured #d5282e, after the order number.
			orderIdTv.setText(StringUtil.colorText("#d5282e", "订单号：" + currentOrder.OrderSn, "  [自提]"));
		} else {
			orderIdTv.setText("订单号：" + currentOrder.OrderSn);
		}
		orderStatusTv.setText("订单状态：" + currentOrder.OrderLabel);
		timeTv.setText("下单时间：" + DateUtil.formatTimestamp(currentOrder.AddTime, DateUtil.DATE_TIME_PATTERN));
		beizhuTv.setText("备注：" + currentOrder.Beizhu);
		for (int i = 0; currentOrder.GoodsList != null && i < currentOrder.GoodsList.size(); i++) {
			Float.valueOf(currentOrder.GoodsList.get(i).GoodsNumber).floatValue();
		}
		// An empty ShippingFee gives "". A fee above 0 gives "邮费" plus the formatted amount plus
		// "元", so "12.5" becomes 邮费, formatDecimal("12.5"), 元. A fee of "0" gives "包邮". A
		// non-empty fee must parse as a float.
		String shippingText = StringUtil.isNotEmpty(currentOrder.ShippingFee)
				? ("" + (Float.valueOf(currentOrder.ShippingFee).floatValue() > 0.0F ? "邮费" + FormatUtil.formatDecimal(currentOrder.ShippingFee) + "元" : "包邮"))
				: "";
		shopNameTv.setText(currentOrder.SupplierName);
		expressTv.setText(shippingText);
		// 商品价格
		goodsPriceTv.setText("￥" + FormatUtil.formatDecimal(currentOrder.GoodsAmount));
		// 运费
		feePriceTv.setText("￥" + FormatUtil.formatDecimal(currentOrder.ShippingFee));
		// 优惠券优惠
		couponPriceTv.setText("￥" + FormatUtil.formatDecimal(currentOrder.CouponMoney));
		// 代金券优惠
		voucherPriceTv.setText("￥" + FormatUtil.formatDecimal(currentOrder.VoucherAmount));
		// 总金额
		totalTv.setText(FormatUtil.formatColorText("#d5282e", "订单金额：", "￥" + FormatUtil.formatDecimal(currentOrder.TotalAmount)));
		// A non-empty InvoiceList switches the list to invoice rows instead of goods. A null
		// GoodsList becomes an empty list, so the adapter never gets null.
		if (this.currentOrder.InvoiceList == null || this.currentOrder.InvoiceList.size() < 1) {
			listView.setAdapter(new OrderGoodsAdapter(this.context, currentOrder.GoodsList != null ? currentOrder.GoodsList : new ArrayList<OrderPro>()));
		} else {
			listView.setAdapter(new InvoiceAdapter(this.context, currentOrder.InvoiceList));
		}
		// Both buttons are reset on every bind, because binding runs again after each resume and
		// the order's state may have moved on.
		leftTv.setVisibility(View.GONE);
		rightTv.setVisibility(View.GONE);
		// An unpaid order (PayStatus "0") always gets the pay button. Only otherwise can
		// OrderStatus "1" with ShippingStatus "2" give the receipt button.
		if ("0".equals(currentOrder.PayStatus)) {
			rightTv.setVisibility(View.VISIBLE);
			rightTv.setText("立即支付");
			rightTv.setClickable(true);
			rightTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					payOrder(currentOrder);
				}
			});
		} else if ("1".equals(currentOrder.OrderStatus) && "2".equals(currentOrder.ShippingStatus)) {
			rightTv.setVisibility(View.VISIBLE);
			rightTv.setText("确定收货");
			rightTv.setClickable(true);
			rightTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Receipt needs explicit confirmation, since the prompt warns that returns are
					// no longer possible afterwards. Cancel does nothing.
					DialogUtil.showDialog(context, "温馨提示", "确定收货后，将不能进行退换货？", "取消", "确定收货", new DialogUtil.ConfirmListener() {
						@Override
						public void onCancelClick() {
						}

						@Override
						public void onOkClick() {
							confirmReceipt(currentOrder);
						}
					});
				}
			});
		}
		// Cancelling is offered only for an order with OrderStatus "0" that is unpaid. Otherwise
		// the logistics button needs a shipped order with OrderStatus "1", ShippingStatus "2", a
		// non-empty ShippingUrl and delivery rather than pickup.
		if ("0".equals(currentOrder.OrderStatus) && "0".equals(currentOrder.PayStatus)) {
			leftTv.setVisibility(View.VISIBLE);
			leftTv.setText("取消订单");
			leftTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					DialogUtil.showCancelDialog(OrderDetailActivity.this.context, "取消订单？", new DialogUtil.ConfirmListener() {
						@Override
						public void onCancelClick() {
						}

						@Override
						public void onOkClick() {
							OrderDetailActivity.this.cancelOrder(OrderDetailActivity.this.currentOrder);
						}
					});
				}
			});
		} else if ("1".equals(currentOrder.OrderStatus) && "2".equals(currentOrder.ShippingStatus) && StringUtil.isNotEmpty(currentOrder.ShippingUrl) && !currentOrder.isZiti()) {
			// With invoices the logistics button is INVISIBLE rather than GONE. It keeps its space
			// and, with the check below, keeps the action bar shown. Example: OrderStatus "1",
			// ShippingStatus "2", PayStatus "1" and two invoices give a visible receipt button and
			// an invisible left slot.
			if (currentOrder.InvoiceList != null && currentOrder.InvoiceList.size() > 0) {
				leftTv.setVisibility(View.INVISIBLE);
			} else {
				leftTv.setVisibility(View.VISIBLE);
			}
			leftTv.setText("查看物流");
			leftTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					YmWebActivity.openWebView(context, "查看物流", currentOrder.ShippingUrl);
				}
			});
		}
		// OrderStatus "3" hides both buttons, overriding every choice made above.
		if ("3".equals(currentOrder.OrderStatus)) {
			leftTv.setVisibility(View.GONE);
			rightTv.setVisibility(View.GONE);
		}
		// The bar disappears only when both buttons are GONE; an INVISIBLE button still keeps it.
		if (leftTv.getVisibility() == View.GONE && rightTv.getVisibility() == View.GONE)
			findView(R.id.actionLL).setVisibility(View.GONE);
		else
			findView(R.id.actionLL).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order_detail);

		// Extras are read before initViews. No load is started here, because onResume follows
		// onCreate and does the fetch.
		orderId = getIntent().getStringExtra("id");
		currentOrder = ((Order) getIntent().getSerializableExtra("order"));
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadOrderDetail(true);
	}

	class OrderTimer extends CountDownTimer {
		protected OrderTimer() {
			super(0L, 0l);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
		}
	}
}
