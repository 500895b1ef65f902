/*
 * After any text change in the field it watches, moves focus to the next BankCardFragment field
 * and shows the soft keyboard.
 */
package app.bank.pay;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.bank.util.SimpleTextWatcher;

/**
 * 输入完成后切换到下一个编辑框并弹出软键盘
 */
class FieldAdvanceWatcher extends SimpleTextWatcher {
	/**
	 * 默认构造函数
	 * 
	 * @param fragment
	 */
	FieldAdvanceWatcher(BankCardFragment fragment) {
		owner = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// With the CVV row visible, help flag 6 skips to the SMS code field and otherwise the CVV2
		// field follows; with the row not visible the mobile field follows.
		if (owner.cvvRow.getVisibility() == View.VISIBLE
				&& owner.hasHelpFlag(6)) {
			owner.focusView(owner.smsCodeEdit);
		} else if (owner.cvvRow.getVisibility() == View.VISIBLE) {
			owner.focusView(owner.cvv2Edit);
		} else {
			owner.focusView(owner.mobileEdit);

		}

		((InputMethodManager) owner.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(
						0,
						InputMethodManager.RESULT_SHOWN);

	}

	final BankCardFragment owner;
}
