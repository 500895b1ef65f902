/*
 * Builds the signed request that verifies the user's sign password, sending the given signs with
 * the user number and token from the listener's bind info. The success callback does nothing here,
 * while BaseRequest refreshes the token and maps error codes.
 */
package com.zenbevio.secure.request;

import android.content.Context;

import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.UserBindInfo;
import com.zenbevio.secure.model.UserInfo2;

import org.json.JSONException;
import org.json.JSONObject;

import lib.common.core.net.RequestBuilder;

public class SignPasswordVerify extends BaseRequest {

	public SignPasswordVerify(Context context, PayContext listener,
			String message) {
		super(context, listener, message);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return buildRequest((String[]) params);
	}

	protected JSONObject buildRequest(String... params) {
		// params[0] is the signs value; the listener must hold bind info and user info.
		String signs = params[0];
		UserBindInfo userBindInfo = listener.getBindInfo();
		UserInfo2 userInfo = listener.getUserInfo();
		JSONObject object = RequestBuilder.createParams(context, userInfo);
		try {
			object.put("signs", signs);
			object.put("oid_userno", userBindInfo.oidUserno);
			object.put("token", userBindInfo.token);
		} catch (JSONException e) {
		}
		JSONObject signedRequest = RequestBuilder.sign(object, userInfo,
				TransType.TRANS_SIGNSPASSWD_VERIFY);
		return signedRequest;
	}

	@Override
	public void onSuccess(JSONObject response) {
	}

}
