package com.zenbevio.secure.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/** Key filter of a CardInputView input: digits and X, for the last characters of an id number. */
class CardNumberKeyListener extends NumberKeyListener {
	final CardInputView owner;

	CardNumberKeyListener(CardInputView owner) {
		this.owner = owner;
	}

	@Override
	protected char[] getAcceptedChars() {
		return "0123456789Xx".toCharArray();
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_TEXT;
	}
}
