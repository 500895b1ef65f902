/*
 * Listener for the receipt dialog. On OK it calls the fragment's confirmReceipt with the stored
 * order and position, and the cancel path does nothing.
 */
package com.renveto.ui.my.order;

import app.util.DialogUtil;

class ReceiveDialogListener implements DialogUtil.ConfirmListener {
    final ReceiveClickListener clickListener;

    ReceiveDialogListener(ReceiveClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onOkClick() {
        clickListener.adapter.fragment.confirmReceipt(clickListener.order, clickListener.position);
    }

    @Override
    public void onCancelClick() {
    }
}
