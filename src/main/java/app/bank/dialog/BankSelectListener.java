package app.bank.dialog;

import com.zenbevio.secure.model.BankItem;

/** The bank chosen in BankListDialog. */
public interface BankSelectListener {
	void onBankSelected(BankItem item);
}
