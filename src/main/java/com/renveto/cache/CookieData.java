package com.renveto.cache;

import com.renveto.bean.UserInfo;

public class CookieData extends UserInfo {
	private String userId;
	private String tempMd5;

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
