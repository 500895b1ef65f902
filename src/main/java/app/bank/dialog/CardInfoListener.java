package app.bank.dialog;

/** The id type chosen in BankListDialog2: {code, name}. */
public interface CardInfoListener {
	void onCardInfo(String[] info);
}
