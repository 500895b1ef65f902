/*
 * Holds a bank card's fields and moves them between components as a Parcelable. The Parcel
 * constructor and writeToParcel read and write the same fields in the same order, and CREATOR lets
 * Android rebuild a card from a Parcel.
 */
package com.zenbevio.secure.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * A bank card: a bound one (agreementNo set, from PayInit) or one the user enters for a payment.
 * cardType "1" debit, "2" credit; validDate YYMM.
 */
public class BankCard implements Parcelable {
	/**
	 * Fields start as empty strings, so a card built with the no-argument constructor has no null
	 * fields until someone assigns one.
	 */
	public String agreementNo = "";
	public String bankCode = "";
	public String bankName = "";
	public String bindMob = "";
	public String cardNo = "";
	public String cardType = "";
	public String recentlyUsed = "";
	public String flagVdate = "";
	public String acctName = "";
	public String idNo = "";
	public String idType = "";
	public String cvv2 = "";
	public String validDate = "";
	public String channelFlag = "";


	public BankCard() {
	}

	/**
	 * The read order must match writeToParcel exactly; adding a field means inserting it at the
	 * same position in both.
	 */
	protected BankCard(Parcel in) {
		agreementNo = in.readString();
		bankCode = in.readString();
		bankName = in.readString();
		bindMob = in.readString();
		cardNo = in.readString();
		cardType = in.readString();
		recentlyUsed = in.readString();
		flagVdate = in.readString();
		acctName = in.readString();
		idNo = in.readString();
		idType = in.readString();
		cvv2 = in.readString();
		validDate = in.readString();
		channelFlag = in.readString();

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(agreementNo);
		dest.writeString(bankCode);
		dest.writeString(bankName);
		dest.writeString(bindMob);
		dest.writeString(cardNo);
		dest.writeString(cardType);
		dest.writeString(recentlyUsed);
		dest.writeString(flagVdate);
		dest.writeString(acctName);
		dest.writeString(idNo);
		dest.writeString(idType);
		dest.writeString(cvv2);
		dest.writeString(validDate);
		dest.writeString(channelFlag);

	}

	/**
	 * Zero: the parcel carries only strings, no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android finds this static field by name to unparcel cards and card arrays.
	 */
	public static final Creator<BankCard> CREATOR = new Creator<BankCard>() {
		@Override
		public BankCard createFromParcel(Parcel in) {
			return new BankCard(in);
		}

		@Override
		public BankCard[] newArray(int size) {
			return new BankCard[size];
		}
	};
}
