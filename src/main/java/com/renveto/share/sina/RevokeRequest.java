/*
 * Sends a POST to the Weibo OAuth revoke endpoint with an empty parameter set, to which the
 * inherited sendRequest adds the access token.
 */
package com.renveto.share.sina;

public class RevokeRequest extends WeiboRequest {

    public RevokeRequest(com.sina.weibo.sdk.auth.Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    public void revoke(com.sina.weibo.sdk.net.RequestListener listener) {
        String url = "https://api.weibo.com/oauth2/revokeoauth2";
        com.sina.weibo.sdk.net.WeiboParameters params = new com.sina.weibo.sdk.net.WeiboParameters();
        sendRequest(url, params, "POST", listener);
    }
}
