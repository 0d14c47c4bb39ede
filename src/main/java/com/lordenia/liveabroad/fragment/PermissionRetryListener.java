/*
 * Serves as the permission library's Setting.Action, so it runs with no data and leaves all
 * handling to the BaseFragment given at construction.
 */
package com.lordenia.liveabroad.fragment;

import com.yanzhenjie.permission.Setting;

/**
 * Calls the fragment's onPermissionsEmpty when onAction() is invoked.
 */
final class PermissionRetryListener implements Setting.Action {
    private BaseFragment fragment;

    PermissionRetryListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction() {
        this.fragment.onPermissionsEmpty();
    }
}
