/* Stand-in for the Weibo SDK, which no package registry serves: only the members this app calls. There is no Weibo client or network here, so authorising and requests report failure to their listeners. */
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;

public class WeiboParameters extends LinkedHashMap<String, Object> {
    public void put(String key, String value) {
        super.put(key, value);
    }

    public void put(String key, long value) {
        super.put(key, value);
    }
}
