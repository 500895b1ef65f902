/*
 * When the BankCardFragment field it watches holds exactly 3 characters, opens the expiry picker
 * if help flag 6 is set and otherwise moves focus to the mobile field; every change also posts
 * message 1 to uiHandler.
 */
package app.bank.pay;

import android.text.Editable;

import app.bank.util.SimpleTextWatcher;
import app.bank.util.StringUtils;

class ShortCodeWatcher extends SimpleTextWatcher {
	/**
	 * 默认构造函数
	 * 
	 * @param fragment
	 */
	ShortCodeWatcher(BankCardFragment fragment) {
		owner = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		if (!StringUtils.isEmpty(text) && text.length() == 3) {
			if (owner.hasHelpFlag(6)) {
				owner.showExpiryPicker();
			} else {
				owner.focusView(owner.mobileEdit);
			}
		}

		// 触发编辑框变化处理
		owner.uiHandler
				.obtainMessage(
						1)
				.sendToTarget();
	}

	final BankCardFragment owner;
}
