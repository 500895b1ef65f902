/* Stand-in for ShareSDK (MobTech), which no package registry serves: only the members this app calls. Platforms sign in through their own client apps; where a client is not installed the listener is told so. */
package cn.sharesdk.framework;

import android.content.pm.PackageManager;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    /** Package of each platform's client app, by platform name. */
    private static final java.util.Map<String, String> CLIENTS = new java.util.HashMap<>();
    static {
        CLIENTS.put("Wechat", "com.tencent.mm");
        CLIENTS.put("QQ", "com.tencent.mobileqq");
    }

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Whether the platform's client app is installed. */
    public boolean isClientValid() {
        if (ShareSDK.context == null) return false;
        try {
            ShareSDK.context.getPackageManager().getPackageInfo(CLIENTS.get(name), 0);
            return true;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return false;
        }
    }

    public void removeAccount(boolean removeCookie) {
        db.userId = "";
        db.token = "";
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void SSOSetting(boolean disable) {
    }

    /**
     * Signs in through the client app and reads the user; without the client that fails. The
     * client's answer comes back through {@link #onAuthorized}.
     */
    public void showUser(String account) {
        if (listener == null) return;
        if (!isClientValid()) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + " client not installed"));
            return;
        }
        // WeChat: an authorization request through the WeChat SDK; WeChat answers to the app's
        // .wxapi.WXEntryActivity (a WechatHandlerActivity)
        com.tencent.mm.opensdk.modelmsg.SendAuth.Req req = new com.tencent.mm.opensdk.modelmsg.SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = name;
        String appId = ShareSDK.appId(name);
        com.tencent.mm.opensdk.openapi.IWXAPI api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(ShareSDK.context, appId, false);
        api.registerApp(appId);
        if (!api.sendReq(req)) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + " refused the request"));
        }
    }

    /** The client's answer to {@link #showUser}: the account's id and token, or no code when cancelled or refused. */
    void onAuthorized(int errCode, String userId, String token) {
        if (listener == null) return;
        if (errCode == 0) {
            db.userId = userId;
            db.token = token;
            java.util.HashMap<String, Object> res = new java.util.HashMap<>();
            res.put("openid", userId);
            listener.onComplete(this, ACTION_USER_INFOR, res);
        } else if (errCode == -2) {
            listener.onCancel(this, ACTION_USER_INFOR);
        } else {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + " answered " + errCode));
        }
    }
}
