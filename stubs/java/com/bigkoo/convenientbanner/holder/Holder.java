package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Replacement for ConvenientBanner 2.0.5's Holder (library not served by any registry here): one
 * banner page; createView builds its view, UpdateUI binds the page's item.
 */
public interface Holder<T> {
	View createView(Context context);

	void UpdateUI(Context context, int position, T data);
}
