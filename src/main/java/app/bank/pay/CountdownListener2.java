package app.bank.pay;

import java.util.Locale;

class CountdownListener2 implements com.zenbevio.secure.widget.f {
    final CardBindFragment fragment;

    CountdownListener2(final CardBindFragment fragment) {
        this.fragment = fragment;
    }

    // countdown tick: show the remaining seconds
    @Override
    public void a(final long millisUntilFinished) {
        fragment.submitButton.setEnabled(false);
        fragment.submitButton.setText(String.format(Locale.getDefault(),
                com.zenbevio.secure.d.m.e,
                millisUntilFinished / 1000L));
    }

    /**
     * The enabled state is re-evaluated before the label is restored.
     */
    @Override
    public void onFinish() {
        fragment.updateSubmitButton();
        fragment.submitButton.setText(com.zenbevio.secure.d.m.x);
    }
}
