/*
 * Cart screen shell that sets its layout and title and keeps a static reference to the live
 * instance, so finishCart can close it from elsewhere. onDestroy clears that reference only while
 * it still points to this instance.
 */
package com.renveto.ui.cart;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.elsanex.app.android.R;
import com.renveto.base.BaseActivity;

@SuppressLint("HandlerLeak")
public class CartActivity extends BaseActivity {

    private static CartActivity instance;

    public static void finishCart() {
        if (instance != null) instance.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_root);
        instance = this;
        setTitleWithAction("返回", "购物车");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }
}
