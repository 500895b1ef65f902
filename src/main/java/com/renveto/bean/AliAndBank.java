/*
 * Holds one stored account entry: card and bank details, the holder's name, the time it was added
 * and a numeric type.
 */
package com.renveto.bean;

public class AliAndBank {
	
	private String CardId,BankName,BankNo,BankAddr,RealName,AddTime;
	
	/**
	 * Every field here has a getter and no setter, so type reads 0 unless it is assigned from
	 * outside this class's methods.
	 */
	private int type;

	
	public String getAddTime() {
		return AddTime;
	}

	
	public String getBankAddr() {
		return BankAddr;
	}

	
	public String getBankName() {
		return BankName;
	}

	
	public String getBankNo() {
		return BankNo;
	}

	
	public String getCardId() {
		return CardId;
	}

	
	public String getRealName() {
		return RealName;
	}

	
	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		return "AliAndBank [type=" + type + ", CardId=" + CardId
				+ ", BankName=" + BankName + ", BankNo=" + BankNo
				+ ", BankAddr=" + BankAddr + ", RealName=" + RealName
				+ ", AddTime=" + AddTime + "]";
	}
	
}
