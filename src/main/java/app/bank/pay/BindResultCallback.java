/*
 * Handles the result of the pattern password check for PatternAuthActivity. On success with action
 * "VERIFY", it returns result code -1 with the tag under an empty extra key, and it finishes the
 * page after every success. On error, the base class handles it first and then the drawn pattern
 * is cleared.
 */
package app.bank.pay;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

class BindResultCallback extends com.zenbevio.secure.request.SignPasswordVerify {
    final PatternAuthActivity page;
    private final String tag;

    BindResultCallback(final PatternAuthActivity page, final Context context, final com.zenbevio.secure.model.PayContext payContext, final String modulePCode, final String tag) {
        super(context, payContext, modulePCode);
        this.page = page;

        this.tag = tag;
    }

    @Override
    public void onSuccess(final JSONObject jsonObject) {

        if (page.action.equals("VERIFY")) {
            Intent intent = new Intent();
            intent.putExtra("", tag);
            page.activity.setResult(-1, intent);

        }
        page.finishPage();
    }

    @Override
    public void onError(final JSONObject jsonObject, final String callbackCode, final String callbackMessage) {
        super.onError(jsonObject, callbackCode, callbackMessage);
        page.patternView.clearPattern();

    }
}
