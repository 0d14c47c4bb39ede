/*
 * Runs when the user comes back from the system permission settings screen and calls
 * onPermissionRetry on BaseActivity.
 */
package com.lordenia.liveabroad.activity;

import com.yanzhenjie.permission.Setting;

final class BasePermissionSettingCallback implements Setting.Action {

    private BaseActivity activity;

    BasePermissionSettingCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        activity.onPermissionRetry();
    }
}
