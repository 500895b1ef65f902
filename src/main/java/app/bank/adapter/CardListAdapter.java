/*
 * Turns a flat list of bank cards into a sectioned list: a credit-card header and the credit
 * cards, then a debit-card header and the rest, with either section dropped when empty. Headers
 * and cards share CardEntry and are told apart by a non-empty label and a null card, which drives
 * getItemViewType, isEnabled and getView. Card rows show the bank name, the last digits of the
 * number, and a tag chosen from the session's bind info or the card's expiry.
 */
package app.bank.adapter;

import app.bank.util.BankListChecker;
import app.bank.util.StringUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbevio.secure.ui.BankCardItemView;
import com.zenbevio.secure.ui.BankCardStrings;
import com.zenbevio.secure.ui.SectionHeaderView;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * it is for card list page.
 * 
 */
public class CardListAdapter extends BaseAdapter {

	/**
	 * Header and card entries in display order; setCards rebuilds it in full.
	 */
	private List cards = new ArrayList();

	private Context context = null;

	private PayContext session;

	public CardListAdapter(Context c, PayContext session) {
		context = c;
		this.session = session;
	}

	/**
	 * 隐藏卡号
	 * 
	 * @param card
	 * @return String
	 */
	private String formatCardNumber(BankCard card) {
		// Only the tail of cardNo reaches the screen, wrapped by lastDigitsFormat in the default
		// locale.
		String cardIdLastDigits = StringUtils.lastDigits(card.cardNo);
		return String.format(Locale.getDefault(),
				BankCardStrings.lastDigitsFormat, cardIdLastDigits);
	}

	private void bindCardView(CardViewHolder viewHolder, CardEntry entry) {
		BankCard card = entry.card;
		viewHolder.nameView.setText(card.bankName);
		viewHolder.numberView.setText(formatCardNumber(card));

		// Tag priority: the maintenance notice for a card matched against the session's bind info
		// wins over the expired tag. With neither, the tag is hidden, which also clears a tag left
		// on a recycled row.
		if (session != null) {
			if (BankListChecker.isBoundCard(session.getBindInfo(), card)) {
				viewHolder.tagView.setVisibility(View.VISIBLE);
				viewHolder.tagView.setText(BankCardStrings.maintenanceNotice);
				return;
			}
		}
		if (BankListChecker.isExpired(card)) {
			viewHolder.tagView.setVisibility(View.VISIBLE);
			viewHolder.tagView.setText(BankCardStrings.expired);
			return;
		}
		viewHolder.tagView.setVisibility(View.GONE);
	}

	private void bindHeaderView(HeaderViewHolder viewHolder, CardEntry entry) {
		viewHolder.titleView.setText(entry.label);
	}

	public CardEntry getEntry(int position) {
		return (CardEntry) cards.get(position);
	}

	public void setCards(List bankCards) {
		cards.clear();
		// credit cards and debit cards
		List debitCardEntries = new ArrayList();
		List creditCardEntries = new ArrayList();

		for (int i = 0; i < bankCards.size(); i++) {
			BankCard card = (BankCard) bankCards.get(i);
			// For example, cards of types "1", "0", "1" give: credit header, first card, third
			// card, debit header, second card.
			if (card.cardType.equals("1")) {// 1是信用卡，其他是借记卡
				// credit card
				creditCardEntries.add(new CardEntry("", card));
			} else {
				// debit card
				debitCardEntries.add(new CardEntry("", card));
			}
		}

		// 信用卡多元素设置 cards add creditCardEntries
		// 储蓄卡多元素设置 cards add debitCardEntries
		if (creditCardEntries.size() != 0) {
			cards.add(new CardEntry(BankCardStrings.creditCard, null));
			cards.addAll(creditCardEntries);
		}
		if (debitCardEntries.size() != 0) {
			cards.add(new CardEntry(BankCardStrings.debitCard, null));
			cards.addAll(debitCardEntries);
		}
		// The entries were already copied into cards by addAll, so clearing these temporaries
		// leaves cards untouched.
		creditCardEntries.clear();
		debitCardEntries.clear();
		notifyDataSetChanged();// 使数据发生变化
	}

	@Override
	public int getCount() {
		return cards == null ? 0 : cards.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		CardEntry entry = getEntry(position);
		// Type 1 is a card row and 0 is a header; getViewTypeCount returns 2 to cover both.
		return TextUtils.isEmpty(entry.label) ? 1 : 0;
	}

	@Override
	public boolean isEnabled(int position) {
		return getEntry(position).card != null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardEntry entry = getEntry(position);
		if (TextUtils.isEmpty(entry.label)) {
			CardViewHolder vh = null;
			// The tag check keeps a recycled header view from being cast as a card holder, or the
			// reverse, by building a fresh view instead.
			if (convertView == null || convertView.getTag() == null
					|| !(convertView.getTag() instanceof CardViewHolder)) {
				convertView = new BankCardItemView(context);
				vh = new CardViewHolder(convertView);
				convertView.setTag(vh);
			} else {
				vh = (CardViewHolder) convertView.getTag();
			}
			bindCardView(vh, entry);
		} else {
			HeaderViewHolder vh = null;
			if (convertView == null || convertView.getTag() == null
					|| !(convertView.getTag() instanceof HeaderViewHolder)) {
				convertView = new SectionHeaderView(context);
				vh = new HeaderViewHolder(convertView);
				convertView.setTag(vh);
			} else {
				vh = (HeaderViewHolder) convertView.getTag();
			}
			bindHeaderView(vh, entry);
		}
		return convertView;
	}
}
