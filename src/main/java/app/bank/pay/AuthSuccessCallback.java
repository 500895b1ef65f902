/*
 * Reports the outcome of the gesture-password set request started by PatternAuthActivity: on
 * success it shows a confirmation toast, marks the hosting activity's result as OK and closes the
 * page.
 */
package app.bank.pay;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.request.SignPasswordSet;
import com.zenbevio.secure.ui.BankCardStrings;

import org.json.JSONObject;

import app.bank.util.StringUtils;

class AuthSuccessCallback extends SignPasswordSet {
    final PatternAuthActivity owner;

    AuthSuccessCallback(PatternAuthActivity activity,
                        Context context, PayContext payContext, String signCode) {
        super(context, payContext, signCode);
        owner = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        StringUtils.showToast(owner.activity,
                BankCardStrings.gestureSetSuccess, Toast.LENGTH_SHORT);
        // The result is set before finishPage so that the caller sees RESULT_OK when this page
        // closes.
        owner.activity.setResult(Activity.RESULT_OK);
        owner.finishPage();
    }
}
