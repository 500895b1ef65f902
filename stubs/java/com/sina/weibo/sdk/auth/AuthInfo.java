/* Stand-in for the Weibo SDK, which no package registry serves: only the members this app calls. There is no Weibo client or network here, so authorising and requests report failure to their listeners. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    final String appKey;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }
}
