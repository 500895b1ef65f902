/*
 * Posts message 2 to the fragment's uiHandler whenever the SMS code field is non-empty after an
 * edit; emptying the field posts nothing.
 */
package app.bank.pay;

import android.text.Editable;

import app.bank.util.SimpleTextWatcher;

class SmsCodeWatcher extends SimpleTextWatcher {
	final BankCardFragment activity;

	SmsCodeWatcher(BankCardFragment activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

		int length = activity.smsCodeEdit.length();
		if (length > 0) {
			activity.uiHandler.obtainMessage(2).sendToTarget();
		}
	}
}
