/*
 * Read-only record of one withdrawal request: the request date, admin note, bank name and card
 * number, amount, cardholder name, status code and status label, all kept as strings. No setters
 * exist, so only reflection can assign the fields.
 */
package com.renveto.bean;

public class WithdrawLog {
	private String AdddTime;//申请日期
	private String AdminNote;//备注
	private String BankName;//银行名称
	private String BankNo;//银行卡号
	private String Money;//提现金额
	private String RealName;//持卡人姓名
	private String Status;//提现状态
	private String StatusLabel;//状态描述

	public String getAdddTime() {
		return AdddTime;
	}

	public String getAdminNote() {
		return AdminNote;
	}

	public String getBankName() {
		return BankName;
	}

	public String getBankNo() {
		return BankNo;
	}

	public String getMoney() {
		return Money;
	}

	public String getRealName() {
		return RealName;
	}

	public String getStatus() {
		return Status;
	}

	public String getStatusLabel() {
		return StatusLabel;
	}

	@Override
	public String toString() {
		// Lists Money first rather than in field order, but covers all eight fields.
		return "WithdrawLog [Money=" + Money + ", AdddTime=" + AdddTime + ", AdminNote=" + AdminNote + ", BankName=" + BankName
				+ ", BankNo=" + BankNo + ", RealName=" + RealName + ", Status=" + Status + ", StatusLabel=" + StatusLabel + "]";
	}

}
