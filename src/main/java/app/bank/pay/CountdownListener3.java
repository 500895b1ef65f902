/*
 * Drives BankCardFragment's submit button during a countdown. Each tick disables the button and
 * shows the remaining whole seconds, and finishing restores its state and the get-code label.
 */
package app.bank.pay;

import java.util.Locale;

import com.zenbevio.secure.ui.BankCardStrings;
import com.zenbevio.secure.widget.CountdownListener;

class CountdownListener3 implements CountdownListener {
    final BankCardFragment owner;

    CountdownListener3(BankCardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTick(long remaining) {
        owner.submitButton.setEnabled(false);
        // For example, 59500 ms left shows 59.
        owner.submitButton.setText(String.format(Locale.getDefault(),
                BankCardStrings.secondsCountdown, remaining / 1000));
    }

    @Override
    public void onFinish() {
        owner.updateSubmitButton();
        owner.submitButton.setText(BankCardStrings.getCode);
    }
}
