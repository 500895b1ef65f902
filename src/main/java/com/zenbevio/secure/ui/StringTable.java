/*
 * Lazily builds one shared HashMap from resource names to built-in text, under the class lock on
 * the first getInstance call.
 */
package com.zenbevio.secure.ui;

import java.util.HashMap;

/**
 * Built-in text values looked up by resource name.
 */
public final class StringTable {
	
	private static StringTable instance;
	
	public HashMap strings = null;

	private StringTable() {
	}

	public synchronized static StringTable getInstance() {
		if (instance == null) {
			instance = new StringTable();
			HashMap map = new HashMap();
			instance.strings = map;
			map.put("ll_title", "\u793A\u4F8B\u6536\u94F6\u53F0");
			instance.strings.put("ll_pay_back_text", "\u8FD4\u56DE\u5546\u6237");
			// %1$s and %2$s are positional slots that String.format fills from its first and
			// second arguments.
			instance.strings.put("ll_googds_info", "\u8D2D\u4E70%1$s\u7684%2$s");
			instance.strings.put("ll_googds_info_prepay",
					"\u540C\u610F\u9884\u6388\u6743%1$s\u7684%2$s\u8BF7\u8F93\u5165\u77ED\u4FE1\u6821\u9A8C\u7801");
		}
		return instance;
	}

}
