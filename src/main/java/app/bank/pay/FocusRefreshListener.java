package app.bank.pay;

import android.view.View;

class FocusRefreshListener implements View.OnFocusChangeListener {
	final CardBindFragment activity;

	FocusRefreshListener(CardBindFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Runs on both gaining and losing focus, since hasFocus is not checked.
		activity.showExpiryPicker();
	}
}
