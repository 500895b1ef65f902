/*
 * Click handler for the failure page's tip button that reports the stored failure result to the
 * pay context.
 */
package app.bank.pay;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final PayFailurePage owner;

    RetryClickListener(PayFailurePage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.payHandler.notifyResult(owner.failureResult);
    }
}
