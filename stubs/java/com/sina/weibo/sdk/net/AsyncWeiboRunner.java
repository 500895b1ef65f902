/* Stand-in for the Weibo SDK, which no package registry serves: only the members this app calls. There is no Weibo client or network here, so authorising and requests report failure to their listeners. */
package com.sina.weibo.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {
    /** The Weibo server can't be reached from here: the listener gets the failure on the main thread. */
    public static void request(String url, WeiboParameters params, String method, final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onWeiboException(new WeiboException("网络不可用")));
    }
}
