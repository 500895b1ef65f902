package com.bigkoo.convenientbanner.listener;

/**
 * Replacement for ConvenientBanner 2.0.5's OnItemClickListener (library not served by any registry
 * here): a tap on a banner page, with the index of its item in the page list.
 */
public interface OnItemClickListener {
	void onItemClick(int position);
}
