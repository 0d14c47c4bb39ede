// Stand-in for AndPermission's permission-name helper (not served): transformText(context,
// permissions) gives the labels the platform has for them, without repeats.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels come from the platform's permission info, or else the text after the last dot, not from
 * AndPermission's own per-group names.
 */
public final class Permission {

    private Permission() {
    }

    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        PackageManager manager = context.getPackageManager();
        for (String permission : permissions) {
            String name;
            try {
                PermissionInfo info = manager.getPermissionInfo(permission, 0);
                name = info.loadLabel(manager).toString();
            } catch (PackageManager.NameNotFoundException e) {
                name = permission;
            }
            if (name.equals(permission)) {
                name = permission.substring(permission.lastIndexOf('.') + 1);
            }
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }
}
