/*
 * Sends a card authorization sign request for PaymentFragment. On success it repackages selected
 * response fields into a new JSON object and hands it to the inherited listener as a PayResult.
 * partner_sign_type and partner_sign are renamed to sign_type and sign. Binary help text goes to
 * the fragment's hint. Failures are ignored here, and errors are passed to the base class.
 */
package app.bank.pay;

import android.content.Context;

import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.request.CardAuthSign;

import org.json.JSONException;
import org.json.JSONObject;

class PayResultCallback2 extends CardAuthSign {
    private final String payload;
    final PaymentFragment owner;

    PayResultCallback2(PaymentFragment fragment, Context context,
                       PayContext payContext, String orderId, String param) {
        super(context, payContext, orderId);
        owner = fragment;
        payload = param;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // With an empty payload no result is delivered at all.
        if (payload.length() > 0) {
            JSONObject json = new JSONObject();
            try {
                // optString with a "" default turns missing keys into empty strings, so the result
                // always carries all eight keys.
                json.put("ret_code",
                        response.optString("ret_code", ""));
                json.put("ret_msg",
                        response.optString("ret_msg", ""));
                json.put("sign_type",
                        response.optString("partner_sign_type", ""));
                json.put("sign",
                        response.optString("partner_sign", ""));
                json.put("oid_partner",
                        response.optString("oid_partner", ""));
                json.put("user_id",
                        response.optString("user_id", ""));
                json.put("result_sign",
                        response.optString("result_sign", ""));
                json.put("no_agree",
                        response.optString("no_agree", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sent after the try block, so if a put throws, the fields added before it are still
            // delivered.
            listener.notifyResult(new PayResult(json.toString()));
        }
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onBinaryHelp(JSONObject response) {
        owner.showHint(response.optString(
                "binary_help", ""));
    }

    @Override
    public void onError(JSONObject response, String retCode, String retMsg) {
        super.onError(response, retCode, retMsg);
    }
}
