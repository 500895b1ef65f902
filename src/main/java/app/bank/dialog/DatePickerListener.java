package app.bank.dialog;

/** The expiry chosen in DatePickerDialog2 (month 1..12). */
public interface DatePickerListener {
	void onDateSet(int year, int month);
}
