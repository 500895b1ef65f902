/*
 * Writes the picked expiry month and year into the fragment's expiry field, formatted by
 * expiryFormat as month then year. A pick earlier than the fragment calendar's current month is
 * replaced with that current month.
 */
package app.bank.pay;

import java.util.Calendar;
import java.util.Locale;

import app.bank.dialog.DatePickerListener;

class ExpiryDateListener3 implements DatePickerListener {
	final BankCardFragment activity;

	ExpiryDateListener3(BankCardFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(int year, int month) {
		// month is treated as 1-based, like Calendar.MONTH + 1 below, and is zero-padded so 3
		// becomes "03".
		String selMonth = (month <10) ? "0"+month : "" + month;
		String selYear = "" + year;

		String currentMonth = null;
		if (activity.calendar.get(Calendar.MONTH) + 1 < 10) {
			currentMonth = "0" + (activity.calendar.get(Calendar.MONTH) + 1);
		} else {
			currentMonth = "" + (activity.calendar.get(Calendar.MONTH) + 1);
		}
		// Padding keeps year plus month a six-digit yyyymm number, so the numeric comparison below
		// orders months correctly; an unpadded month 3 would give only five digits.
		String currentDate = activity.calendar.get(Calendar.YEAR)+currentMonth;

		String selDate = selYear+selMonth;

		// a date before the current month is replaced by the current month
		if (Integer.parseInt(selDate) < Integer
				.parseInt(currentDate)) {
			// Shows the calendar's current month and year instead of the earlier pick.
			activity.expiryDateText.setText(String.format(
					Locale.getDefault(),
					com.zenbevio.secure.ui.BankCardStrings.expiryFormat,
					currentMonth,
					activity.calendar
							.get(Calendar.YEAR)));
		} else {
			activity.expiryDateText.setText(String.format(
					Locale.getDefault(), com.zenbevio.secure.ui.BankCardStrings.expiryFormat,
					selMonth, selYear));
		}
	}
}
