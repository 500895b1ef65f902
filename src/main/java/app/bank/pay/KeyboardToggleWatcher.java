/*
 * After any edit, moves focus on to the next input and then toggles the soft keyboard. The target
 * is the SMS code field when CVV2 is visible and field 6 is required, CVV2 when it is only
 * visible, and phone otherwise.
 */
package app.bank.pay;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.bank.util.SimpleTextWatcher;

class KeyboardToggleWatcher extends SimpleTextWatcher {
	final CardBindFragment activity;

	KeyboardToggleWatcher(CardBindFragment activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.cvv2Row.getVisibility() == View.VISIBLE && activity.isFieldRequired(6)) {
			activity.focusInput(activity.smsCodeInput);
		} else {
			if (activity.cvv2Row.getVisibility() == View.VISIBLE) {
				activity.focusInput(activity.cvv2Input);
			} else {
				activity.focusInput(activity.phoneInput);
			}
		}
		InputMethodManager imm = (InputMethodManager) activity.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's state instead of setting it, so the result depends
		// on whether the keyboard was showing.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
