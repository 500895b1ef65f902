package com.zenbevio.pay.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.model.UserInfo2;

import org.json.JSONObject;

import app.bank.util.SessionManager;

/**
 * Launcher of the card-pay SDK: starts a payment of an order and reports its result to the
 * merchant's Handler as message {@code what} carrying the result JSON text (ret_code, ret_msg,
 * result_pay, ...).
 */
public class CardPayLauncher {

	/**
	 * Starts paying the order (the JSON text of a signed {@link PayOrder}, see {@link PayOrderHelper#toJson}).
	 * testMode selects the gateway's test setting. Returns false when the order text is no JSON
	 * object.
	 */
	public boolean pay(String orderJson, Handler handler, int what, Activity activity, boolean testMode) {
		JSONObject order;
		try {
			order = new JSONObject(orderJson);
		} catch (Exception e) {
			return false;
		}
		UserInfo2 info = new UserInfo2();
		info.order = order;
		info.partnerId = order.optString("oid_partner", "");
		info.userId = order.optString("user_id", "");
		info.userName = order.optString("name_goods", "");
		info.amount = order.optString("money_order", "");
		info.preferredCardId = order.optString("no_agree", "").length() > 0 ? order.optString("no_agree") : null;
		info.cardNo = order.optString("card_no", "");
		info.idNo = order.optString("id_no", "");
		info.acctName = order.optString("acct_name", "");
		info.idType = order.optString("id_type", "0");
		info.flagPayProduct = order.optString("flag_pay_product", "0");
		info.bankTag = info.partnerId;
		info.testMode = testMode;
		PayContext session = new PayContext(info, handler, what);
		String key = SessionManager.put(session);
		Intent intent = new Intent(activity, BaseActivity.class);
		intent.putExtra(BaseActivity.EXTRA_PROXY, "PayEntry");
		intent.putExtra(BaseActivity.EXTRA_SESSION, key);
		activity.startActivity(intent);
		return true;
	}
}
