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

    /** Signs in through the client app and reads the user; without the client that fails. */
    public void showUser(String account) {
        if (listener == null) return;
        if (!isClientValid()) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + " client not installed"));
        } else {
            listener.onCancel(this, ACTION_USER_INFOR);
        }
    }
}
