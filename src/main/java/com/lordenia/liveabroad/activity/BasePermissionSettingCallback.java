package com.lordenia.liveabroad.activity;

import com.yanzhenjie.permission.k;

final class BasePermissionSettingCallback implements k {

    private BaseActivity activity;

    BasePermissionSettingCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        // Only forwards to onPermissionRetry, passing no arguments.
        activity.onPermissionRetry();
    }
}
