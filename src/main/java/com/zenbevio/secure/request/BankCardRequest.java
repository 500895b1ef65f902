package com.zenbevio.secure.request;

import android.content.Context;
import android.text.TextUtils;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.UserBindInfo;
import com.zenbevio.secure.model.UserInfo2;

import org.json.JSONException;
import org.json.JSONObject;

import lib.common.core.net.RequestBuilder;

/**
 * Pays the order with a bound card (TRANS_AGREEMENT_PAY, the card's agreement number). Arguments:
 * bind type, pay password (unused, ""), SMS code ("" asks the gateway to send one), flag_modify
 * ("1" after extra card data was given).
 * <ul>
 * <li>The gateway sent the SMS code: onPrompt(ret_msg), onFailure (no payment yet: the page asks
 * for the code).</li>
 * <li>It answered the payment (result_pay): onResult.</li>
 * <li>It needs more card data (add_pay_para): onPayParamReceived.</li>
 * <li>It refused the payment (result_pay FAILURE): onPayError(result, ret_code).</li>
 * </ul>
 */
public abstract class BankCardRequest extends BaseRequest {
	protected final BankCard card;

	public BankCardRequest(Context context, PayContext payContext, BankCard card, String message,
			boolean showLoading) {
		super(context, payContext, showLoading ? message : "");
		this.card = card;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return buildRequest((String[]) params);
	}

	protected JSONObject buildRequest(String... params) {
		UserInfo2 userInfo = listener.getUserInfo();
		UserBindInfo bindInfo = listener.getBindInfo();
		JSONObject object = RequestBuilder.createParams(context, userInfo);
		try {
			PayRequest.putBindInfo(object, bindInfo);
			object.put("token", bindInfo == null ? "" : bindInfo.token);
			object.put("bind_type", params[0]);
			object.put("pay_passwd", params[1]);
			object.put("verify_code", params[2]);
			object.put("flag_modify", params[3]);
			PayRequest.putCard(object, card);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return RequestBuilder.sign(object, userInfo, TransType.TRANS_AGREEMENT_PAY);
	}

	@Override
	public void onSuccess(JSONObject response) {
		if (response.has("result_pay")) {
			onResult(PayRequest.resultOf(response));
		} else {
			onPrompt(response.optString("ret_msg", ""));
			onFailure();
		}
	}

	@Override
	public void onError(JSONObject response, String retCode, String retMsg) {
		if (!TextUtils.isEmpty(response.optString("add_pay_para", ""))) {
			onPayParamReceived(response);
		} else if ("FAILURE".equalsIgnoreCase(response.optString("result_pay", ""))) {
			onPayError(PayRequest.resultOf(response), retCode);
		} else {
			super.onError(response, retCode, retMsg);
		}
	}

	public abstract void onResult(PayResult result);

	public abstract void onPayError(PayResult result, String retCode);

	public abstract void onPrompt(String message);

	public abstract void onPayParamReceived(JSONObject response);

	public abstract void onFailure();
}
