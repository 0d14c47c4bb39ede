/*
 * Finishes account deletion after the IM logout.
 */
package com.lordenia.liveabroad.dialog;

import com.tencent.imsdk.TIMCallBack;

final class LogoutCallback implements TIMCallBack {

    private DeleteAccountCallback callback;

    LogoutCallback(DeleteAccountCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess() {
        // Success and failure do the same thing: the server already accepted the deletion, so the
        // dialog always hides its loader and reports the account as deleted.
        callback.dialog.hideLoading();
        callback.dialog.onAccountDeleted();
    }

    @Override
    public final void onError(int code, String desc) {
        callback.dialog.hideLoading();
        callback.dialog.onAccountDeleted();
    }

}
