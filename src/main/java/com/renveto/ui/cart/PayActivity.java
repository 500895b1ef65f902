/*
 * Shows an existing order and lets the user pay it with one of several methods chosen by radio
 * buttons. onCreate reads the order from the intent and fills the summary. Each onResume reloads
 * the user's info, and buildZenbevioOrder then shows the balance and enables the pay button, or
 * offers a retry. The pay button hands payType and the order id to payByType, except when the
 * balance is too low for a balance payment. onPayResult always opens the result page.
 */
package com.renveto.ui.cart;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.DialogUtil;

import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.bean.Order;
import com.renveto.bean.UserInfo;
import com.renveto.cache.CookieStore;
import com.renveto.ui.wallet.recharge.RechargeActivity;
import com.renveto.view.MyRadioGroup;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayActivity extends BasePayActivity {
    private TextView usernameTv, areaTv, addressTv, amountTv, balanceTv;
    private TextView payButton;
    /**
     * Starts at 3, the value the pay4Wx button sets. The radio group maps its ids to 3, 1 and 2,
     * and every other id to -1.
     */
    private int payType = 3;
    private UserInfo userInfo;
    /**
     * The order passed in through the "order" intent extra, read once in onCreate.
     */
    private Order order2;
    private String orderId2;

    private MyRadioGroup payRadioGroup;

    /**
     * Shows the progress dialog, then requests the user's info. Success or failure, it ends in
     * buildZenbevioOrder; a failure keeps any userInfo loaded earlier.
     */
    private void createZenbevioHandler() {
        DialogUtil.showProgress(context, "加载中...");
        // The "querying" text only appears before the first successful load; later reloads keep
        // showing the last balance.
        if (userInfo == null) {
            balanceTv.setText("账户余额支付 (账户余额：查询中...");
        }
        Map<String, String> params = new HashMap<>();
        params.put("userid", CookieStore.getCookies().getUserId());
        ApiClient.requestUserInfo(params, new ApiResponseHandler(context) {
            @Override
            public void onOk(JSONObject response, String code, String msg, JSONArray result) {
                super.onOk(response, code, msg, result);
                if ("0".equals(code)) {
                    userInfo = new Gson().fromJson(response.optJSONObject("UserInfo").toString(), UserInfo.class);
                    buildZenbevioOrder();
                } else {
                    DialogUtil.showAlert(PayActivity.this.context, msg);
                    buildZenbevioOrder();
                }
            }
        });
    }

    /**
     * The quantity is a float sum narrowed back to int at each step, since += on an int truncates.
     * Example: "1.5" then "2" gives 1, then 3.
     */
    private void showOrderInfo() {
        int num = 0;
        // A null GoodsList shows a quantity of 0.
        for (int i = 0; order2.GoodsList != null && i < order2.GoodsList.size(); i++) {
            num += Float.valueOf(order2.GoodsList.get(i).GoodsNumber);
        }
        usernameTv.setText("订单号：" + order2.OrderSn);
        areaTv.setText("数量：" + num + "件");
        addressTv.setText("订单总价：￥" + order2.TotalAmount);
        amountTv.setText("￥" + order2.TotalAmount);
    }

    private void initViews() {
        setTitleWithAction("返回", "立即支付");
        usernameTv = (TextView) findView(R.id.usernameTv);
        areaTv = (TextView) findView(R.id.areaTv);
        addressTv = (TextView) findView(R.id.addressTv);
        amountTv = (TextView) findView(R.id.amountTv);
        balanceTv = (TextView) findView(R.id.usermoneyTv);
        payButton = (TextView) findView(R.id.confirmTv);
        // Stays disabled until the balance has loaded; buildZenbevioOrder enables it.
        payButton.setEnabled(false);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Balance payment with too little money: offer a recharge instead
                if (payType == -1
                    && userInfo != null
                    && Float.valueOf(order2.TotalAmount) > 0
                    && Float.valueOf(userInfo.getUserMoney()) < Float.valueOf(order2.TotalAmount)) {
                    DialogUtil.showCancelDialog(context, "余额不足，立即充值？", new DialogUtil.ConfirmListener() {
                        @Override
                        public void onOkClick() {
                            // Returning from the recharge screen resumes this activity, and
                            // onResume reloads the balance.
                            RechargeActivity.launch(context, 0);
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
                    return;
                }
                payByType(payType, orderId2);
            }
        });

        payRadioGroup = (MyRadioGroup) findView(R.id.payRadioGroup);
        payRadioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.pay4Wx:
                        payType = 3;
                        break;
                    case R.id.pay4Alipay:
                        payType = 1;
                        break;
                    case R.id.pay4LL:
                        payType = 2;
                        break;
                    default:
                        payType = -1;
                        break;
                }
            }
        });
    }


    @Override
    public void onPayResult(boolean paySuccess, String orderSn) {
        // Always go to result page
        PayResultActivity.openResultPage(context, orderId2, paySuccess, orderSn);
    }

    /**
     * Without userInfo, the balance line becomes a retry button that calls createZenbevioHandler
     * again. With userInfo, the retry listener is removed and paying is enabled.
     */
    protected void buildZenbevioOrder() {
        if (userInfo == null) {
            balanceTv.setText("获取余额失败，点击重试");
            balanceTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    createZenbevioHandler();
                }
            });
            return;
        }
        balanceTv.setText("账户余额支付 (账户余额 " + userInfo.getUserMoney() + "元)");
        balanceTv.setOnClickListener(null);
        payButton.setEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_pay);
        order2 = (Order) getIntent().getSerializableExtra("order");
        // The id is taken before initViews, so the pay button's listener always has it.
        orderId2 = order2.OrderId;
        initViews();
        showOrderInfo();
    }

    /**
     * The balance is reloaded on every resume, not only on the first start.
     */
    @Override
    protected void onResume() {
        super.onResume();
        createZenbevioHandler();
    }
}
