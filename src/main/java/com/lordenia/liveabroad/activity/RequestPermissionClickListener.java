/*
 * Dialog button listener that opens the app's system permission settings through AndPermission. It
 * registers PermissionGrantedAction as the comeback action, so BaseTakePhotoActivity.onSettingBack
 * runs when the user returns from settings.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

import com.yanzhenjie.permission.AndPermission;

final class RequestPermissionClickListener implements DialogInterface.OnClickListener {
    private BaseTakePhotoActivity activity;

    RequestPermissionClickListener(BaseTakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AndPermission.with(activity).runtime().setting().onComeback(new PermissionGrantedAction(activity)).start();
    }
}
