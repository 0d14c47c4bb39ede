/*
 * Gift callback for the guest live screen; only a successful send does anything, showing the
 * gift-sent tip through LiveGuestV2Activity.showTip, while errors, toasts and loading calls are
 * ignored.
 */
package com.lordenia.liveabroad.activity;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.mvp.view.GiftCallback;

final class LiveGuestGiftListener implements GiftCallback {
    private LiveGuestV2Activity activity;

    LiveGuestGiftListener(LiveGuestV2Activity liveGuestV2Activity) {
        activity = liveGuestV2Activity;
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void onGiftSent() {
        LiveGuestV2Activity.showTip(activity.getString(R.string.gift_send_success));

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void hideLoading() {

    }
}
