package com.zenbevio.secure.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the gateway knows about the paying user (PayInit's answer): bound cards, session token,
 * supported banks and per-bank field flags.
 */
public class UserBindInfo {
	public String userLogin = "";
	public String oidUserno = "";
	public String needSigncode = "";
	public String oidTraderno = "";
	public String modPasswd = "";
	public String servicePhone = "";
	/** The card to use when the order names none. */
	public String preCardAgreeNo = "";
	/** The session token; every answer may replace it. */
	public String token = "";
	public List<BankCard> cards = new ArrayList<BankCard>();
	public BankCard firstCard;
	/** "1"/"4": a bound card may pay ("1" quick, "4" card pay), "2"/"5" other flows. */
	public String bindType = "1";
	/** "true": the order is only queried. */
	public String queryOnly = "";
	public String userId = "";
	/** Supported banks, by card type. */
	public List<BankItem> debitBanks = new ArrayList<BankItem>();
	public List<BankItem> creditBanks = new ArrayList<BankItem>();
	/** Field flags (bank_para) keyed by bank code + card type. */
	public Map fieldFlags = new HashMap();
	/** add_pay_para answers keyed by bank code + card type. */
	public Map<String, String> addPayParams;
}
