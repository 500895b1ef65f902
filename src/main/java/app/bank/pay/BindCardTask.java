/*
 * Runs the ID check for the card number page and, on success, finishes that page with RESULT_OK.
 * The result intent carries the entered value under "intent_id_no" only when flagPayProduct equals
 * "1".
 */
package app.bank.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenbevio.secure.model.BankCard;

import org.json.JSONObject;

class BindCardTask extends com.zenbevio.secure.request.IdCardVerify {
	final CardNumberActivity activity;
	private final String idNo;

	BindCardTask(CardNumberActivity activity, Context context,
			com.zenbevio.secure.model.PayContext payContext, String prompt, String idNo) {
		super(context, payContext, prompt);
		this.activity = activity;
		this.idNo = idNo;
	}

	@Override
	public void onSuccess(JSONObject data) {

		// Stores the entered value on the current card. This happens only when payInfo, its bind
		// info and its first card are all present.
		super.onSuccess(data);
		if (activity.payInfo != null) {
			com.zenbevio.secure.model.UserBindInfo dco = activity.payInfo.getBindInfo();
			if (dco != null) {
				BankCard card = dco.firstCard;
				if (card != null) {
					card.idNo = idNo;
				}
			}
		}

		// Uses equals, while CardNumberActivity tests the same flag with endsWith. A value such as
		// "11" therefore picks the last-card hint there but returns a result without the extra
		// here.
		if (activity.bankInfo.flagPayProduct.equals("1")) {
			Intent tmpIntent = new Intent();
			tmpIntent.putExtra("intent_id_no", idNo);
			activity.activity.setResult(Activity.RESULT_OK, tmpIntent);
		} else {
			activity.activity.setResult(Activity.RESULT_OK);
		}
		activity.finishPage();
	}
}
