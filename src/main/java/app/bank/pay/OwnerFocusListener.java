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
		// hasFocus is not checked, so the picker opens on both gaining and losing focus.
		owner.showExpiryPicker();
	}
}
