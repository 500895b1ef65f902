package app.bank.pay;

import android.view.View;

/**
 * it is for BankCardFragment
 */
class OwnerFocusListener implements View.OnFocusChangeListener {

	final BankCardFragment owner;

	OwnerFocusListener(BankCardFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Opens the picker when the expiry field gains focus.
		if (hasFocus)
			owner.showExpiryPicker();
	}
}
