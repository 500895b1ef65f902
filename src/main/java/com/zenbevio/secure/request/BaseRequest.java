/*
 * Adds a PayContext listener to the dialog request. Before the usual ret_code dispatch, each
 * reply's non-empty token replaces the token in the listener's bind info, so the next request
 * built from that bind info sends the newest token. Some error codes are turned into pay results
 * for the listener instead of a toast.
 */
package com.zenbevio.secure.request;

import android.content.Context;
import android.text.TextUtils;

import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;

import org.json.JSONObject;

public abstract class BaseRequest extends BaseDialogRequest {
	public BaseRequest(Context context, PayContext listener, int message) {
		super(context, message);
		this.listener = listener;
	}

	public BaseRequest(Context context, PayContext listener, String message) {
		super(context, message);
		this.listener = listener;
	}

	public PayContext listener = null;

	@Override
	public void onError(JSONObject response, String retCode, String retMsg) {
		// 999998 is reported to the listener as a fixed result with ret_code 1002; 700312 and
		// 700314 pass the whole reply on; any other code falls back to the toast.
		if (retCode.equals("999998")) {
			if (listener != null) {
				listener.notifyResult(new PayResult(
						"{'ret_code':'1002','ret_msg':'支付服务超时，请重新支付'}"));
			}
		} else if ("700312".equals(retCode) || "700314".equals(retCode)) {
			if (listener != null) {
				listener.notifyResult(new PayResult(response.toString()));
			}
		} else {
			super.onError(response, retCode, retMsg);
		}
	}

	@Override
	protected void handleResponse(JSONObject response) {
		if (response != null) {
			String token = response.optString("token", "");
			// An empty or missing token leaves the stored token as it is.
			if (!TextUtils.isEmpty(token)) {
				if (listener != null) {
					if (listener.getBindInfo() != null) {
						listener.getBindInfo().token = token;
					}
				}
			}
		}
		super.handleResponse(response);
	}
}
