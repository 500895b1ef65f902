/*
 * Drives the get-code button during the SMS countdown. Each tick disables the button and shows the
 * remaining whole seconds, and finish re-enables it with the get-code label.
 */
package app.bank.pay;

import java.util.Locale;

class SmsCountdownListener implements com.zenbevio.secure.widget.CountdownListener {

	final SmsVerifyActivity activity;

	SmsCountdownListener(SmsVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.getCodeButton.setEnabled(false);
		// Integer division truncates, so 4500 ms left shows 4.
		activity.getCodeButton.setText(String.format(
				Locale.getDefault(), com.zenbevio.secure.ui.BankCardStrings.secondsCountdown,
				millisUntilFinished / 1000));

	}

	@Override
	public void onFinish() {
		activity.getCodeButton.setEnabled(true);
		activity.getCodeButton.setText(com.zenbevio.secure.ui.BankCardStrings.getCode);
	}
}
