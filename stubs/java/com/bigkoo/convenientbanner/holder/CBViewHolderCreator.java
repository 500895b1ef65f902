package com.bigkoo.convenientbanner.holder;

/**
 * Replacement for ConvenientBanner 2.0.5's CBViewHolderCreator (library not served by any
 * registry here): makes one page holder per banner page. Written from the app's callers.
 */
public interface CBViewHolderCreator<Holder> {
	Holder createHolder();
}
