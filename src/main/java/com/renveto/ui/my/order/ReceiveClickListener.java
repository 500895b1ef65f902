/*
 * Click handler for the confirm-receipt button. It stores the adapter, order and row position and
 * shows a two-button dialog warning that returns end after receipt; the dialog's listener then
 * acts on the stored values.
 */
package com.renveto.ui.my.order;

import android.view.View;

import app.util.DialogUtil;

import com.renveto.bean.Order;

class ReceiveClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    final Order order;
    final int position;

    ReceiveClickListener(OrderListAdapter adapter, Order order, int position) {
        this.adapter = adapter;
        this.order = order;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DialogUtil.showDialog(adapter.fragment.getActivity(), "温馨提示", "确定收货后，将不能进行退换货？", "取消", "确定收货", new ReceiveDialogListener(this));
    }
}
