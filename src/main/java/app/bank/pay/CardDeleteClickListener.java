/*
 * Confirm button of the unbind dialog: starts removal of the stored card on the list page, then
 * closes the page's pendingRequest dialog.
 */
package app.bank.pay;

import android.view.View;

import com.zenbevio.secure.model.BankCard;

import app.bank.util.StringUtils;

/**
 * 删除卡监听者
 */
class CardDeleteClickListener implements View.OnClickListener {

	/**
	 * 初始化
	 * 
	 * @param listPage
	 *            卡列表页
	 * @param card
	 *            银行卡
	 */
	CardDeleteClickListener(BankCardListPage listPage, BankCard card) {
		owner = listPage;
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		owner.removeCard(this.card);
		StringUtils.dismissDialog(owner.pendingRequest);
	}

	private final BankCard card;
	final BankCardListPage owner;
}
