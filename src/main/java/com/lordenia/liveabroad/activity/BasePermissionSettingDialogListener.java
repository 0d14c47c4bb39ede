/*
 * Dialog button listener that sends the user to the app's permission settings through
 * AndPermission; on return, BasePermissionSettingCallback calls onPermissionRetry.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

import com.yanzhenjie.permission.AndPermission;

final class BasePermissionSettingDialogListener implements DialogInterface.OnClickListener {

    private BaseActivity activity;

    BasePermissionSettingDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The comeback callback has to be registered before start, which launches the settings
        // screen.
        AndPermission.with(activity).runtime().setting().onComeback(new BasePermissionSettingCallback(activity)).start();
    }
}
