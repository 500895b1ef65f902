/*
 * After any change to the field it watches, moves focus to PaymentFragment's phone field and asks
 * the input method manager to show the soft keyboard through toggleSoftInput.
 */
package app.bank.pay;

import android.content.Context;
import android.text.Editable;
import android.view.inputmethod.InputMethodManager;

import app.bank.util.SimpleTextWatcher;

/**
 * 文本变化后切换到电话编辑框并弹出软键盘
 * 
 */
class SoftInputWatcher extends SimpleTextWatcher {

	/**
	 * 触发焦点编辑框
	 * 
	 * @param fragment
	 */
	SoftInputWatcher(PaymentFragment fragment) {
		owner = fragment;
	}

	@Override
	public void afterTextChanged(Editable s) {
		owner.focusView(owner.phoneEdit);

		((InputMethodManager) owner.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(
						0,
						InputMethodManager.RESULT_SHOWN);
	}

	final PaymentFragment owner;
}
