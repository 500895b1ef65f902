/*
 * Sign state listener for CardPayCallback's PendingRequest dialog, reaching the card bind fragment
 * through owner.owner. A successful sign starts the shared code timer, replaces any showing
 * countdown dialog with a new one of type 1 for the card and sets expiryFlag to 1; a cancel sets
 * expiryFlag to 0.
 */
package app.bank.pay;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.widget.CodeTimerManager;

import app.bank.dialog.CountdownTimer;
import app.bank.dialog.SignStateListener;

class SmsCodeCallback implements 
		SignStateListener {
	/**
	 * 
	 * @param callback
	 * @param channel
	 */
	SmsCodeCallback(CardPayCallback callback, BankCard channel) {
		owner = callback;
		card = channel;
	}

	@Override
	public void onSignSuccess() {

		CodeTimerManager.getInstance(3).start();
		if (owner.owner.timer != null && owner.owner.timer.isShowing()) {
			owner.owner.timer.dismiss();
		}

		owner.owner.timer = new CountdownTimer(owner.owner.activity,
				owner.listener, card,
				owner.listener.getBindInfo().userId, "");
		owner.owner.timer.setType("1");
		owner.owner.timer.show();
		owner.owner.expiryFlag = "1";

	}

	@Override
	public void onSignCancel() {
		owner.owner.expiryFlag = "0";

	}

	final CardPayCallback owner;
	private final BankCard card;
}
