package com.zenbevio.secure.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/** Key filter of a CardInfoFormView input: digits and X, for an id number. */
class CardFieldKeyListener extends NumberKeyListener {
	final CardInfoFormView owner;

	CardFieldKeyListener(CardInfoFormView owner) {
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
