/*
 * Permission Action callback that ignores its data and calls the fragment's retryPermissions each
 * time it fires.
 */
package com.lordenia.liveabroad.fragment;

import androidx.annotation.NonNull;

import com.yanzhenjie.permission.Action;

final class PermissionGrantedListener implements Action {
    private BaseFragment fragment;

    PermissionGrantedListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAction(@NonNull Object data) {
        this.fragment.retryPermissions();
    }
}
