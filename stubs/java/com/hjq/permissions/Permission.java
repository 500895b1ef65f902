/* Stand-in for XXPermissions, which no package registry serves: only the members this app calls. It checks the permissions with the platform and asks for the missing ones. */
package com.hjq.permissions;

import android.Manifest;

public final class Permission {
    public static final class Group {
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
