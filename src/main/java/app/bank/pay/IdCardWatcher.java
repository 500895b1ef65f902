/*
 * Normalises the ID number field and moves focus forward once it holds 18 characters. It removes x
 * from shorter entries, turns X into x at 18, chooses the next field, and posts message 1 after
 * every edit.
 */
package app.bank.pay;

import android.text.Editable;
import android.view.View;

import app.bank.util.CardNoFormatter;
import app.bank.util.SimpleTextWatcher;
import app.bank.util.StringUtils;

class IdCardWatcher extends SimpleTextWatcher {
	final CardBindFragment activity;

	IdCardWatcher(CardBindFragment activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

		CardNoFormatter formatter = new CardNoFormatter(s.toString(),
				activity.idNumberInput.getSelectionStart());

		String text = formatter.text;

		// "12x" drops to "12", so an x is kept only in a full 18-character entry.
		if (!StringUtils.isEmpty(text) && text.contains("x") && text.length() < 18) {
			activity.idNumberInput.setText(text.replaceAll("x", ""));
			// The cursor lands at the end of the shortened text.
			activity.idNumberInput.setSelection(activity.idNumberInput.getText().length());
		}

		// The cursor is restored from the formatter so rewriting X to x does not move it.
		if (!StringUtils.isEmpty(text) && text.contains("X") && text.length() == 18) {
			activity.idNumberInput.setText(text.replace("X", "x"));
			activity.idNumberInput.setSelection(formatter.cursor);
		}

		// Focus moves only while this field is focused, so an 18-character change made while
		// another field has focus leaves focus where it is.
		if (activity.idNumberInput.isFocused() && !StringUtils.isEmpty(text)
				&& text.length() == 18) {

			// Expiry, then CVV2, is chosen only when its row is visible and field 6 is not
			// required; otherwise focus goes to phone.
			if (activity.expiryRow.getVisibility() == View.VISIBLE
					&& !activity.isFieldRequired(6)) {
				activity.focusInput(activity.expiryDateText);
			} else {
				if (activity.cvv2Row.getVisibility() == View.VISIBLE
						&& !activity.isFieldRequired(6)) {
					activity.focusInput(activity.cvv2Input);
				} else {
					activity.focusInput(activity.phoneInput);
				}
			}
		}
		activity.uiHandler.obtainMessage(1).sendToTarget();
	}
}
