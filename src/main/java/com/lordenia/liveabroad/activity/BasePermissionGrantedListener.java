/*
 * Tells BaseActivity that a runtime permission request succeeded by calling onPermissionGranted.
 */
package com.lordenia.liveabroad.activity;

import com.yanzhenjie.permission.Action;

import java.util.List;

final class BasePermissionGrantedListener implements Action {

    private BaseActivity activity;

    BasePermissionGrantedListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction(Object o) {
        // The granted list is cast but not forwarded; the activity only learns that the request
        // succeeded.
        List<String> permissions = (List<String>) o;
        activity.onPermissionGranted();
    }
}
