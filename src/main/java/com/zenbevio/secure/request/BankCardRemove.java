/*
 * Builds the signed request that removes a bound bank card. The caller passes the agreement number
 * and a bank flag as task parameters, and the user number and session token come from the
 * PayContext's bind info. The success callback does nothing here, while BaseRequest refreshes the
 * token and maps error codes.
 */
package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.UserBindInfo;
import com.zenbevio.secure.model.UserInfo2;

import org.json.JSONException;
import org.json.JSONObject;

import lib.common.core.net.RequestBuilder;

public class BankCardRemove extends BaseRequest {

	public BankCardRemove(Context context, PayContext listener, String message) {
		super(context, listener, message);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return buildRequest((String[]) params);
	}

	/**
	 * params[0] is the agreement number and params[1] the bank flag; fewer than two parameters
	 * throws ArrayIndexOutOfBoundsException. The listener must already hold bind info and user
	 * info.
	 */
	protected JSONObject buildRequest(String... params) {
		String agreementNo = params[0], flagBank = params[1];
		UserBindInfo userBindInfo = listener.getBindInfo();
		UserInfo2 userInfo = listener.getUserInfo();
		JSONObject object = RequestBuilder.createParams(context, userInfo);
		try {
			object.put("oid_userno", userBindInfo.oidUserno);
			object.put("agreementno", agreementNo);
			object.put("flag_bank", flagBank);
			object.put("token", userBindInfo.token);
		} catch (JSONException e) {
		}
		JSONObject signedRequest = RequestBuilder.sign(object, userInfo,
				TransType.TRANS_BANKCARD_REMOVE);
		return signedRequest;
	}

	@Override
	public void onSuccess(JSONObject response) {
	}

}
