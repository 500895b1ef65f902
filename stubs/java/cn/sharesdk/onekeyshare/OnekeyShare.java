/* Stand-in for ShareSDK (MobTech), which no package registry serves: only the members this app calls. Platforms sign in through their own client apps; where a client is not installed the listener is told so. */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/** Shares to one platform through its client; without the client the callback gets the error. */
public class OnekeyShare {
    private String platform;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setPlatform(String name) {
        platform = name;
    }

    public void setTitle(String s) {
    }

    public void setText(String s) {
    }

    public void setImageUrl(String s) {
    }

    public void setUrl(String s) {
    }

    public void setSiteUrl(String s) {
    }

    public void setTitleUrl(String s) {
    }

    public void setSite(String s) {
    }

    public void setCallback(PlatformActionListener l) {
        callback = l;
    }

    public void show(Context context) {
        Platform p = ShareSDK.getPlatform(platform);
        if (callback == null) return;
        if (!p.isClientValid()) callback.onError(p, 9, new IllegalStateException(platform + " client not installed"));
        else callback.onCancel(p, 9);
    }
}
