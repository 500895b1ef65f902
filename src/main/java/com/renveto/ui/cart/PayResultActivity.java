/*
 * Shows the outcome of a payment and, on leaving, tells OrderFragment which order lists to
 * refresh.
 */
package com.renveto.ui.cart;

import android.app.Activity;

import app.util.StringUtil;

import com.elsanex.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.ui.my.order.OrderFragment;
import com.renveto.ui.my.order.OrderTabActivity;

public class PayResultActivity extends BaseActivity {

    /**
     * Casts context to Activity and finishes it after starting this page, so the caller must be an
     * Activity; PayCheckActivity closes itself this way.
     */
    public static void openResultPage(android.content.Context context, String orderId, boolean isOk, String message) {
        android.content.Intent intent = new android.content.Intent(context, PayResultActivity.class);
        intent.putExtra("id", orderId);
        intent.putExtra("isok", isOk);
        intent.putExtra("msg", message);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    public String orderId = "0";
    public boolean isOk = true;
    public String message = "";

    private android.widget.TextView msgTv;
    private android.widget.ImageView isokIv;


    public void initViews() {
        setTitleWithAction("返回", "支付结果");
        msgTv = (android.widget.TextView) findView(R.id.msgTv);
        isokIv = (android.widget.ImageView) findView(R.id.isokIv);
        setClickListeners(new int[]{R.id.orderTv, R.id.confirmTv});
    }

    @Override
    public void onClick(android.view.View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirmTv:
                // Both buttons set the same refresh flags; needRefreshOther is set only when the
                // payment succeeded.
                OrderFragment.needRefreshAll = true;
                OrderFragment.needRefreshPending = true;
                OrderFragment.needRefreshOther = isOk;
                // With an empty order id, as PayCheckActivity sends, confirm also closes the cart
                // and opens the order tabs before this page finishes.
                if (StringUtil.isEmpty(orderId)) {
                    CartActivity.finishCart();
                    openActivity(OrderTabActivity.class);
                }
                finish();
                break;
            case R.id.orderTv:
                OrderFragment.needRefreshAll = true;
                OrderFragment.needRefreshPending = true;
                OrderFragment.needRefreshOther = isOk;
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_pay_result);
        orderId = getIntent().getStringExtra("id");
        // A missing isok extra counts as success, matching the field default.
        isOk = getIntent().getBooleanExtra("isok", true);
        message = getIntent().getStringExtra("msg");
        initViews();
        isokIv.setImageResource(isOk ? R.drawable.cart_ic_success : R.drawable.cart_ic_fail);
        msgTv.setText(message);
    }
}
