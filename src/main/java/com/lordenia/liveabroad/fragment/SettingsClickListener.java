package com.lordenia.liveabroad.fragment;

import android.content.DialogInterface;

import com.yanzhenjie.permission.AndPermission;

/**
 * Opens the app's permission settings; coming back from them calls the fragment's
 * onPermissionsEmpty (through PermissionRetryListener).
 */
final class SettingsClickListener implements DialogInterface.OnClickListener {
    private BaseFragment fragment;

    SettingsClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AndPermission.with(fragment).runtime().setting().onComeback(new PermissionRetryListener(fragment)).start();
    }
}
