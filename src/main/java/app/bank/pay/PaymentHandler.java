/*
 * Forwards handler messages to PaymentFragment: what 1 re-checks the pay button, what 2 re-checks
 * the SMS button, and any other code is ignored.
 */
package app.bank.pay;

import android.os.Handler;
import android.os.Message;

/**
 * it is for PaymentFragment
 */
class PaymentHandler extends Handler {

	final PaymentFragment owner;

	PaymentHandler(PaymentFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			owner.updatePayButton();// 是否可用
			break;
		case 2:
			owner.updateSmsButton();// 发送验证码是否可用
			break;
		}

	}

}
