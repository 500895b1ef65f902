/* Stand-in for ShareSDK (MobTech), which no package registry serves: only the members this app calls. Platforms sign in through their own client apps; where a client is not installed the listener is told so. */
package cn.sharesdk.framework;

/** The signed-in account of a platform: empty until a sign-in completes. */
public class PlatformDb {
    String userId = "";
    String token = "";

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
