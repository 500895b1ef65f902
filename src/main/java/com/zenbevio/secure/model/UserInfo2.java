package com.zenbevio.secure.model;

import org.json.JSONObject;

/**
 * One payment's order and SDK settings, read from the order JSON the merchant app hands to the
 * launcher ({@link com.zenbevio.pay.utils.CardPayLauncher}).
 */
public class UserInfo2 {
	/** The order JSON as given (sent to the gateway by RequestBuilder.createParams). */
	public JSONObject order = new JSONObject();
	/** oid_partner: the merchant. */
	public String partnerId = "";
	/** user_id: the merchant's user. */
	public String userId = "";
	/** name_goods: shown at the top of the pay page. */
	public String userName = "";
	/** money_order: the amount in yuan. */
	public String amount = "";
	/** no_agree: the bound card (agreement number) to pay with. */
	public String preferredCardId;
	/** card_no: a card number the merchant fixes. */
	public String cardNo = "";
	/** id_no / acct_name: the cardholder the merchant knows. */
	public String idNo = "";
	public String acctName = "";
	public String idType = "0";
	/** "1": id and name are verified and are not edited. */
	public String verifiedFlag = "0";
	/** flag_pay_product: "0" quick pay, "1" authenticated pay, "2" pre-authorisation. */
	public String flagPayProduct = "0";
	/** Sign flow only: "0" the card is known (quick sign), anything else the user enters it. */
	public String signType = "";
	/** true: a card-authorisation sign session (CardAuthInit) rather than a payment. */
	public boolean needUserInfo = false;
	/** true: the gateway's test setting. */
	public boolean testMode = false;
	/** Extra fields sent with the session's first request. */
	public JSONObject extraParams = new JSONObject();
	/** Key of the bank list cache. */
	public String bankTag = "";
}
