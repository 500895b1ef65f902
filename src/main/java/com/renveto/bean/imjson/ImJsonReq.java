/*
 * Builds outgoing IM messages. The constructor stamps a random request ID, the current time in
 * seconds and the logged-in sender from CookieStore. One set…Type method then picks the message
 * kind and fills its fields, and getSendJson turns the object into JSON with Gson. Each setter
 * returns this, e.g. new ImJsonReq().setTextMessage("hi").getSendJson().
 */
package com.renveto.bean.imjson;

import com.google.gson.Gson;
import com.renveto.bean.MessageListOrder;
import com.renveto.cache.CookieStore;

import java.util.UUID;

public class ImJsonReq extends ImJsonBean {

	public ImJsonReq() {
		// Uses the low 64 bits of a random UUID as a signed decimal string, so the ID can be
		// negative.
		req_id = String.valueOf(UUID.randomUUID().getLeastSignificantBits());
		add_time = String.valueOf(System.currentTimeMillis() / 1000);
		person_type = "1";
		person_id = CookieStore.getCookies().getUserId();
		person_image = CookieStore.getCookies().getUserImg();
		person_name = CookieStore.getCookies().getNickName();
		sign = "abc";
	}

	public String getSendJson() {
		return new Gson().toJson(this);
	}

	public ImJsonReq setHeartBeatType() {
		// Gson leaves null fields out by default, so clearing the ID, time and sender fields drops
		// them from the heartbeat JSON. The sign set in the constructor is still sent.
		type = "150";
		req_id = null;
		add_time = null;
		person_type = null;
		person_id = null;
		person_image = null;
		person_name = null;
		return this;
	}

	public ImJsonReq setHistoryMessageType(int page) {
		type = "105";
		this.page = page + "";
		this.pagesize = "10";
		return this;
	}

	public ImJsonReq setImageMessageType(String uri) {
		type = "2";
		image_url = uri;
		return this;
	}

	public ImJsonReq setLoginMessageType() {
		type = "101";
		token = CookieStore.getCookies().getToken();//用户登录后的token
		return this;
	}

	public ImJsonReq setOrderMessageType(MessageListOrder order) {
		type = "3";
		order_id = order.getOrderId();
		order_image = order.getLogo();//订单logo
		order_sn = order.getOrderSn();//订单编号
		order_amount = order.getOrderAmount();//订单总金额
		order_time = order.getOrderTime();//下单时间
		order_status_label = order.getOrderLabel();//订单状态描述
		return this;
	}

	public ImJsonReq setTextMessage(String msg) {
		type = "1";
		message = msg;
		return this;
	}

}
