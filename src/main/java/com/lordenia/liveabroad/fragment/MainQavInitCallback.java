/*
 * Shows room-entry errors and IM init success as toasts in MainFragment, and sends message 6 after
 * success.
 */
package com.lordenia.liveabroad.fragment;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.qav.callback.QavInitCallback;

final class MainQavInitCallback implements QavInitCallback {
    private MainFragment fragment;

    MainQavInitCallback(MainFragment f) {
        fragment = f;
    }

    @Override
    public final void onEnterRoomError(String error) {
        // Fragment.getString throws when the fragment is detached, so each callback stops unless
        // isAdded.
        if (!fragment.isAdded()) {
            return;
        }
        new StringBuilder("进入直播间错误 :").append(error);
        // The raw error is shown first, then the generic failure text.
        fragment.showToast(error);
        fragment.showToast(fragment.getString(R.string.im_init_fail));
    }

    @Override
    public final void onImInitSuccess() {
        if (!fragment.isAdded()) {
            return;
        }

        fragment.showToast(fragment.getString(R.string.im_init_success));
        fragment.sendVehicleMessage(6);
    }
}
