/*
 * Looks up the bank behind a card number. Replies are kept per card number in a cache that belongs
 * to this instance. On a cache hit, buildRequest returns the cached reply with its token blanked
 * instead of a signed request. onSuccess parses the reply into a BankItem, caches it and passes it
 * to onBankItem. Errors other than a timeout or 601503 go to onFailure.
 */
package com.zenbevio.secure.request;

import android.content.Context;
import android.text.TextUtils;

import com.zenbevio.secure.model.BankItem;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.model.UserBindInfo;
import com.zenbevio.secure.model.UserInfo2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import lib.common.core.net.RequestBuilder;
import app.bank.util.StringUtils;

public abstract class CardNoCheck extends BaseRequest {

	public CardNoCheck(Context context, PayContext listener, String message) {
		super(context, listener, message);
	}

	/**
	 * Maps a card number to the raw JSON text of its last successful reply; it lives only as long
	 * as this request object.
	 */
	private Map cache = new HashMap();

	private String getCached(String cardno) {
		if (cache.get(cardno) != null) {
			return (String) cache.get(cardno);
		} else {
			return "";
		}
	}

	private void putCached(String cardno, String text) {
		cache.put(cardno, text);
	}

	public String cardNo = "";

	public CardNoCheck(Context context, PayContext listener, int message) {
		super(context, listener, message);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return buildRequest((String[]) params);
	}

	/**
	 * params[0] is the card number. It is kept in cardNo so onSuccess can key the cache and report
	 * it. params[1], the query flag, is read only on a cache miss.
	 */
	protected JSONObject buildRequest(String... params) {
		cardNo = params[0];
		String cached = getCached(cardNo);
		if (!TextUtils.isEmpty(cached)) {
			JSONObject response = null;
			try {
				response = new JSONObject(cached);
				// The cached reply goes out with an empty token so BaseRequest.handleResponse does
				// not replace the current bind-info token with a stale one.
				response.put("token", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If the cached text cannot be parsed, the code falls through and builds a fresh
			// request.
			if (response != null) {
				return response;
			}
		}
		String flagQuery = params[1];
		UserBindInfo userBindInfo = listener.getBindInfo();
		UserInfo2 userInfo = listener.getUserInfo();
		JSONObject object = RequestBuilder.createParams(context, userInfo);
		try {
			object.put("user_id", userInfo.userId);
			object.put("oid_userno", userBindInfo.oidUserno);
			object.put("user_login", userBindInfo.userLogin);
			object.put("token", userBindInfo.token);
			object.put("cardno", cardNo);
			object.put("flag_query", flagQuery);
		} catch (JSONException e) {
		}
		JSONObject signedRequest = RequestBuilder.sign(object, userInfo,
				TransType.TRANS_CARDNO_CHECK);
		return signedRequest;
	}

	// 这里面没有判断是否返回值为000000，在外层基类中已经判断了
	public abstract void onBankItem(BankItem bankItem, String cardno,
			String cardlength);

	@Override
	public void onSuccess(JSONObject response) {
		BankItem bankItem = new BankItem();
		if (response != null) {
			bankItem.bankCode = response.optString("bankcode", "");
			bankItem.cardType = response.optString("cardtype", "");
			bankItem.bankName = response.optString("bankname", "");
			bankItem.bankPara = response.optString("bank_para", "");
			HashMap idTypes = new HashMap();
			String idtype_list = response.optString("idtype_list", "");
			JSONObject types = null;
			try {
				// An empty or malformed idtype_list leaves types null, so bankItem.idTypes keeps
				// its default.
				types = new JSONObject(idtype_list);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			if (types != null) {
				Iterator keys = types.keys();
				while (keys.hasNext()) {
					String key = (String) keys.next();
					idTypes.put(key, types.optString(key, ""));
				}
				bankItem.idTypes = idTypes;
			}
			String cardlength = response.optString("cardlength", "");
			// Caching happens only here, so only replies that reached onSuccess are reused.
			putCached(cardNo, response.toString());
			onBankItem(bankItem, cardNo, cardlength);
		}

	}

	@Override
	public void onError(JSONObject response, String retCode, String retMsg) {
		// Unlike BaseRequest, codes 700312 and 700314 are not passed to the listener; they go to
		// onFailure like every other unmatched code except 601503.
		if (retCode.equals("999998")) {
			if (listener != null) {
				listener.notifyResult(new PayResult(
						"{'ret_code':'1002','ret_msg':'支付服务超时，请重新支付'}"));
			}
		} else if (retCode.equals("601503")) {
			StringUtils.showToast(context, retCode + ":" + retMsg, 0);
		} else {
			onFailure();
		}
	}

	public abstract void onFailure();
}
