package app.bank.dialog;

/** Answer of the extra card data dialog (PendingRequest). */
public interface SignStateListener {
	/** The data was given; the payment asks for its SMS code next. */
	void onSignSuccess();

	void onSignCancel();
}
