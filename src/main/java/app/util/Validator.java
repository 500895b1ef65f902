/*
 * Checks whole strings against regular expressions, compiling the pattern on every call; matches
 * requires the entire input to fit.
 */
package app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {
	public static boolean isEmail(String email) {
		return matchesRegex(
				"^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	public static boolean matchesRegex(String regExpression, String toValidate) {
		Pattern pattern = Pattern.compile(regExpression);
		Matcher matcher = pattern.matcher(toValidate);
		return matcher.matches();
	}

	public static boolean isPhone(String phone) {
		// Accepts eleven characters: a 1, one character from the class, then nine digits.
		return matchesRegex("^(1[0,0-9])\\d{9}$", phone);
	}
}
