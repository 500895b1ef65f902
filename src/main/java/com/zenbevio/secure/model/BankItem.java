package com.zenbevio.secure.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * A bank as the gateway describes it for a card number (CardNoCheck) or in the supported-bank
 * list: bankPara is its field-flag string, idTypes maps id type code to name, status "0" = open.
 */
public class BankItem implements Parcelable {
	public String bankName = "";
	public String cardType = "";
	public String bankCode = "";
	public String status = "";
	public String bankPara = "";
	public String cardNo = "";
	public String idType = "";
	public String idNo = "";
	public String acctName = "";
	public HashMap idTypes;

	public BankItem() {
	}

	protected BankItem(Parcel in) {
		bankName = in.readString();
		cardType = in.readString();
		bankCode = in.readString();
		status = in.readString();
		bankPara = in.readString();
		cardNo = in.readString();
		idType = in.readString();
		idNo = in.readString();
		acctName = in.readString();
		idTypes = (HashMap) in.readSerializable();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bankName);
		dest.writeString(cardType);
		dest.writeString(bankCode);
		dest.writeString(status);
		dest.writeString(bankPara);
		dest.writeString(cardNo);
		dest.writeString(idType);
		dest.writeString(idNo);
		dest.writeString(acctName);
		dest.writeSerializable(idTypes);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<BankItem> CREATOR = new Creator<BankItem>() {
		@Override
		public BankItem createFromParcel(Parcel in) {
			return new BankItem(in);
		}

		@Override
		public BankItem[] newArray(int size) {
			return new BankItem[size];
		}
	};
}
