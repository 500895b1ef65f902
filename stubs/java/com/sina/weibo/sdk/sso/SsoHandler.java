/* Stand-in for the Weibo SDK, which no package registry serves: only the members this app calls. There is no Weibo client or network here, so authorising and requests report failure to their listeners. */
package com.sina.weibo.sdk.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /** No Weibo client is installed here: the listener is told so. */
    public void authorize(WeiboAuthListener listener) {
        listener.onWeiboException(new WeiboException("微博客户端未安装"));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
