/* Stand-in for the Weibo SDK, which no package registry serves: only the members this app calls. There is no Weibo client or network here, so authorising and requests report failure to their listeners. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        if (values != null) {
            t.setUid(values.getString("uid", ""));
            t.setToken(values.getString("access_token", ""));
            String expires = values.getString("expires_in");
            if (!TextUtils.isEmpty(expires)) t.setExpiresTime(System.currentTimeMillis() + Long.parseLong(expires) * 1000);
        }
        return t;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    public String getUid() { return uid; }
    public String getToken() { return token; }
    public long getExpiresTime() { return expiresTime; }
    public void setUid(String uid) { this.uid = uid; }
    public void setToken(String token) { this.token = token; }
    public void setExpiresTime(long expiresTime) { this.expiresTime = expiresTime; }
}
