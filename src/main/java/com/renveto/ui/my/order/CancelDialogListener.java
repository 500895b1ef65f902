/*
 * Listener for the cancel confirmation dialog. On OK it asks the adapter's fragment to cancel the
 * stored order at the stored row position, and dismissing does nothing.
 */
package com.renveto.ui.my.order;

import app.util.DialogUtil;

class CancelDialogListener implements DialogUtil.ConfirmListener {
    final CancelClickListener clickListener;

    CancelDialogListener(CancelClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onOkClick() {
        clickListener.adapter.fragment.cancelOrder(clickListener.order, clickListener.position);
    }

    @Override
    public void onCancelClick() {
    }
}
