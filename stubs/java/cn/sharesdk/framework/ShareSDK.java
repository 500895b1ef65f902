/* Stand-in for ShareSDK (MobTech), which no package registry serves: only the members this app calls. Platforms sign in through their own client apps; where a client is not installed the listener is told so. */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    static Context context;
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
    }

    private static final Map<String, HashMap<String, Object>> devInfo = new HashMap<>();

    /** A platform's app settings (e.g. "AppId"), as the app registered them with its sign-in service. */
    public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
        devInfo.put(platform, info);
    }

    /** Hands a client's sign-in answer to its platform (for the client handler activities). */
    public static void authorized(Platform platform, int errCode, String userId, String token) {
        platform.onAuthorized(errCode, userId, token);
    }

    static String appId(String platform) {
        HashMap<String, Object> info = devInfo.get(platform);
        return info == null ? null : String.valueOf(info.get("AppId"));
    }

    public static synchronized Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        if (p == null) {
            p = new Platform(name);
            platforms.put(name, p);
        }
        return p;
    }
}
