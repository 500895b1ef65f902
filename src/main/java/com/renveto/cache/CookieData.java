/*
 * Session record that CookieStore stores as JSON: UserInfo fields plus user id, tempMd5, and
 * Token, Key and Alias, which have no setters and are filled only by Gson. CookieStore treats a
 * non-empty tempMd5 as logged in.
 */
package com.renveto.cache;

import com.renveto.bean.UserInfo;

public class CookieData extends UserInfo {
	private String userId;
	private String tempMd5;
	private String Token;// 客服登录用的token
	private String Key;
	private String Alias;// 推送别名

	public String getToken() {
		return Token;
	}

	public String getKey() {
		return Key;
	}

	public String getAlias() {
		return Alias;
	}

	public String getTempMd5() {
		return tempMd5;
	}

	public void setTempMd5(String tempMd5) {
		this.tempMd5 = tempMd5;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "Cookies{" +
				"userid='" + userId + '\'' +
				", tempmd5='" + tempMd5 + '\'' +
				'}';
	}
}
