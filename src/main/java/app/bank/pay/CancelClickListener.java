/*
 * Click handler for a message dialog on BankCardFragment. It closes the dialog, reports the JSON
 * it was built with as the pay result when a session exists, and then resets the fragment's step
 * loader.
 */
package app.bank.pay;

import android.view.View;

import app.bank.util.StringUtils;

import com.zenbevio.secure.model.PayResult;

import org.json.JSONObject;

class CancelClickListener implements View.OnClickListener {
    final BankCardFragment owner;
    private final JSONObject resultJson;

    CancelClickListener(BankCardFragment owner,
                        JSONObject resultJson) {
        this.owner = owner;
        this.resultJson = resultJson;
    }

    @Override
    public void onClick(View v) {
        StringUtils.dismissDialog(owner.messageDialog);
        if (owner.session != null) {
            owner.session.notifyResult(new PayResult(resultJson.toString()));
        }
        owner.stepLoader.reset();
    }
}
