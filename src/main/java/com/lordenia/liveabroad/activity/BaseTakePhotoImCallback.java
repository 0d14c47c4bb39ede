/*
 * IM SDK callback used by BaseTakePhotoActivity whose onSuccess and onError are both empty, so the
 * request result does not affect the screen.
 */
package com.lordenia.liveabroad.activity;

import com.tencent.imsdk.TIMCallBack;

final class BaseTakePhotoImCallback implements TIMCallBack {

    private BaseTakePhotoActivity activity;

    BaseTakePhotoImCallback(BaseTakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int code, String desc) {
    }

    @Override
    public final void onSuccess() {
    }
}
