/*
 * Strips x and X from the card page input while it is shorter than four characters and lowercases
 * X at exactly four. It then enables submit only when the text has four characters once spaces are
 * removed.
 */
package app.bank.pay;

import android.text.Editable;

import app.bank.util.SimpleTextWatcher;
import app.bank.util.StringUtils;

class CardPrefixWatcher extends SimpleTextWatcher {
	final CardNumberActivity activity;

	CardPrefixWatcher(CardNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		super.afterTextChanged(s);
		String str = s.toString();
		// Each setText re-enters this watcher with the new text, so "12x" becomes "12" and is
		// checked again; the later checks here still test the old str.
		if (!StringUtils.isEmpty(str) && str.contains("x") && str.length() < 4) {
			activity.cardNoInput.setText(str.replaceAll("x", ""));
		}

		if (!StringUtils.isEmpty(str) && str.contains("X") && str.length() < 4) {
			activity.cardNoInput.setText(str.replaceAll("X", ""));
		}

		if (!StringUtils.isEmpty(str) && str.contains("X") && str.length() == 4) {
			activity.cardNoInput.setText(str.replace("X", "x"));
		}

		// "12 34" has four characters without spaces and enables submit; "123" disables it.
		if (!StringUtils.isEmpty(str)
				&& str.replaceAll(" ", "").length() == 4) {
			activity.submitButton.setEnabled(true);
		} else {
			activity.submitButton.setEnabled(false);
		}
	}

}
