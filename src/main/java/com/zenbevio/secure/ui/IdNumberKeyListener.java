package com.zenbevio.secure.ui;

import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.View;

/** Key filter of a form input: digits and X, for an id number. */
class IdNumberKeyListener extends NumberKeyListener {
	final View owner;

	IdNumberKeyListener(View owner) {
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
