/*
 * Posts a status text, with optional coordinates, as a POST to the Weibo update endpoint through
 * the inherited request sender, which reports the result to the given listener.
 */
package com.renveto.share.sina;

import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Posts a status to the signed-in Weibo account.
 */
public class StatusApi extends WeiboRequest {
    private static final String UPDATE_URL = "https://api.weibo.com/2/statuses/update.json";

    public StatusApi(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    /** Latitude and longitude are sent only when given. */
    public void update(String status, String lat, String lon, RequestListener listener) {
        WeiboParameters params = new WeiboParameters();
        params.put("status", status);
        // Null and empty both count as missing, and each coordinate is checked on its own, so one
        // can be sent without the other.
        if (!TextUtils.isEmpty(lat)) params.put("lat", lat);
        if (!TextUtils.isEmpty(lon)) params.put("long", lon);
        sendRequest(UPDATE_URL, params, "POST", listener);
    }
}
