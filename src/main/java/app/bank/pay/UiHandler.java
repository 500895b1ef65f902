/*
 * Turns message codes into BankCardFragment button refreshes, so a refresh runs later on the
 * handler's looper instead of inside the sender's call.
 */
package app.bank.pay;

import android.os.Handler;
import android.os.Message;

class UiHandler extends Handler {
    final BankCardFragment fragment;

    UiHandler(final BankCardFragment fragment) {
        this.fragment = fragment;
    }

    // 1: refresh the submit button, 2: refresh the SMS confirm button
    @Override
    public void handleMessage(final Message msg) {
        if (msg.what == 1) {
            fragment.updateSubmitButton();
        } else if (msg.what == 2) {
            fragment.updateSmsButton();
        }
    }
}
