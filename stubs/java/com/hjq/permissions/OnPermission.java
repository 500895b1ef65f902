/* Stand-in for XXPermissions, which no package registry serves: only the members this app calls. It checks the permissions with the platform and asks for the missing ones. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    void hasPermission(List<String> granted, boolean isAll);

    void noPermission(List<String> denied, boolean quick);
}
