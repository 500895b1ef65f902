/*
 * Confirms the SMS code. After the base class handles success, it sets RESULT_OK on the host's
 * activity and finishes the SMS page; failures are left to the base class.
 */
package app.bank.pay;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

class SmsPayRequest extends com.zenbevio.secure.request.VerifyCodeConfirm {
	final SmsVerifyActivity host;

	SmsPayRequest(SmsVerifyActivity activity, Context context,
			com.zenbevio.secure.model.PayContext payContext, String prompt) {
		super(context, payContext, prompt);
		this.host = activity;
	}

	@Override
	public void onSuccess(JSONObject data) {
		super.onSuccess(data);

		host.activity.setResult(Activity.RESULT_OK);

		host.finishPage();
	}
}
