package com.zenbevio.secure.model;

import java.util.Map;

/** The answer of a card authorisation sign init (CardAuthInit). */
public class CardAuthResult {
	public String retCode = "";
	public String retMsg = "";
	public String transCode = "";
	public String token = "";
	public String oidUserno = "";
	public String nameTrader = "";
	public String bankPara = "";
	public String bankCode = "";
	public String bankName = "";
	public String cardType = "";
	public String cardLength = "";
	public String bankMemo = "";
	public String servicePhone = "";
	/** Id type code to name. */
	public Map idTypes;
}
