/*
 * Passes the permissions that AndPermission reports as denied back to BaseActivity through
 * onPermissionDenied.
 */
package com.lordenia.liveabroad.activity;

import androidx.annotation.NonNull;

import com.yanzhenjie.permission.Action;

import java.util.List;

final class BasePermissionDeniedListener implements Action {

    private BaseActivity activity;

    BasePermissionDeniedListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction(@NonNull Object o) {
        // The unchecked cast relies on the library delivering a list of permission name strings.
        List<String> permissions = (List<String>) o;
        activity.onPermissionDenied(permissions);
    }
}
