package app.bank.util;

/** A text being typed and its cursor, as CardFormatter rewrites them. */
public class CardNoFormatter {
	public String text;
	public int cursor;

	public CardNoFormatter(String text, int cursor) {
		this.text = text == null ? "" : text;
		this.cursor = Math.max(0, Math.min(cursor, this.text.length()));
	}
}
