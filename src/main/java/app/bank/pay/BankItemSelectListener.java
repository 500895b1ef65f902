/*
 * Passes the bank picked in a bank selection dialog to the card bind fragment's showBankItem,
 * always with 2 as the second argument.
 */
package app.bank.pay;

import com.zenbevio.secure.model.BankItem;

import app.bank.dialog.BankSelectListener;

/**
 * 选择银行Item
 * 
 */
class BankItemSelectListener implements BankSelectListener {

	BankItemSelectListener(CardBindFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onBankSelected(BankItem bankInfo) {
		owner.showBankItem(bankInfo, 2);
	}

	/**
	 * 卡绑定
	 */
	final CardBindFragment owner;
}
