package app.bank.pay;

import android.text.Editable;
import android.view.View;

import app.bank.util.CardNoFormatter;
import app.bank.util.SimpleTextWatcher;
import app.bank.util.StringUtils;

/**
 * it is for BankCardFragment
 */
class CardNoWatcher extends SimpleTextWatcher {

	final BankCardFragment owner;

	CardNoWatcher(BankCardFragment owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		// The cursor is read before any setText, so the formatter can place it.
		int index = owner.idEdit.getSelectionStart();

		CardNoFormatter f = new CardNoFormatter(text, index); 
		// Below 18 characters, lowercase x is stripped and the cursor is placed at the end of
		// the new text.
		if (!StringUtils.isEmpty(f.text) && f.text.contains("x")
				&& f.text.length() < 18) {
			owner.idEdit.setText(f.text.replaceAll("x", ""));
			owner.idEdit.setSelection(f.text.replaceAll("x", "").length());
		}

		// At exactly 18 characters, uppercase X is lowered. setText re-runs this watcher, and the
		// second pass finds no X.
		if (!StringUtils.isEmpty(f.text) && f.text.contains("X")
				&& f.text.length() == 18) {
			owner.idEdit.setText(f.text.replace("X", "x"));// 将“X”替换为“x”
			owner.idEdit.setSelection(f.cursor);
		}
		// move focus to the next field once 18 characters are entered
		if (owner.idEdit.isFocused() && !StringUtils.isEmpty(f.text)
				&& f.text.length() == 18) {
			// With hasHelpFlag(6) set, expiry and CVV are skipped and focus goes to the phone
			// field.
			if (owner.expiryRow.getVisibility() == View.VISIBLE && !owner.hasHelpFlag(6)) {
				owner.focusView(owner.expiryDateText);
			} else if (owner.cvvRow.getVisibility() == View.VISIBLE
					&& !owner.hasHelpFlag(6)) {// cvv2
				owner.focusView(owner.cvv2Edit);
			} else {
				owner.focusView(owner.mobileEdit);
			}
		}
		// update the ui
		owner.uiHandler.obtainMessage(1).sendToTarget();
	}

}
