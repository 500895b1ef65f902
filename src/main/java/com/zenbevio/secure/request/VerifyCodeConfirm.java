/*
 * Builds the signed request that confirms an SMS verification code. It sends the code fields and
 * short bank card value with the user number and token from the listener's bind info. The success
 * callback does nothing here, while BaseRequest refreshes the token and maps error codes.
 */
package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.UserBindInfo;
import com.zenbevio.secure.model.UserInfo2;

import org.json.JSONException;
import org.json.JSONObject;

import lib.common.core.net.RequestBuilder;

public class VerifyCodeConfirm extends BaseRequest {

	public VerifyCodeConfirm(Context context, PayContext listener,
			String message) {
		super(context, listener, message);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return buildRequest((String[]) params);
	}

	protected JSONObject buildRequest(String... params) {
		// Order is tno_smscd, short bank card, cd_smscd; fewer than three parameters throws.
		String tnoSmscd = params[0], shortBankcard = params[1], cdSmscd = params[2];
		UserBindInfo userBindInfo = listener.getBindInfo();
		UserInfo2 userInfo = listener.getUserInfo();
		JSONObject object = RequestBuilder.createParams(context, userInfo);
		try {
			object.put("tno_smscd", tnoSmscd);
			object.put("short_bankcard", shortBankcard);
			object.put("cd_smscd", cdSmscd);
			object.put("oid_userno", userBindInfo.oidUserno);
			object.put("token", userBindInfo.token);
		} catch (JSONException e) {
		}
		JSONObject signedRequest = RequestBuilder.sign(object, userInfo,
				TransType.TRANS_VERIFYCODE_CONFIRM);
		return signedRequest;
	}

	@Override
	public void onSuccess(JSONObject response) {
	}
}
