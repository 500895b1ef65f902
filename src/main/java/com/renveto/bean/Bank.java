/*
 * Holds a bank's id and name.
 */
package com.renveto.bean;

public class Bank {
	private String BankName,BankId;

	
	public String getBankId() {
		return BankId;
	}

	
	public String getBankname() {
		return BankName;
	}

	public void setBankname(String bankname) {
		this.BankName = bankname;
	}

	/**
	 * Writes BankId, the field that getBankId returns.
	 */
	public void setBid(String bid) {
		this.BankId = bid;
	}

	
	@Override
	public String toString() {
		// Labels the values bid and bankname rather than using their field names.
		return "Bank [bid=" + BankId + ", bankname=" + BankName + "]";
	}
	
}
