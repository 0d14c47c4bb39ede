package com.lordenia.liveabroad.activity;

final class PermissionGrantedAction implements com.yanzhenjie.permission.k {
    private BaseTakePhotoActivity activity;

    PermissionGrantedAction(BaseTakePhotoActivity activity) {
        this.activity = activity;
    }

    public final void a() {
        activity.onSettingBack();
    }
}
