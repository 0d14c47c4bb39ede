/*
 * AndPermission action that calls BaseTakePhotoActivity.onPermissionDenied. The List of permission
 * names it receives is not passed on to the activity.
 */
package com.lordenia.liveabroad.activity;

import java.util.List;

import com.yanzhenjie.permission.Action;

final class RationalePermissionAction implements Action {
    private BaseTakePhotoActivity activity;

    RationalePermissionAction(BaseTakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction(Object data) {
        List perNames = (List) data;
        activity.onPermissionDenied();
    }
}
