/*
 * Drives PaymentFragment's pay button during a countdown: each tick disables it and shows the
 * whole seconds left, so 59999 ms shows as 59, and the finish restores its state through
 * updatePayButton and sets the get-code label.
 */
package app.bank.pay;

import com.zenbevio.secure.ui.BankCardStrings;

import java.util.Locale;

/**
 * 计时器
 */
class CountdownListener implements com.zenbevio.secure.widget.CountdownListener {

	/**
	 * 默认构造函数
	 * 
	 * @param fragment
	 */
	CountdownListener(PaymentFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		owner.payButton.setEnabled(false);
		owner.payButton
				.setText(String.format(Locale.getDefault(),
						BankCardStrings.secondsCountdown,
						millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		owner.updatePayButton();
		owner.payButton.setText(BankCardStrings.getCode);
	}

	final PaymentFragment owner;
}
