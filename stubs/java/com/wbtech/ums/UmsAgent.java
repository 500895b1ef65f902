/* Stand-in for the Cobub Razor analytics SDK (UmsAgent), which no package registry serves: only the members this app calls. It records events in memory; no analytics server is reached. */
package com.wbtech.ums;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UmsAgent {
    /** Every event recorded, as "id|label". */
    public static final List<String> events = new ArrayList<>();
    private static String userIdentifier = "";

    public static void onEvent(Context context, String eventId, String label, int count) {
        events.add(eventId + "|" + label);
    }

    public static void onEvent(Context context, String eventId) {
        events.add(eventId + "|");
    }

    public static void onEvent(String url) {
        events.add("page|" + url);
    }

    public static void bindUserIdentifier(Context context, String identifier) {
        userIdentifier = identifier;
    }

    public static void postTags(Context context, String tags) {
    }

    public static void onResume(Context context) {
    }

    public static void onResume(Context context, String pageName) {
    }

    public static void onPause(Context context) {
    }
}
