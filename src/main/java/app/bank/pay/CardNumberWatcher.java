/*
 * Reformats the card number field after each edit through CardFormatter.formatCardNo, restores the
 * cursor position computed by CardNoFormatter, then asks the fragment to refresh its card bin.
 */
package app.bank.pay;

import android.text.Editable;

import app.bank.util.CardFormatter;
import app.bank.util.CardNoFormatter;
import app.bank.util.SimpleTextWatcher;

class CardNumberWatcher extends SimpleTextWatcher {


	final CardBindFragment activity;

	CardNumberWatcher(CardBindFragment activity) {
		this.activity = activity;
	}
	


	@Override
	public void afterTextChanged(Editable s) {
		// The watcher is detached while setText runs, because setText would otherwise call
		// afterTextChanged again and recurse.
		activity.cardNumberInput.removeTextChangedListener(this);
		CardNoFormatter formatter = new CardNoFormatter(s.toString(),
				activity.cardNumberInput.getSelectionStart());
		CardFormatter.formatCardNo(formatter);

		activity.cardNumberInput.setText(formatter.text);
		activity.cardNumberInput.setSelection(formatter.cursor);
		activity.cardNumberInput.addTextChangedListener(this);

		// Runs after the field holds the formatted text, so the bin is read from the final value.
		activity.refreshCardBin();
	}
}
