package app.bank.pay;

import android.view.View;

/**
 * 焦点变化监听者
 * 
 */
class OnFocusLostListener implements View.OnFocusChangeListener {

	/**
	 * 监听者
	 * 
	 * @param fragment
	 */
	OnFocusLostListener(PaymentFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Opens the picker when the expiry field gains focus.
		if (hasFocus)
			owner.showExpiryPicker();
	}

	/**
	 * 支付界面
	 */
	final PaymentFragment owner;
}
