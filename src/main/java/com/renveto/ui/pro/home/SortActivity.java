/*
 * Hosts the activity_pro_sort_fragment layout with a titled action bar, plus a floating button
 * that opens CartActivity.
 */
package com.renveto.ui.pro.home;

import android.os.Bundle;
import android.view.View;

import com.elsanex.app.android.R;
import com.renveto.base.BaseActivity;
import com.renveto.ui.cart.CartActivity;
import com.renveto.view.fab.FloatingActionButton;

public class SortActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_sort_fragment);
        setTitleWithAction("返回", "分类");

        FloatingActionButton fab = (FloatingActionButton) findView(R.id.fab);
        // The floating button is initialised before its click listener is attached.
        fab.initFab();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(CartActivity.class);
            }
        });
    }
}
