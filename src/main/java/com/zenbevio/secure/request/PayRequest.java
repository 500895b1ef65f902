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
 * Pays the order with a card the user entered (TRANS_BANKCARD_PAY). Arguments: token, pay
 * password (unused, ""), SMS code ("" asks the gateway to send one), flag_modify ("1" after extra
 * card data was given).
 * <ul>
 * <li>The gateway sent the SMS code: onNeedSmsCode, onMessage(ret_msg).</li>
 * <li>It answered the payment (result_pay): onPaySuccess, then the result goes to the merchant.</li>
 * <li>It needs more card data (add_pay_para): onNeedExtraInfo; help icons (binary_help):
 * onHelpInfo.</li>
 * <li>It refused the payment (result_pay FAILURE): onPayFailure(result, ret_code).</li>
 * </ul>
 */
public abstract class PayRequest extends BaseRequest {
	/** Fields of a gateway answer that make up the merchant's result. */
	static final String[] RESULT_FIELDS = { "ret_code", "ret_msg", "result_pay", "oid_partner",
			"no_order", "dt_order", "money_order", "oid_paybill", "settle_date", "agreementno",
			"info_order", "user_id", "sign_type", "sign" };

	protected final BankCard card;

	public PayRequest(Context context, PayContext payContext, BankCard card, String message) {
		super(context, payContext, message);
		this.card = card;
	}

	public PayRequest(Context context, PayContext payContext, BankCard card, int message) {
		super(context, payContext, message);
		this.card = card;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return buildRequest((String[]) params);
	}

	protected JSONObject buildRequest(String... params) {
		UserInfo2 userInfo = listener.getUserInfo();
		JSONObject object = RequestBuilder.createParams(context, userInfo);
		try {
			putBindInfo(object, listener.getBindInfo());
			object.put("token", params[0]);
			object.put("pay_passwd", params[1]);
			object.put("verify_code", params[2]);
			object.put("flag_modify", params[3]);
			putCard(object, card);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return RequestBuilder.sign(object, userInfo, TransType.TRANS_BANKCARD_PAY);
	}

	static void putBindInfo(JSONObject object, UserBindInfo bindInfo) throws JSONException {
		if (bindInfo != null) {
			object.put("oid_userno", bindInfo.oidUserno);
			object.put("user_login", bindInfo.userLogin);
		}
	}

	static void putCard(JSONObject object, BankCard card) throws JSONException {
		if (card == null) {
			return;
		}
		object.put("agreementno", card.agreementNo);
		object.put("card_no", card.cardNo);
		object.put("bankcode", card.bankCode);
		object.put("cardtype", card.cardType);
		object.put("acct_name", card.acctName);
		object.put("id_no", card.idNo);
		object.put("id_type", TextUtils.isEmpty(card.channelFlag) ? card.idType : card.channelFlag);
		object.put("bind_mob", card.bindMob);
		object.put("vali_date", card.validDate);
		object.put("cvv2", card.cvv2);
	}

	/** The merchant's result out of a gateway answer. */
	static PayResult resultOf(JSONObject response) {
		JSONObject result = new JSONObject();
		try {
			for (String key : RESULT_FIELDS) {
				if (response.has(key)) {
					result.put(key, response.opt(key));
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return new PayResult(result.toString());
	}

	@Override
	public void onSuccess(JSONObject response) {
		if (response.has("result_pay")) {
			PayResult result = resultOf(response);
			onPaySuccess(result);
			listener.notifyResult(result);
		} else {
			onNeedSmsCode();
			onMessage(response.optString("ret_msg", ""));
		}
	}

	@Override
	public void onError(JSONObject response, String retCode, String retMsg) {
		if (response.optString("binary_help", "").indexOf('1') >= 0) {
			onHelpInfo(response);
		}
		if (!TextUtils.isEmpty(response.optString("add_pay_para", ""))) {
			onNeedExtraInfo(response);
		} else if ("FAILURE".equalsIgnoreCase(response.optString("result_pay", ""))) {
			onPayFailure(resultOf(response), retCode);
		} else {
			super.onError(response, retCode, retMsg);
		}
	}

	public abstract void onPayFailure(PayResult result, String retCode);

	public abstract void onNeedSmsCode();

	public abstract void onNeedExtraInfo(JSONObject response);

	public void onHelpInfo(JSONObject response) {
	}

	public abstract void onMessage(String message);

	public abstract void onPaySuccess(PayResult result);
}
