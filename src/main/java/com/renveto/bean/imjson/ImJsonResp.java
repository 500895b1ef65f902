/*
 * An incoming IM message that adds an unread count and a nested list of messages of the same type.
 * getList never returns null, and getUnreadNum returns 0 when unread_num does not parse.
 */
package com.renveto.bean.imjson;

import java.util.ArrayList;

public class ImJsonResp extends ImJsonBean {

	private String unread_num;//未读消息条数
	private ArrayList<ImJsonResp> list;

	public ArrayList<ImJsonResp> getList() {
		if (list == null) {
			list = new ArrayList<>();
		}
		return list;
	}

	public int getUnreadNum() {
		try {
			return Integer.valueOf(unread_num);
		} catch (Exception e) {
			return 0;
		}
	}

}
