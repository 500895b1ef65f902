/*
 * Enables the SMS page's confirm button only when the input has exactly six characters once spaces
 * are removed. For example, "123 456" enables it and "12345" disables it.
 */
package app.bank.pay;

import android.text.Editable;

import app.bank.util.SimpleTextWatcher;
import app.bank.util.StringUtils;

class SmsLengthWatcher extends SimpleTextWatcher {
	final SmsVerifyActivity activity;

	SmsLengthWatcher(SmsVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		super.afterTextChanged(s);
		String str = s.toString();
		if (!StringUtils.isEmpty(str)
				&& str.replaceAll(" ", "").length() == 6) {
			activity.confirmButton.setEnabled(true);
		} else {
			activity.confirmButton.setEnabled(false);
		}
	}
}
