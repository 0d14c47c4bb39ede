/*
 * AndPermission action that calls BaseTakePhotoActivity.onPermissionGranted. The data it receives
 * is cast to a List of permission names, and that list is not passed on.
 */
package com.lordenia.liveabroad.activity;

import androidx.annotation.NonNull;

import java.util.List;

import com.yanzhenjie.permission.Action;

final class ProceedPermissionAction implements Action {
    private BaseTakePhotoActivity activity;

    ProceedPermissionAction(BaseTakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction(@NonNull Object data) {
        List perNames = (List) data;
        activity.onPermissionGranted();
    }
}
