/*
 * When the expiry text reaches three characters, opens the expiry picker if field 6 is required
 * and otherwise moves focus to phone. Message 1 is posted after every edit.
 */
package app.bank.pay;

import android.text.Editable;

import app.bank.util.SimpleTextWatcher;
import app.bank.util.StringUtils;

class ExpiryWatcher extends SimpleTextWatcher {
	final CardBindFragment activity;

	ExpiryWatcher(CardBindFragment activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

		if (!StringUtils.isEmpty(s.toString()) && s.length() == 3) {
			if (activity.isFieldRequired(6)) {
				activity.showExpiryPicker();
			} else {
				activity.focusInput(activity.phoneInput);
			}
		}
		activity.uiHandler.obtainMessage(1).sendToTarget();
	}
}
