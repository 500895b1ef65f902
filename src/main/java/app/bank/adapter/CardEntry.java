package app.bank.adapter;

import com.zenbevio.secure.model.BankCard;

/**
 * it is for card entry
 * 
 */
public class CardEntry {

	public BankCard card = null;

	/**
	 * An empty label marks a card row. A non-empty label marks a header, whose card is null.
	 */
	public String label = "";

	public CardEntry(String l, BankCard c) {
		this.label = l;
		this.card = c;
	}

}
