/*
 * Click listener that dismisses the fragment's current popup through StringUtils.dismissDialog,
 * regardless of the view clicked.
 */
package app.bank.pay;

import android.view.View;

import app.bank.util.StringUtils;

class ClearFieldListener implements View.OnClickListener {
	final BankCardFragment activity;

	ClearFieldListener(BankCardFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StringUtils.dismissDialog(activity.currentPopup);
	}
}
