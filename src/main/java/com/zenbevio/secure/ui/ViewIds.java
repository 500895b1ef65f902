/*
 * Holds the integer ids that the code-built screens assign with setId and that other code uses to
 * find those views again. The fields are public static and not final, so each value is read when a
 * view is built; changing one before building changes the id that screen gets, and any lookup must
 * read the same field. An id only needs to be unique within one screen: buttonNextId is set on
 * both CardInputView's and SmsCodeView2's next-step button.
 */
package com.zenbevio.secure.ui;

public final class ViewIds {
	public static int buttonNextId = 100124;
	public static int viewId101403 = 101403;
	public static int viewId100125 = 100125;
	public static int viewId101500 = 101500;
	public static int viewId100126 = 100126;
	public static int viewId101600 = 101600;
	public static int viewId100127 = 100127;
	public static int viewId101601 = 101601;
	public static int viewId100128 = 100128;
	public static int viewId101602 = 101602; 
	public static int viewId100129 = 100129; 
	public static int viewId101603 = 101603; 
	public static int viewId100130 = 100130;
	public static int viewId101604 = 101604; 
	public static int viewId100131 = 100131; 
	public static int viewId101605 = 101605; 
	public static int viewId100132 = 100132; 
	public static int viewId101606 = 101606; 
	public static int viewId100133 = 100133;
	public static int viewId101607 = 101607; 
	public static int viewId100134 = 100134; 
	public static int viewId101700 = 101700; 
	public static int viewId100135 = 100135;
	public static int viewId101701 = 101701; 
	public static int viewId100136 = 100136; 
	public static int viewId100200 = 100200;
	/**
	 * These six ids tag the pieces of PayResultView, from the detail text through to the failure
	 * message.
	 */
	public static int failureDetailTextId = 100300;
	public static int payAgainButtonId = 100301;
	public static int backButtonId = 100302;
	public static int supportRowId = 100303;
	/**
	 * PayResultView also uses this id as the RIGHT_OF anchor for its support button, so the icon
	 * and that rule both read this one field.
	 */
	public static int resultIconId = 100304;
	public static int failureTextId = 100305;
	/**
	 * Set on SmsCodeView2's tip line.
	 */
	public static int bankTipTextId = 100400;
	public static int viewId100501 = 100501;
	/**
	 * These four tag the children of LockPatternPage, in top-to-bottom order.
	 */
	public static int lockIndicatorId = 100601;
	public static int lockTipFirstId = 100602;
	public static int lockPatternViewId = 100603;
	public static int lockTipSecondId = 100604;
	public static int viewId100000 = 100000;
	/**
	 * cardLabelId and cardEditTextId tag CardInputView's label and its four-character field.
	 */
	public static int cardLabelId = 100701;
	public static int viewId100001 = 100001; 
	public static int cardEditTextId = 100702; 
	public static int viewId100002 = 100002;
	public static int viewId100800 = 100800; 
	public static int viewId100101 = 100101; 
	public static int viewId100801 = 100801; 
	public static int viewId100102 = 100102;
	public static int viewId100802 = 100802; 
	public static int viewId100103 = 100103; 
	public static int viewId100803 = 100803; 
	public static int viewId100104 = 100104;
	public static int viewId100900 = 100900; 
	public static int viewId100105 = 100105; 
	public static int viewId101000 = 101000; 
	public static int viewId100106 = 100106;
	public static int viewId101001 = 101001; 
	public static int viewId100107 = 100107; 
	/**
	 * Set on BankSelectView's title text.
	 */
	public static int titleTextId = 101002;
	public static int viewId100108 = 100108; 
	public static int viewId101003 = 101003;
	public static int viewId100109 = 100109;
	public static int viewId101004 = 101004; 
	public static int viewId100110 = 100110; 
	public static int viewId101100 = 101100; 
	public static int viewId100111 = 100111;
	public static int viewId101101 = 101101; 
	public static int viewId100112 = 100112; 
	public static int viewId101102 = 101102; 
	public static int viewId100113 = 100113; 
	/**
	 * Set on BankSelectView's list, the handle other code needs in order to reach that list.
	 */
	public static int bankListViewId = 101103; 
	public static int viewId100114 = 100114; 
	public static int viewId101200 = 101200; 
	public static int viewId100115 = 100115; 
	public static int viewId101201 = 101201; 
	public static int viewId100116 = 100116; 
	public static int viewId101202 = 101202; 
	public static int viewId100117 = 100117; 
	public static int viewId101203 = 101203; 
	public static int viewId100118 = 100118; 
	public static int viewId101204 = 101204; 
	public static int viewId100119 = 100119; 
	public static int viewId101205 = 101205; 
	public static int viewId100120 = 100120; 
	public static int viewId101300 = 101300; 
	/**
	 * smsEditTextId and smsButtonId tag SmsCodeView2's input field and get-code button.
	 */
	public static int smsEditTextId = 100121; 
	public static int viewId101400 = 101400; 
	public static int viewId100122 = 100122;
	public static int viewId101401 = 101401; 
	public static int smsButtonId = 100123; 
	public static int viewId101402 = 101402; 
	/** Ids of PayFailurePage's optional tip button and bank notice; PayResultView builds neither. */
	public static int tipButtonId = 100306;
	public static int cmbcViewId = 100307;
}
