/*
 * Runs when the user comes back from the permission settings screen opened by
 * RequestPermissionClickListener, and hands control back through
 * BaseTakePhotoActivity.onSettingBack.
 */
package com.lordenia.liveabroad.activity;

final class PermissionGrantedAction implements com.yanzhenjie.permission.Setting.Action {
    private BaseTakePhotoActivity activity;

    PermissionGrantedAction(BaseTakePhotoActivity activity) {
        this.activity = activity;
    }

    public final void onAction() {
        activity.onSettingBack();
    }
}
