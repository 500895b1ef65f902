/*
 * Keeps one shared SparseIntArray of integer sizes keyed by Dimens ids, filled under the class
 * lock on the first getInstance call and returned as the same object afterwards.
 */
package com.zenbevio.secure.ui;

import android.util.SparseIntArray;

/**
 * Size table keyed by the {@link Dimens} ids.
 */
public final class StandardSizes {
	
	private static StandardSizes instance;
	
	public SparseIntArray sizes = null;

	private StandardSizes() {
	}

	/**
	 * SparseIntArray.get returns 0 for an id that was never put, so a Dimens id left out of this
	 * list reads as size 0.
	 */
	public synchronized static StandardSizes getInstance() {
		if (instance == null) {
			instance = new StandardSizes();
			instance.sizes = new SparseIntArray();
			instance.sizes.put(Dimens.labelTextSize, 0x10);
			instance.sizes.put(Dimens.buttonTextSize, 0x10);
			instance.sizes.put(Dimens.bodyTextSize, 0x12);
			instance.sizes.put(Dimens.rowHeight, 0x2c);
			instance.sizes.put(Dimens.wideWidth, 0x120);
			instance.sizes.put(Dimens.titleTextSize, 0x10);
			instance.sizes.put(Dimens.titleBarHeight, 0x2a);
			instance.sizes.put(Dimens.buttonHeight, 0x32);
			instance.sizes.put(Dimens.smallPadding, 0x8);
			instance.sizes.put(Dimens.mediumMargin, 0x10);
			instance.sizes.put(Dimens.sideMargin, 0x8);
			instance.sizes.put(Dimens.labelWidth, 0x42);
			// 0x10 (16) here, while CompactSizes and ExtendedSizes store 0x12 (18).
			instance.sizes.put(Dimens.subtitleTextSize, 0x10);
			instance.sizes.put(Dimens.largeButtonTextSize, 0x19);
			instance.sizes.put(Dimens.hintTextSize, 0xe);
			instance.sizes.put(Dimens.iconSize, 0x1e);
			instance.sizes.put(Dimens.failureTextSize, 0x12);
			instance.sizes.put(Dimens.minRowHeight, 0x50);
			instance.sizes.put(Dimens.minColumnHeight, 0x50);
			instance.sizes.put(Dimens.captionTextSize, 0xd);
		}
		return instance;
	}
}
