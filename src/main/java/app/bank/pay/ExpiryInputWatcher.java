/*
 * Moves focus from PaymentFragment's field to the expiry view once its text is exactly 3
 * characters, and posts message 1 to the fragment's handler after every change, deletions
 * included.
 */
package app.bank.pay;

import android.text.Editable;

import app.bank.util.SimpleTextWatcher;
import app.bank.util.StringUtils;

/**
 * 输入满3位后切换到有效期
 * 
 */
class ExpiryInputWatcher extends SimpleTextWatcher {

	/**
	 * 支付界面
	 * 
	 * @param fragment
	 */
	ExpiryInputWatcher(PaymentFragment fragment) {
		owner = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		if (!StringUtils.isEmpty(text) && text.length() == 3) {
			owner.focusView(owner.expiryView);
		}
		// 发布编辑框触发事件
		owner.handler
				.obtainMessage(
						1)
				.sendToTarget();
	}

	final PaymentFragment owner;
}
