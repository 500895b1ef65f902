/* Stand-in for the JPush SDK, which no package registry serves: only the members this app calls. It keeps the alias and tags the app sets and reports success to the callback; no push server is reached. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
