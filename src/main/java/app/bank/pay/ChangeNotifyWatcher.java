/*
 * Posts message 1 to the fragment's uiHandler after every edit, leaving the handler to react to
 * the changed field.
 */
package app.bank.pay;

import android.text.Editable;

import app.bank.util.SimpleTextWatcher;

class ChangeNotifyWatcher extends SimpleTextWatcher {
	final CardBindFragment activity;

	ChangeNotifyWatcher(CardBindFragment activity) {
		this.activity = activity;
	}



	@Override
	public void afterTextChanged(Editable s) {
		activity.uiHandler.obtainMessage(1).sendToTarget();
	}
}
