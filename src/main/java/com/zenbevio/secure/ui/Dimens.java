package com.zenbevio.secure.ui;

/**
 * Keys of the SDK's size tables ({@link StandardSizes}, {@link CompactSizes},
 * {@link ExtendedSizes}). The keys lie above any size the code writes as a plain number, so the
 * size helpers tell a key from a dp value.
 */
public final class Dimens {
	static final int BASE = 0x7f5a0000;

	public static final int labelTextSize = BASE;
	public static final int buttonTextSize = BASE + 1;
	public static final int bodyTextSize = BASE + 2;
	public static final int rowHeight = BASE + 3;
	public static final int wideWidth = BASE + 4;
	public static final int titleTextSize = BASE + 5;
	public static final int titleBarHeight = BASE + 6;
	public static final int buttonHeight = BASE + 7;
	public static final int smallPadding = BASE + 8;
	public static final int mediumMargin = BASE + 9;
	public static final int sideMargin = BASE + 10;
	public static final int labelWidth = BASE + 11;
	public static final int subtitleTextSize = BASE + 12;
	public static final int largeButtonTextSize = BASE + 13;
	public static final int hintTextSize = BASE + 14;
	public static final int iconSize = BASE + 15;
	public static final int failureTextSize = BASE + 16;
	public static final int minRowHeight = BASE + 17;
	public static final int minColumnHeight = BASE + 18;
	public static final int captionTextSize = BASE + 19;

	private Dimens() {
	}

	public static boolean isKey(int value) {
		return value >= BASE && value <= captionTextSize;
	}
}
