package com.zenbevio.secure.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/** Key filter of a InputFormView2 input: digits and spaces, for a phone number. */
class MobileKeyListener extends NumberKeyListener {
	final InputFormView2 owner;

	MobileKeyListener(InputFormView2 owner) {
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
