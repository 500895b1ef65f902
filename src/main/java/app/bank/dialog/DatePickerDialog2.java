/*
 * Shows a LoadingDialog with two NumberPickers, month then year, and returns the chosen pair to
 * the listener on OK; cancel only closes it. Starting values outside the ranges are clamped, so
 * callers may pass any int.
 */
package app.bank.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.zenbevio.secure.ui.BankCardStrings;

import java.util.Calendar;

/** The card expiry picker: month and year (this year and the next 20). */
public final class DatePickerDialog2 {
	private DatePickerDialog2() {
	}

	public static Dialog show(Context context, int year, int month, final DatePickerListener listener) {
		final LoadingDialog dialog = new LoadingDialog(context);
		dialog.setDialogTitle(BankCardStrings.hintSelectDate);
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		final NumberPicker monthPicker = new NumberPicker(context);
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		// The month is clamped into 1..12, so 0 shows 1 and 13 shows 12.
		monthPicker.setValue(Math.max(1, Math.min(12, month)));
		final NumberPicker yearPicker = new NumberPicker(context);
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		yearPicker.setMinValue(thisYear);
		yearPicker.setMaxValue(thisYear + 20);
		// The year is clamped into thisYear..thisYear+20: a past year shows thisYear, and one 30
		// years ahead shows thisYear+20.
		yearPicker.setValue(Math.max(thisYear, Math.min(thisYear + 20, year)));
		row.addView(monthPicker);
		row.addView(yearPicker);
		dialog.setContent(row);
		dialog.addButton(BankCardStrings.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, false);
		dialog.addButton(BankCardStrings.ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Arguments go year first and month second, matching onDateSet(year, month),
				// although the pickers show month first.
				listener.onDateSet(yearPicker.getValue(), monthPicker.getValue());
			}
		}, true);
		dialog.show();
		return dialog;
	}
}
