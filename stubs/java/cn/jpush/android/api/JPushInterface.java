/* Stand-in for the JPush SDK, which no package registry serves: only the members this app calls. It keeps the alias and tags the app sets and reports success to the callback; no push server is reached. */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    private static String alias = "";
    private static Set<String> tags = new HashSet<>();

    public static void init(Context context) {
    }

    public static void setAliasAndTags(Context context, final String newAlias, final Set<String> newTags, final TagAliasCallback callback) {
        alias = newAlias == null ? "" : newAlias;
        tags = newTags == null ? new HashSet<String>() : new HashSet<>(newTags);
        new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, tags));
    }

    public static String getAlias() {
        return alias;
    }

    public static Set<String> getTags() {
        return tags;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
