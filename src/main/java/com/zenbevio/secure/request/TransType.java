/*
 * Maps each gateway transaction to its request code, and back again through ofCode.
 */
package com.zenbevio.secure.request;

/** The gateway's transactions; the code goes out as the request's "transcode". */
public enum TransType {
	TRANS_PAYSDK_INIT("2001"),
	TRANS_CARDNO_CHECK("2002"),
	TRANS_BANKCARD_PAY("2003"),
	TRANS_AGREEMENT_PAY("2004"),
	TRANS_BANKCARD_REMOVE("2005"),
	TRANS_CARDAUTHSIGN_INIT("2006"),
	TRANS_CARDAUTHSIGN("2007"),
	TRANS_VERIFY_IDCARD("2008"),
	TRANS_SIGNSPASSWD_SET("2009"),
	TRANS_SIGNSPASSWD_VERIFY("2010"),
	TRANS_VERIFYCODE_SEND("2011"),
	TRANS_VERIFYCODE_CONFIRM("2012"),
	TRANS_ORDER_QUERY("2013");

	public final String code;

	TransType(String code) {
		this.code = code;
	}

	/**
	 * Scans every constant in turn. For example, "2013" gives TRANS_ORDER_QUERY, while an unknown
	 * code such as "9999", or null, gives null.
	 */
	public static TransType ofCode(String code) {
		for (TransType t : values()) {
			if (t.code.equals(code)) {
				return t;
			}
		}
		return null;
	}
}
