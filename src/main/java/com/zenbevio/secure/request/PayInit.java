/*
 * Opens a pay session. buildRequest signs the common parameters together with the locally stored
 * bank list version, the session's extra parameters and the pay product flag. onSuccess turns the
 * reply into a UserBindInfo with the bound cards, token and optional first card. It saves the
 * reply's bank list through BankListChecker before onPayInit, which subclasses override, receives
 * the result.
 */
package com.zenbevio.secure.request;

import android.content.Context;
import android.text.TextUtils;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.UserBindInfo;
import com.zenbevio.secure.model.UserInfo2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lib.common.core.net.RequestBuilder;
import app.bank.util.BankListChecker;

public class PayInit extends BaseDialogRequest {
	public PayInit(Context context, UserInfo2 session, String message) {
		super(context, message);
		this.session = session;
	}

	UserInfo2 session;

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
		JSONObject object = RequestBuilder.createParams(context, session);
		try {
			// Sends the stored bank list version for session.bankTag; an empty version is left
			// out.
			putIfNotEmpty(object, "bank_version",
					BankListChecker.getBankVersion(context, session.bankTag));
			JSONObject extraParams = session.extraParams;
			if (extraParams != null) {
				Iterator keys = extraParams.keys();
				while (keys.hasNext()) {
					String key = (String) keys.next();
					String value = extraParams.optString(key, "");
					// Each extra is copied as a string, and empty values are dropped.
					putIfNotEmpty(object, key, value);
				}
			}
			// Added last, so a non-empty flag wins over an extra with the same key.
			putIfNotEmpty(object, "flag_pay_product", session.flagPayProduct);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject signedRequest = RequestBuilder.sign(object, session,
				TransType.TRANS_PAYSDK_INIT);
		return signedRequest;
	}

	public void onPayInit(UserBindInfo userBindInfo) {
	}

	@Override
	public void onSuccess(JSONObject response) {
		UserBindInfo userBindInfo = new UserBindInfo();
		List<BankCard> cards = new ArrayList<BankCard>();
		try {
			response.optString("oid_paybill", "");
			userBindInfo.userLogin = response.optString("user_login", "");
			userBindInfo.oidUserno = response.optString("oid_userno", "");
			response.optString("amt_balance", "");
			response.optString("name_user", "");
			response.optString("flag_paypasswd", "");
			response.optString("flag_signcode", "");
			response.optString("flag_nopasswd", "");
			userBindInfo.needSigncode = response.optString("need_signcode", "");
			response.optString("need_paypasswd", "");
			userBindInfo.oidTraderno = response.optString("oid_traderno", "");
			response.optString("name_trader", "");
			userBindInfo.modPasswd = response.optString("mod_passwd", "");
			response.optString("no_idcard", "");
			response.optString("mob_bind", "");
			userBindInfo.servicePhone = response.optString("service_phone", "");
			userBindInfo.preCardAgreeNo = response
					.optString("pre_card_agreeno", "");
			// Each resultList entry becomes a BankCard in reply order, and a missing list leaves
			// cards empty. getJSONObject throws if an entry is not an object, and the catch then
			// keeps the cards parsed so far.
			JSONArray list = response.optJSONArray("resultList");
			if (list != null) {
				for (int i = 0; i < list.length(); i++) {
					BankCard bankCard = new BankCard();
					JSONObject obj = list.getJSONObject(i);
					bankCard.agreementNo = obj.optString("agreementno", "");
					bankCard.bankCode = obj.optString("bankcode", "");
					bankCard.bankName = obj.optString("bankname", "");
					bankCard.bindMob = obj.optString("bind_mob", "");
					bankCard.cardNo = obj.optString("cardno", "");
					bankCard.cardType = obj.optString("cardtype", "");
					bankCard.recentlyUsed = obj.optString("recently_used", "");
					bankCard.flagVdate = obj.optString("flag_vdate", "");
					cards.add(bankCard);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Set after the try, so the bind info carries the token and any parsed cards even if
		// parsing stopped early.
		userBindInfo.cards = cards;
		userBindInfo.token = response.optString("token", "");
		JSONObject bankList = response.optJSONObject("bank_list");
		// Saves bank_list keyed by the trader number read above; bankList is null when the reply
		// has no such object.
		BankListChecker.saveBankList(context, userBindInfo.oidTraderno,
				userBindInfo, bankList);

		JSONObject firstBindCardJson = response.optJSONObject("firstcard_bind");
		// firstcard_bind is optional; without it firstCard keeps its default.
		if (firstBindCardJson != null) {
			BankCard bankCard = new BankCard();
			bankCard.agreementNo = firstBindCardJson.optString("agreementno",
					"");
			bankCard.bankCode = firstBindCardJson.optString("bankcode", "");
			bankCard.bankName = firstBindCardJson.optString("bankname", "");
			bankCard.bindMob = firstBindCardJson.optString("bind_mob", "");
			bankCard.cardNo = firstBindCardJson.optString("cardno", "");
			bankCard.cardType = firstBindCardJson.optString("cardtype", "");
			bankCard.recentlyUsed = firstBindCardJson.optString(
					"recently_used", "");
			bankCard.flagVdate = firstBindCardJson.optString("flag_vdate", "");
			userBindInfo.firstCard = bankCard;
		}
		onPayInit(userBindInfo);
	}

}
