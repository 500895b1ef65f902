package com.renveto.share.sina;

public class RevokeRequest extends WeiboRequest {

    public RevokeRequest(a.e.b.a.a.a_2 accessToken) {
        super(accessToken);
    }

    /**
     * Sends a POST whose only parameter is the access_token that sendRequest adds.
     */
    public void revoke(com.sina.weibo.sdk.net.c_2 listener) {
        String url = "https://api.weibo.com/oauth2/revokeoauth2";
        com.sina.weibo.sdk.net.d params = new com.sina.weibo.sdk.net.d();
        sendRequest(url, params, "POST", listener);
    }
}
