package app.bank.util;

/**
 * Groups typed digits with spaces and keeps the cursor after the same digit: card numbers by 4
 * ("6222 0212 3456"), phone numbers 3-4-4 ("138 0013 8000").
 */
public final class CardFormatter {
	private CardFormatter() {
	}

	public static void formatCardNo(CardNoFormatter f) {
		group(f, new int[] { 4, 8, 12, 16, 20, 24 });
	}

	public static void formatPhone(CardNoFormatter f) {
		group(f, new int[] { 3, 7 });
	}

	/** Puts a space before each digit index in breaks. */
	static void group(CardNoFormatter f, int[] breaks) {
		String text = f.text;
		int digitsBeforeCursor = 0;
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == ' ') {
				continue;
			}
			if (i < f.cursor) {
				digitsBeforeCursor++;
			}
			digits.append(c);
		}
		StringBuilder out = new StringBuilder();
		int cursor = 0;
		for (int i = 0; i < digits.length(); i++) {
			for (int b : breaks) {
				if (i == b) {
					out.append(' ');
				}
			}
			out.append(digits.charAt(i));
			if (i + 1 == digitsBeforeCursor) {
				cursor = out.length();
			}
		}
		f.text = out.toString();
		f.cursor = digitsBeforeCursor == 0 ? 0 : cursor;
	}
}
