/*
 * After each edit, asks CardBindFragment's handler to re-check the send-SMS button, but only while
 * smsCodeInput is non-empty.
 */
package app.bank.pay;

import android.text.Editable;

import app.bank.util.SimpleTextWatcher;

/**
 * it is for CardBindFragment
 */
class SmsWatcher extends SimpleTextWatcher {

	final CardBindFragment owner;

	SmsWatcher(CardBindFragment owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (owner.smsCodeInput.length() > 0) {
			owner.uiHandler.obtainMessage(2).sendToTarget();
		}
	}
}
