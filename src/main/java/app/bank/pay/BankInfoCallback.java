package app.bank.pay;

import app.bank.flow.BankInfoListener;

class BankInfoCallback implements BankInfoListener {

	final BankCardFragment activity;

	BankInfoCallback(BankCardFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onBankInfo(String[] strings) {
		// Expects at least two entries: card type, then tip text.
		activity.cardType = strings[0];
		activity.tipText.setText(strings[1]);
	}

}
