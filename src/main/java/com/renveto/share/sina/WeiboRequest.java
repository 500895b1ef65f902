package com.renveto.share.sina;

import android.text.TextUtils;

abstract public class WeiboRequest {

    private static final String TAG = "com.renveto.share.sina.a";

    protected a.e.b.a.a.a_2 accessToken;

    public WeiboRequest(a.e.b.a.a.a_2 accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Any missing argument drops the request with only a log line, and listener is never called.
     */
    protected void sendRequest(String url, com.sina.weibo.sdk.net.d params, String method,
                               com.sina.weibo.sdk.net.c_2 listener) {
        if (accessToken == null || TextUtils.isEmpty(url) || params == null
                || TextUtils.isEmpty(method) || listener == null) {
            a.e.b.a.b.a_2.b(TAG, "Argument error!");
            return;
        }
        // Adds the token's b() value to the caller's params as access_token before sending.
        params.a("access_token", accessToken.b());
        com.sina.weibo.sdk.net.a_2.a(url, params, method, listener);
    }
}
