/*
 * Permission Action callback that calls the fragment's checkPermissions whatever data it receives.
 */
package com.lordenia.liveabroad.fragment;

import com.yanzhenjie.permission.Action;

final class PermissionDeniedListener implements Action {
    private BaseFragment fragment;

    PermissionDeniedListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction(Object data) {
        this.fragment.checkPermissions();
    }
}
