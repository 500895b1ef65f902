package com.renveto.api;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders request parameters by name, the order in which their values are signed.
 */
public class ParamsComparator implements Comparator<Map.Entry<String, String>> {
	@Override
	public int compare(Map.Entry<String, String> a, Map.Entry<String, String> b) {
		return a.getKey().compareTo(b.getKey());
	}
}
