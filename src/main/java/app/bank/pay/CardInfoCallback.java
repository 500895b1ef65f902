/*
 * Stores info[0] as the card bind fragment's channelFlag and shows info[1] in its tip text; the
 * array needs at least two entries.
 */
package app.bank.pay;

import app.bank.dialog.CardInfoListener;

/**
 * 卡信息回调
 * 
 */
class CardInfoCallback implements CardInfoListener {

	/**
	 * 默认构造函数
	 * 
	 * @param fragment
	 */
	CardInfoCallback(CardBindFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onCardInfo(String[] info) {
		owner.channelFlag = info[0];
		owner.tipText.setText(info[1]);
	}

	final CardBindFragment owner;
}
