/*
 * Submits card authentication signing. buildRequest takes five string parameters, adds the token
 * from the listener's CardAuthResult and, when a BankItem was given, the card holder details, then
 * signs it all. Errors ending in 888888 go to onFailure. Other errors may first trigger
 * onBinaryHelp and then show the usual toast.
 */
package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.CardAuthResult;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.UserInfo2;

import org.json.JSONException;
import org.json.JSONObject;

import lib.common.core.net.RequestBuilder;

public abstract class CardAuthSign extends BaseDialogRequest {

	private Context context2;
	private UserInfo2 session;
	private BankItem bankItem;
	protected PayContext listener = null;

	public CardAuthSign(Context context, PayContext listener, String message,
			BankItem bankItem) {
		super(context, message);
		this.context2 = context;
		this.listener = listener;
		// The listener must be non-null, and its user info is captured once here, not when the
		// request is built.
		this.session = listener.getUserInfo();
		if (null != bankItem) {
			this.bankItem = bankItem;
		}
	}

	public CardAuthSign(Context context, PayContext listener, String message) {
		super(context, message);
		this.context2 = context;
		this.listener = listener;
		this.session = listener.getUserInfo();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return buildRequest((String[]) params);
	}

	protected JSONObject buildRequest(String... params) {
		// Order is verify code, bound mobile, validity, cvv2, user number; fewer than five
		// parameters throws.
		String verifyCode = params[0], bindMob = params[1], validate = params[2], cvv2 = params[3], oidUserno = params[4];
		CardAuthResult cardAuthResult = listener.getCardAuthResult();
		JSONObject object = RequestBuilder.createParams(context2, this.session);
		try {
			object.put("oid_userno", oidUserno);
			object.put("verify_code", verifyCode);
			object.put("bind_mob", bindMob);
			object.put("validate", validate);
			object.put("cvv2", cvv2);
			// listener.getCardAuthResult() must return a result here, or this line throws
			// NullPointerException.
			object.put("token", cardAuthResult.token);
			// Without a BankItem only the verification fields and token are sent.
			if (null != bankItem) {
				object.put("card_no", bankItem.cardNo);
				object.put("cardtype", bankItem.cardType);
				object.put("id_type", bankItem.idType);
				object.put("id_no", bankItem.idNo);
				object.put("acct_name", bankItem.acctName);
				object.put("bankcode", bankItem.bankCode);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JSONObject signedRequest = RequestBuilder.sign(object, this.session,
				TransType.TRANS_CARDAUTHSIGN);
		return signedRequest;
	}

	public abstract void onFailure();

	public abstract void onBinaryHelp(JSONObject response);

	@Override
	public void onError(JSONObject response, String retCode, String retMsg) {
		// endsWith, not equals, so any code with that suffix, for example 1888888, also counts as
		// failure.
		if (retCode.endsWith("888888")) {
			onFailure();
		} else {
			String input_help = response.optString("binary_help", "");
			// Any '1' anywhere in binary_help triggers onBinaryHelp, so "01" does. The toast
			// follows in both cases.
			if (input_help.indexOf("1") >= 0) {
				onBinaryHelp(response);
			}
			super.onError(response, retCode, retMsg);
		}
	}
}
