/* Stand-in for XXPermissions, which no package registry serves: only the members this app calls. It checks the permissions with the platform and asks for the missing ones. */
package com.hjq.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XXPermissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    /** Granted ones are reported at once; missing ones are asked for and reported as denied. */
    public void request(OnPermission callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) granted.add(p);
            else denied.add(p);
        }
        if (denied.isEmpty()) {
            callback.hasPermission(granted, true);
            return;
        }
        activity.requestPermissions(denied.toArray(new String[0]), 0x5050);
        if (!granted.isEmpty()) callback.hasPermission(granted, false);
        callback.noPermission(denied, false);
    }
}
