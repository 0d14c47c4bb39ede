package com.lordenia.liveabroad.fragment;

import com.yanzhenjie.permission.k;

/**
 * Calls the fragment's onPermissionsEmpty when a() is invoked.
 */
final class PermissionRetryListener implements k {
    private BaseFragment fragment;

    PermissionRetryListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        this.fragment.onPermissionsEmpty();
    }
}
