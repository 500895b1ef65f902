/*
 * Writes the expiry month and year chosen in a date picker into PaymentFragment's expiryView,
 * replacing a choice earlier than the month held by the fragment's calendar with that month.
 */
package app.bank.pay;

import java.util.Calendar;
import java.util.Locale;

import app.bank.dialog.DatePickerListener;

import com.zenbevio.secure.ui.BankCardStrings;

/**
 * 到期日监听者
 * 
 */
class ExpiryDateListener implements DatePickerListener {
	/**
	 * 到期日监听
	 * 
	 */
	ExpiryDateListener(PaymentFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onDateSet(int year, int month) {
		// strYear holds the zero-padded month and strMonth the year, so month 7 gives "07".
		String strYear = month < 10 ? "0" + month : month + "";
		String strMonth = year + "";
		String strNowMonth = (owner.calendar.get(Calendar.MONTH) + 1) < 10
				?
				"0" + (owner.calendar.get(Calendar.MONTH) + 1)
				:
				(owner.calendar.get(Calendar.MONTH) + 1) + "";
		String val = owner.calendar.get(Calendar.YEAR) + strNowMonth;

		// Year followed by the two-digit month compares as an integer, so months order correctly
		// across years; Calendar.MONTH is zero-based, hence the +1 above.
		if (Integer.parseInt(strMonth + strYear) < Integer.parseInt(val)) {
			owner.expiryView.setText(String.format(Locale.getDefault(),
					BankCardStrings.expiryFormat, strNowMonth,
					owner.calendar.get(Calendar.YEAR)));
		} else {
			owner.expiryView.setText(String.format(Locale.getDefault(),
					BankCardStrings.expiryFormat, strYear, strMonth));
		}
	}

	final PaymentFragment owner;
}
