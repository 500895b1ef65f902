/*
 * Base class for Weibo API calls. It holds a token and sends each request through the SDK's
 * AsyncWeiboRunner after adding that token to the parameters, so the listener receives the result
 * asynchronously.
 */
package com.renveto.share.sina;

import android.text.TextUtils;

abstract public class WeiboRequest {

    private static final String TAG = "com.renveto.share.sina.a";

    protected com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken;

    public WeiboRequest(com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    protected void sendRequest(String url, com.sina.weibo.sdk.net.WeiboParameters params, String method,
                               com.sina.weibo.sdk.net.RequestListener listener) {
        // A null token, params or listener, or an empty url or method, logs an error and returns
        // without ever calling the listener.
        if (accessToken == null || TextUtils.isEmpty(url) || params == null
                || TextUtils.isEmpty(method) || listener == null) {
            com.sina.weibo.sdk.utils.LogUtil.e(TAG, "Argument error!");
            return;
        }
        // Adds the token's getToken() value to the caller's params as access_token before sending.
        params.put("access_token", accessToken.getToken());
        com.sina.weibo.sdk.net.AsyncWeiboRunner.request(url, params, method, listener);
    }
}
