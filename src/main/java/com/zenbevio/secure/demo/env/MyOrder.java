/*
 * Holds the order fields of a bank-card payment as Gson fills them from the shop server's order
 * data. Every field is a String and maps one-to-one to a JSON key; the accessors read and write
 * the fields without checks or conversion.
 */
package com.zenbevio.secure.demo.env;

/**
 * The order data the shop server returns for a bank-card payment (its "Data" object, read with
 * Gson). {@code sign} is the server's signature of the order; {@code risk_item} is read separately as a JSON
 * object ({@link RiskItem}).
 */
public class MyOrder {
	/**
	 * Gson matches these field names to the JSON keys, so the underscore names must stay exactly
	 * as the server writes them; a key the server omits leaves its field null.
	 */
	private String oid_partner;
	private String sign_type;
	private String busi_partner;
	private String no_order;
	private String name_goods;
	private String dt_order;
	/**
	 * The amount is kept as text, not as a number, so its format is whatever the server sent.
	 */
	private String money_order;
	private String notify_url;
	private String user_id;
	private String force_bank;
	private String id_type;
	private String id_no;
	private String acct_name;
	private String card_no;
	private String no_agree;
	/**
	 * The server's signature travels with the other fields unchanged; this class neither computes
	 * nor checks it.
	 */
	private String sign;

	/**
	 * Plain accessors; a getter returns null for any key the server did not send.
	 */
	public String getOid_partner() {
		return oid_partner;
	}

	public void setOid_partner(String oid_partner) {
		this.oid_partner = oid_partner;
	}

	public String getSign_type() {
		return sign_type;
	}

	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}

	public String getBusi_partner() {
		return busi_partner;
	}

	public void setBusi_partner(String busi_partner) {
		this.busi_partner = busi_partner;
	}

	public String getNo_order() {
		return no_order;
	}

	public void setNo_order(String no_order) {
		this.no_order = no_order;
	}

	public String getName_goods() {
		return name_goods;
	}

	public void setName_goods(String name_goods) {
		this.name_goods = name_goods;
	}

	public String getDt_order() {
		return dt_order;
	}

	public void setDt_order(String dt_order) {
		this.dt_order = dt_order;
	}

	public String getMoney_order() {
		return money_order;
	}

	public void setMoney_order(String money_order) {
		this.money_order = money_order;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getForce_bank() {
		return force_bank;
	}

	public void setForce_bank(String force_bank) {
		this.force_bank = force_bank;
	}

	public String getId_type() {
		return id_type;
	}

	public void setId_type(String id_type) {
		this.id_type = id_type;
	}

	public String getId_no() {
		return id_no;
	}

	public void setId_no(String id_no) {
		this.id_no = id_no;
	}

	public String getAcct_name() {
		return acct_name;
	}

	public void setAcct_name(String acct_name) {
		this.acct_name = acct_name;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getNo_agree() {
		return no_agree;
	}

	public void setNo_agree(String no_agree) {
		this.no_agree = no_agree;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
