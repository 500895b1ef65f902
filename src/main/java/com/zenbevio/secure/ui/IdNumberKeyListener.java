package com.zenbevio.secure.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/** Key filter of a InputFormView input: digits and X, for an id number. */
class IdNumberKeyListener extends NumberKeyListener {
	final InputFormView owner;

	IdNumberKeyListener(InputFormView owner) {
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
