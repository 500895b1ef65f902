package com.zenbevio.secure.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/** Key filter of a InputFormView input: digits and spaces, for a phone number. */
class PhoneNumberKeyListener extends NumberKeyListener {
	final InputFormView owner;

	PhoneNumberKeyListener(InputFormView owner) {
		this.owner = owner;
	}

	@Override
	protected char[] getAcceptedChars() {
		return "0123456789 ".toCharArray();
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_PHONE;
	}
}
