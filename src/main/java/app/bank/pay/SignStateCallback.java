/*
 * Reacts to the outcome of the PendingRequest sign dialog that CardSignCallback opens. Success
 * starts the code timer and a new countdown on PayEntryPage, and sets the quick-sign flag to 1 for
 * the next bind request. Cancel resets the flag to 0.
 */
package app.bank.pay;

import app.bank.dialog.CountdownTimer;
import app.bank.dialog.SignStateListener;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.widget.CodeTimerManager;

class SignStateCallback implements SignStateListener{
	
	final CardSignCallback owner;
	private final BankCard card;
	
	SignStateCallback(CardSignCallback cardSignCallback,
			BankCard card) {
		owner = cardSignCallback;
		this.card = card;
	}
	
	@Override
	public void onSignSuccess() {
		CodeTimerManager.getInstance(3).start();
		owner.owner.loadingTask = new CountdownTimer(owner.owner.activity, owner.listener,
				card, owner.listener.getBindInfo().bindType, "");
		owner.owner.loadingTask.start("1");
		owner.owner.loadingTask.start();
		owner.owner.quickSignFlag = "1";
	}
	
	@Override
	public void onSignCancel() {
		owner.owner.quickSignFlag = "0";
	}
}
