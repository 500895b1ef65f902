/*
 * Pairs a display name with a position code, with plain getters and setters.
 */
package com.renveto.bean;

import java.io.Serializable;

public class AdCat implements Serializable {
	/*
	 * "PositionName": "首页-顶部广告", "PositionCode": "App_index_top"
	 */
	public String PositionName, PositionCode;

	public String getPositionCode() {
		return PositionCode;
	}

	public String getPositionName() {
		return PositionName;
	}

	public void setPositionCode(String positionCode) {
		this.PositionCode = positionCode;
	}

	public void setPositionName(String positionName) {
		this.PositionName = positionName;
	}

	/**
	 * Prints both fields in quotes and shows an unset field as the text null.
	 */
	@Override
	public String toString() {
		return "AdCat{" +
				"PositionName='" + PositionName + '\'' +
				", PositionCode='" + PositionCode + '\'' +
				'}';
	}
}
