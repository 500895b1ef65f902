/*
 * Converts a pattern to and from a digit string, one index per cell. A null input gives "" or an
 * empty list.
 */
package com.zenbevio.secure.widget;

import java.util.ArrayList;
import java.util.List;

/** A gesture pattern as text: the cells' indexes (0..8) in drawing order, e.g. "01258". */
public final class PatternUtils {
	private PatternUtils() {
	}

	public static String patternToString(List pattern) {
		StringBuilder sb = new StringBuilder();
		if (pattern != null) {
			for (Object cell : pattern) {
				// The raw list's elements must be Cells; each one adds a single digit, its index.
				sb.append(((LockPatternView.Cell) cell).index());
			}
		}
		return sb.toString();
	}

	public static List<LockPatternView.Cell> stringToPattern(String text) {
		List<LockPatternView.Cell> cells = new ArrayList<LockPatternView.Cell>();
		if (text != null) {
			for (int i = 0; i < text.length(); i++) {
				// The char minus '0' is the index, so "01258" gives cells 0, 1, 2, 5 and 8.
				cells.add(LockPatternView.Cell.of(text.charAt(i) - '0'));
			}
		}
		return cells;
	}
}
