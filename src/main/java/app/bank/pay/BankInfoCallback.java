/*
 * Copies a card-info result into the fragment: the first string becomes cardType and the second
 * becomes the tip text.
 */
package app.bank.pay;

import app.bank.dialog.CardInfoListener;

class BankInfoCallback implements CardInfoListener {

	final BankCardFragment activity;

	BankInfoCallback(BankCardFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onCardInfo(String[] strings) {
		activity.cardType = strings[0];
		activity.tipText.setText(strings[1]);
	}

}
