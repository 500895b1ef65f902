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
		// Runs on both gaining and losing focus, because hasFocus is not checked.
		owner.showExpiryPicker();
	}

	/**
	 * 支付界面
	 */
	final PaymentFragment owner;
}
