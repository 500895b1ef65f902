/*
 * Defines the shared fields of an instant-messaging JSON message, used by both outgoing requests
 * and incoming responses. ImJsonReq turns these fields into JSON with Gson, which by default uses
 * the field name as the JSON key, so renaming a field changes the key that is sent. Every value is
 * a string, even times and type codes. Two helpers parse add_time and type into numbers and return
 * a fallback instead of throwing. The fields are protected so the subclasses can set them
 * directly.
 */
package com.renveto.bean.imjson;

import java.io.Serializable;

public class ImJsonBean implements Serializable {

	protected String req_id;//消息id
	protected String add_time;//发送时间，unix时间戳
	/**
	 * The type code decides which fields matter: ImJsonReq fills message for "1", image_url for
	 * "2" and the order_ fields for "3".
	 */
	protected String type;//消息动作类型
	protected String token;
	protected String status;
	protected String message;//type =1 时 发言文本
	protected String image_url;//type =2 时 图片链接地址
	protected String order_id;
	protected String order_image;
	protected String order_sn;
	protected String order_amount;
	protected String order_status_label;
	protected String order_time;
	protected String person_type;//1为用户
	protected String person_id;//用户ID
	protected String person_image;
	protected String person_name;//发送者名字
	protected String sign;//用户签名 暂用字串abc代替
	/**
	 * page and pagesize carry the paging values for the history request built by
	 * ImJsonReq.setHistoryMessageType.
	 */
	protected String page;
	protected String pagesize;

	/**
	 * Reads add_time as seconds. "42" gives 42L, while null or text such as "abc" is caught and
	 * gives 0L.
	 */
	public Long getAddTimeLong() {
		try {
			return Long.valueOf(add_time);
		} catch (Exception e) {
			return 0L;
		}
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getMessage() {
		return message;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getOrder_image() {
		return order_image;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public String getOrder_status_label() {
		return order_status_label;
	}

	public String getOrder_time() {
		return order_time;
	}

	public String getPerson_id() {
		return person_id;
	}

	public String getPerson_image() {
		return person_image;
	}

	public String getPerson_name() {
		return person_name;
	}

	public String getPerson_type() {
		return person_type;
	}

	public String getReq_id() {
		return req_id;
	}

	public String getSign() {
		return sign;
	}

	public String getStatus() {
		return status;
	}

	public String getToken() {
		return token;
	}

	public String getType() {
		return type;
	}

	/**
	 * Gives -1 when type is null or not an integer, a value no ImJsonReq setter uses. For example,
	 * "105" gives 105.
	 */
	public int getTypeInteger() {
		try {
			return Integer.valueOf(type);
		} catch (Exception e) {
			return -1;
		}
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setOrder_image(String order_image) {
		this.order_image = order_image;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public void setOrder_status_label(String order_status_label) {
		this.order_status_label = order_status_label;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public void setPerson_id(String person_id) {
		this.person_id = person_id;
	}

	public void setPerson_image(String person_image) {
		this.person_image = person_image;
	}

	public void setPerson_name(String person_name) {
		this.person_name = person_name;
	}

	public void setPerson_type(String person_type) {
		this.person_type = person_type;
	}

	public void setReq_id(String req_id) {
		this.req_id = req_id;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setType(String type) {
		this.type = type;
	}

}
