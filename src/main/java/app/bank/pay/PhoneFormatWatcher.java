/*
 * Formats the phone field through CardFormatter.formatPhone, keeping the cursor from
 * CardNoFormatter. At 13 characters it moves focus to CVV2, ID number or SMS code, depending on
 * which fields are required, and it posts message 1 after every edit.
 */
package app.bank.pay;

import android.text.Editable;

import app.bank.util.CardFormatter;
import app.bank.util.CardNoFormatter;
import app.bank.util.SimpleTextWatcher;
import app.bank.util.StringUtils;

class PhoneFormatWatcher extends SimpleTextWatcher {
	final CardBindFragment activity;

	PhoneFormatWatcher(CardBindFragment activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Detached during setText so the watcher is not re-entered by its own change.
		activity.phoneInput.removeTextChangedListener(this);
		CardNoFormatter formatter = new CardNoFormatter(s.toString(),
				activity.phoneInput.getSelectionStart());
		CardFormatter.formatPhone(formatter);

		activity.phoneInput.setText(formatter.text);
		activity.phoneInput.setSelection(formatter.cursor);
		activity.phoneInput.addTextChangedListener(this);
		if (!StringUtils.isEmpty(s.toString()) && s.length() == 13) {
			// Field 5 is checked before field 1; if neither is required, focus goes to the SMS
			// code field.
			if (activity.isFieldRequired(5)) {
				activity.focusInput(activity.cvv2Input);
			} else if (activity.isFieldRequired(1)) {
				activity.focusInput(activity.idNumberInput);
			} else {
				activity.focusInput(activity.smsCodeInput);
			}
		}
		activity.uiHandler.obtainMessage(1).sendToTarget();
	}
}
