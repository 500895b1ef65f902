/*
 * Click handler for an order's cancel button. It keeps the adapter, order and row position, and on
 * click opens a cancel confirmation dialog whose listener passes them back to the fragment.
 */
package com.renveto.ui.my.order;

import android.view.View;

import app.util.DialogUtil;

import com.renveto.bean.Order;

class CancelClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    final Order order;
    final int position;

    CancelClickListener(OrderListAdapter adapter, Order order, int position) {
        this.adapter = adapter;
        this.order = order;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.showCancelDialog(adapter.fragment.getActivity(), "取消订单？", new CancelDialogListener(this));
    }
}
