package app.bank.util;

/** Checks of what the user types on the pay pages. */
public final class CardValidator {
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] ID_CHECK = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	private CardValidator() {
	}

	/** A mainland mobile number: 11 digits starting with 1 (spaces ignored). */
	public static boolean isValidPhone(String phone) {
		if (phone == null) {
			return false;
		}
		return phone.replace(" ", "").matches("1\\d{10}");
	}

	/** An 18-character resident id number with a right check character (x or X). */
	public static boolean isValidIdNo(String idNo) {
		if (idNo == null || !idNo.matches("\\d{17}[\\dxX]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idNo.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return Character.toUpperCase(idNo.charAt(17)) == ID_CHECK[sum % 11];
	}

	/** A person's name: 2 to 30 Chinese or Latin letters, dots and middle dots allowed. */
	public static boolean isValidName(String name) {
		if (name == null) {
			return false;
		}
		return name.trim().matches("[\\u4e00-\\u9fa5A-Za-z·.]{2,30}");
	}
}
