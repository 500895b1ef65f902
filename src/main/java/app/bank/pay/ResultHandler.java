/*
 * Forwards handler messages to CardBindFragment: what 1 re-checks the submit button, what 2 the
 * send-SMS button, and any other code is dropped.
 */
package app.bank.pay;

import android.os.Handler;
import android.os.Message;

/**
 * it is for CardBindFragment
 */
class ResultHandler extends Handler {

	final CardBindFragment owner;

	ResultHandler(CardBindFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.updateSubmitButton();// 提交按钮数据有效性验证
			break;
		case 2:
			owner.updateSendSmsButton();// 发送验证码按钮数据有效性验证
			break;
		}
	}

}
