/*
 * Posts message 2 to PaymentFragment's handler after every text change of the field it watches,
 * without reading the text.
 */
package app.bank.pay;

import android.text.Editable;

import app.bank.util.SimpleTextWatcher;

/**
 * 触发消息发送
 * 
 */
class MessageSendWatcher extends SimpleTextWatcher {

	/**
	 * 
	 * @param fragment
	 */
	MessageSendWatcher(PaymentFragment fragment) {
		owner = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		owner.handler
				.obtainMessage(
						2)
				.sendToTarget();
	}

	final PaymentFragment owner;
}
