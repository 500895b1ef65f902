package app.bank.pay;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

class SmsPayRequest extends com.zenbevio.secure.f.z {
	final SmsVerifyActivity host;

	SmsPayRequest(SmsVerifyActivity activity, Context context,
			com.zenbevio.secure.model.d payContext, String prompt) {
		super(context, payContext, prompt);
		this.host = activity;
	}

	@Override
	public void a(JSONObject data) {
		super.a(data);

		// The result is set before finishing so the caller receives RESULT_OK.
		host.activity.setResult(Activity.RESULT_OK);

		host.finishPage();
	}
}
