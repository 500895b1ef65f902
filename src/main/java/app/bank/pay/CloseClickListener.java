/*
 * Click handler that dismisses BankCardFragment's message dialog and resets its step loader
 * without reporting any result.
 */
package app.bank.pay;

import android.view.View;

import app.bank.util.StringUtils;

class CloseClickListener implements View.OnClickListener {
    final BankCardFragment owner;

    CloseClickListener(BankCardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        StringUtils.dismissDialog(owner.messageDialog);
        owner.stepLoader.reset();
    }
}
