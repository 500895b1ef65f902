package app.bank.pay;

import android.view.View;

class FocusRefreshListener implements View.OnFocusChangeListener {
	final CardBindFragment activity;

	FocusRefreshListener(CardBindFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Opens the picker when the expiry field gains focus.
		if (hasFocus)
			activity.showExpiryPicker();
	}
}
