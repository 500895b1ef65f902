/*
 * Read-only record of a balance change: four string fields with getters, and a toString that
 * prints all four. There are no setters, so nothing in the class assigns the fields.
 */
package com.renveto.bean;

public class MyMoney {
    /**
     * Amounts are strings, so callers must parse them before doing arithmetic.
     */
    private String UserMoney;
    private String FrozenMoney;
    private String ChangeDesc;
    private String ChangeTime;
    public String getChangeDesc() {
        return ChangeDesc;
    }
    public String getChangeTime() {
        return ChangeTime;
    }
    public String getFrozenMoney() {
        return FrozenMoney;
    }
    public String getUserMoney() {
        return UserMoney;
    }
	@Override
	public String toString() {
		return "MyMoney [UserMoney=" + UserMoney + ", FrozenMoney="
				+ FrozenMoney + ", ChangeDesc=" + ChangeDesc + ", ChangeTime="
				+ ChangeTime + "]";
	}
}
