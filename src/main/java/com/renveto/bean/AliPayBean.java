/*
 * Holds the Alipay order fields as private strings. Each has a getter and a setter named after it,
 * and no method checks or converts a value.
 */
package com.renveto.bean;

/**
 * The Alipay order fields that order_pay / recharge return under "Data" (legacy
 * mobile.securitypay.pay). sign2, when present, is the key BasePayActivity signs the order string
 * with.
 */
public class AliPayBean {
	private String partner;
	private String seller_id;
	private String out_trade_no;
	private String subject;
	private String body;
	private String total_fee;
	private String notify_url;
	private String sign2;

	public String getPartner() { return partner; }
	public void setPartner(String partner) { this.partner = partner; }
	public String getSeller_id() { return seller_id; }
	public void setSeller_id(String seller_id) { this.seller_id = seller_id; }
	public String getOut_trade_no() { return out_trade_no; }
	public void setOut_trade_no(String out_trade_no) { this.out_trade_no = out_trade_no; }
	public String getSubject() { return subject; }
	public void setSubject(String subject) { this.subject = subject; }
	public String getBody() { return body; }
	public void setBody(String body) { this.body = body; }
	public String getTotal_fee() { return total_fee; }
	public void setTotal_fee(String total_fee) { this.total_fee = total_fee; }
	public String getNotify_url() { return notify_url; }
	public void setNotify_url(String notify_url) { this.notify_url = notify_url; }
	public String getSign2() { return sign2; }
	public void setSign2(String sign2) { this.sign2 = sign2; }
}
