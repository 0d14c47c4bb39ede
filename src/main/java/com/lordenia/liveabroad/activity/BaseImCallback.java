/*
 * Callback for an IM SDK request made from BaseActivity that ignores both its success and error
 * results, so neither outcome changes any state.
 */
package com.lordenia.liveabroad.activity;

import com.tencent.imsdk.TIMCallBack;

final class BaseImCallback implements TIMCallBack {

    private BaseActivity activity;

    BaseImCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int code, String desc) {
    }

    @Override
    public final void onSuccess() {
    }
}
