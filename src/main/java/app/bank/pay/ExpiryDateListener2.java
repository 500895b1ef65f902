/*
 * Formats the month and year picked in the dialog into the fragment's expiry text. A pick earlier
 * than the current month is replaced by the current month and year.
 */
package app.bank.pay;

import java.util.Calendar;
import java.util.Locale;

import app.bank.dialog.DatePickerListener;
import com.zenbevio.secure.ui.BankCardStrings;

class ExpiryDateListener2 implements DatePickerListener {
    final CardBindFragment host;

    ExpiryDateListener2(CardBindFragment fragment) {
        host = fragment;
    }

    @Override
    public void onDateSet(int chosenYear, int chosenMonth) {

        String monthString = (chosenMonth < 10 ? "0" : "") + chosenMonth;
        String yearString = "" + chosenYear;

        // Calendar.MONTH is zero-based, so 1 is added to make it comparable with the 1-based
        // chosenMonth. It is zero-padded the same way.
        String curMonth = (host.calendar.get(Calendar.MONTH) + 1 < 10 ? "0" : "")
                + (host.calendar.get(Calendar.MONTH) + 1);
        String curYear = "" + host.calendar.get(Calendar.YEAR);

        // Joining the year with a two-digit month gives a number that sorts in calendar order. For
        // example, month 7 becomes "07", and a later year always yields a larger number than any
        // month of an earlier year.
        int time = Integer.parseInt(yearString + monthString);
        int currentTime = Integer.parseInt(curYear + curMonth);

        if (time < currentTime) {
            host.expiryDateText.setText(String.format(Locale.getDefault(), BankCardStrings.expiryFormat,
                    curMonth, host.calendar.get(Calendar.YEAR)));
        } else {
            host.expiryDateText.setText(String.format(Locale.getDefault(), BankCardStrings.expiryFormat,
                    monthString, yearString));
        }
    }
}
