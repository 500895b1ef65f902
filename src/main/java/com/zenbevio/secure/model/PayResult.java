package com.zenbevio.secure.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A payment's result as the merchant receives it: a JSON object with ret_code, ret_msg and, for a
 * payment the gateway answered, result_pay and the order fields. Built from JSON text, which may be
 * written with single quotes.
 */
public class PayResult implements Parcelable {
	private final String json;

	public PayResult(String json) {
		String text = json;
		try {
			text = new JSONObject(json).toString();
		} catch (JSONException | NullPointerException e) {
			text = "{}";
		}
		this.json = text;
	}

	protected PayResult(Parcel in) {
		json = in.readString();
	}

	public JSONObject toJson() {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	public String getRetCode() {
		return toJson().optString("ret_code", "");
	}

	public String getRetMsg() {
		return toJson().optString("ret_msg", "");
	}

	@Override
	public String toString() {
		return json;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(json);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<PayResult> CREATOR = new Creator<PayResult>() {
		@Override
		public PayResult createFromParcel(Parcel in) {
			return new PayResult(in);
		}

		@Override
		public PayResult[] newArray(int size) {
			return new PayResult[size];
		}
	};
}
