package com.zenbevio.secure.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;

/** Key filter of a form input: digits and spaces, for a phone number. */
class PhoneNumberKeyListener extends NumberKeyListener {
	final View owner;

	PhoneNumberKeyListener(View owner) {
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
