/*
 * Holds three ARGB color strings in #AARRGGBB form for Color.parseColor.
 */
package com.zenbevio.secure.ui;

public final class ColorPalette {

	public static String lightGrayColor = "#FFeff1f3";
	public static String darkTextColor = "#FF333333";
	public static String mediumGrayColor = "#FF9c9c9c";
}
