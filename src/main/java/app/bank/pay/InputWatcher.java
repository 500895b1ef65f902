/*
 * Posts message 1 to BankCardFragment's UI handler after every edit, leaving the reaction to that
 * handler.
 */
package app.bank.pay;

import android.text.Editable;

import app.bank.util.SimpleTextWatcher;

class InputWatcher extends SimpleTextWatcher {
    final BankCardFragment owner;

    InputWatcher(BankCardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        owner.uiHandler.obtainMessage(1).sendToTarget();
    }
}
