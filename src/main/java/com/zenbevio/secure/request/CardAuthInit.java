/*
 * Starts card authentication for a session. buildRequest copies the session's extra parameters and
 * pay product flag into the common parameters and signs them. onSuccess turns the reply into a
 * CardAuthResult and hands it to onCardAuthResult, which subclasses override. Empty values are
 * left out of the request, and a bad idtype_list only leaves the id types unset.
 */
package com.zenbevio.secure.request;

import android.content.Context;
import android.text.TextUtils;

import com.zenbevio.secure.model.CardAuthResult;
import com.zenbevio.secure.model.UserInfo2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import lib.common.core.net.RequestBuilder;
import app.bank.util.StringUtils;

public class CardAuthInit extends BaseDialogRequest {

	private Context context3;
	private UserInfo2 session;

	public CardAuthInit(Context context, UserInfo2 session, String message) {
		super(context, message);
		this.context3 = context;
		this.session = session;
	}

	/**
	 * Skips null or empty values, so the request carries only keys that have content.
	 */
	private void putIfNotEmpty(JSONObject object, String key, String value)
			throws JSONException {
		if (!TextUtils.isEmpty(value)) {
			object.put(key, value);
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return buildRequest((String[]) params);
	}

	protected JSONObject buildRequest(String... params) {
		JSONObject object = RequestBuilder.createParams(context3, session);
		try {
			// Each extra parameter is copied as a string; a key whose value is empty is dropped,
			// and an extra key with the same name as a common parameter overwrites it.
			JSONObject extraParams = session.extraParams;
			if (extraParams != null) {
				Iterator keys = extraParams.keys();
				while (keys.hasNext()) {
					String key = (String) keys.next();
					String value = extraParams.optString(key, "");
					putIfNotEmpty(object, key, value);
				}
			}
			// Put after the extras, so a non-empty flag overrides an extra with the same key.
			putIfNotEmpty(object, "flag_pay_product", session.flagPayProduct);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JSONObject signedRequest = RequestBuilder.sign(object, session,
				TransType.TRANS_CARDAUTHSIGN_INIT);
		return signedRequest;
	}

	/**
	 * Called at the end of onSuccess with the parsed result; the default does nothing.
	 */
	public void onCardAuthResult(CardAuthResult cardAuthResult) {

	}

	@Override
	public void onSuccess(JSONObject response) {
		CardAuthResult cardAuthResult = new CardAuthResult();
		cardAuthResult.retCode = response.optString("ret_code", "");
		cardAuthResult.retMsg = response.optString("ret_msg", "");
		cardAuthResult.transCode = response.optString("transcode", "");
		cardAuthResult.token = response.optString("token", "");
		cardAuthResult.oidUserno = response.optString("oid_userno", "");
		cardAuthResult.nameTrader = response.optString("name_trader", "");
		cardAuthResult.bankPara = response.optString("bank_para", "");
		cardAuthResult.bankCode = response.optString("bankcode", "");
		cardAuthResult.bankName = response.optString("bankname", "");
		cardAuthResult.cardType = response.optString("cardtype", "");
		cardAuthResult.cardLength = response.optString("cardlength", "");
		cardAuthResult.bankMemo = response.optString("bankmemo", "");
		cardAuthResult.servicePhone = response.optString("service_phone", "");
		Map idTypeMap = new HashMap();
		// idtype_list is a string holding a JSON object; each of its keys is copied into idTypeMap
		// with its value as a string.
		String idtype_list = response.optString("idtype_list", "");
		JSONObject idTypes = null;
		try {
			if (!StringUtils.isEmpty(idtype_list))
				idTypes = new JSONObject(idtype_list);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// When idtype_list is empty or cannot be parsed, idTypes stays null and
		// cardAuthResult.idTypes keeps the model's default.
		if (idTypes != null) {
			Iterator keys = idTypes.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				idTypeMap.put(key, idTypes.optString(key, ""));
			}
			cardAuthResult.idTypes = idTypeMap;
		}
		onCardAuthResult(cardAuthResult);
	}
}
