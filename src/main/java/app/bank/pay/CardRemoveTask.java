/*
 * Unbind request for one card from the card list page; on success it removes that card from the
 * page's cardList and redraws the list.
 */
package app.bank.pay;

import android.content.Context;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;
import com.zenbevio.secure.request.BankCardRemove;

import org.json.JSONObject;

import java.util.List;

/**
 * 卡解绑返回处理程序
 * 
 */
class CardRemoveTask extends BankCardRemove {
	/**
	 * 构造函数
	 * 
	 * @param listPage
	 *            卡列表页
	 * @param context
	 *            上下文
	 * @param paymentInfo
	 *            支付内容
	 * @param caption
	 *            标签
	 * @param card
	 *            银行卡
	 */
	CardRemoveTask(BankCardListPage listPage, Context context,
			PayContext paymentInfo, String caption, BankCard card) {
		super(context, paymentInfo, caption);
		owner = listPage;
		this.channel = card;
	}

	@Override
	public void onSuccess(JSONObject entry) {
		// Nothing to update if the page never loaded its bind info.
		if (owner.cardList == null || owner.cardList.cards == null)
			return;

		List<BankCard> binds = owner.cardList.cards;
		// Matches by agreement number and removes only the first match, returning at once so the
		// loop never continues over the shifted list; no match leaves the list as is.
		for (int index = 0; index < binds.size(); ++index) {
			BankCard cur = binds.get(index);
			if (cur.agreementNo.equals(channel.agreementNo)) {
				owner.cardList.cards.remove(index);
				owner.refreshCardList();
				return;
			}
		}

	}

	final BankCardListPage owner;
	private final BankCard channel;
}
