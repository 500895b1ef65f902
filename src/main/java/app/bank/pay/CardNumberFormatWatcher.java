/*
 * Formats the text in BankCardFragment's mobileEdit while keeping the cursor, moves focus onward
 * once it reaches 13 characters, and posts message 1 to the fragment's uiHandler after each
 * change.
 */
package app.bank.pay;

import android.text.Editable;

import app.bank.util.CardFormatter;
import app.bank.util.CardNoFormatter;
import app.bank.util.SimpleTextWatcher;
import app.bank.util.StringUtils;

/**
 * 银行卡卡号的文本处理程序
 * 
 */
class CardNumberFormatWatcher extends SimpleTextWatcher {
	/**
	 * 触发焦点编辑框
	 * 
	 * @param fragment
	 */
	CardNumberFormatWatcher(BankCardFragment fragment) {
		owner = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The watcher is removed around setText so its own rewrite does not trigger it again.
		owner.mobileEdit.removeTextChangedListener(this);
		CardNoFormatter formatter = new CardNoFormatter(s.toString(),
				owner.mobileEdit.getSelectionStart());
		CardFormatter.formatPhone(formatter);
		owner.mobileEdit.setText(formatter.text);
		owner.mobileEdit.setSelection(formatter.cursor);
		owner.mobileEdit.addTextChangedListener(this);

		String text = s.toString();
		if (!StringUtils.isEmpty(text) && text.length() == 13) {
			// The next field depends on help flags: flag 5 sends focus to the CVV2 field, else
			// flag 1 to the name field, else to the SMS code field.
			if (owner.hasHelpFlag(5)) {
				owner.focusView(owner.cvv2Edit);
			} else if (owner.hasHelpFlag(1)) {
				owner.focusView(owner.nameEdit);
			} else {
				owner.focusView(owner.smsCodeEdit);
			}
		}
		// 触发更新支付按钮
		owner.uiHandler
				.obtainMessage(
						1)
				.sendToTarget();
	}

	final BankCardFragment owner;
}
