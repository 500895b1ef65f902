package com.renveto.ui.my.voucher;

import app.util.DialogUtil;

// Opens the voucher list when the dialog is confirmed
class VoucherDialogListener implements DialogUtil.ConfirmListener {
    final GoodsLibTabActivity activity;

    VoucherDialogListener(GoodsLibTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelClick() {
    }

    @Override
    public void onOkClick() {
        // Confirming always opens the voucher screen with type 0; cancelling does nothing.
        VoucherTabActivity.open(activity.context, 0);
    }
}
