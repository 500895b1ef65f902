/*
 * Formats the phone number typed into PaymentFragment's phoneEdit while keeping the cursor, moves
 * focus to the SMS code field once the text is 13 characters long, and posts message 1 to the
 * fragment's handler after every change.
 */
package app.bank.pay;

import android.text.Editable;

import app.bank.util.CardFormatter;
import app.bank.util.CardNoFormatter;
import app.bank.util.SimpleTextWatcher;
import app.bank.util.StringUtils;

/**
 * 触发编辑框观察者
 * 
 */
class BankNumberWatcher extends SimpleTextWatcher {
	/**
	 * 触发焦点编辑框
	 * 
	 * @param fragment
	 */
	BankNumberWatcher(PaymentFragment fragment) {
		owner = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Detaches itself while rewriting the text, since setText would otherwise call
		// afterTextChanged again.
		owner.phoneEdit.removeTextChangedListener(this);
		CardNoFormatter formatter = new CardNoFormatter(s.toString(),
				owner.phoneEdit.getSelectionStart());
		CardFormatter.formatPhone(formatter);
		owner.phoneEdit.setText(formatter.text);
		owner.phoneEdit.setSelection(formatter.cursor);
		owner.phoneEdit.addTextChangedListener(this);

		if (!StringUtils.isEmpty(s.toString()) && s.toString().length() == 13) {
			owner.focusView(owner.smsCodeEdit);
		}
		owner.handler.obtainMessage(1).sendToTarget();
	}

	final PaymentFragment owner;
}
