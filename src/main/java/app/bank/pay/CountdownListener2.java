/*
 * Drives CardBindFragment's submit button during the code countdown. Each tick disables the button
 * and shows the remaining whole seconds. When the countdown finishes, updateSubmitButton decides
 * whether the button is enabled again, and the label goes back to the get-code text.
 */
package app.bank.pay;

import java.util.Locale;

class CountdownListener2 implements com.zenbevio.secure.widget.CountdownListener {
    final CardBindFragment fragment;

    CountdownListener2(final CardBindFragment fragment) {
        this.fragment = fragment;
    }

    // countdown tick: show the remaining seconds
    @Override
    public void onTick(final long millisUntilFinished) {
        fragment.submitButton.setEnabled(false);
        // Integer division drops the fraction, so 4500 ms remaining shows 4.
        fragment.submitButton.setText(String.format(Locale.getDefault(),
                com.zenbevio.secure.ui.BankCardStrings.secondsCountdown,
                millisUntilFinished / 1000L));
    }

    @Override
    public void onFinish() {
        fragment.updateSubmitButton();
        fragment.submitButton.setText(com.zenbevio.secure.ui.BankCardStrings.getCode);
    }
}
