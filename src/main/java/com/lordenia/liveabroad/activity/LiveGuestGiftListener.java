package com.lordenia.liveabroad.activity;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.mvp.view.GiftView;

/**
 * Gift callbacks for the guest screen.
 */
final class LiveGuestGiftListener implements GiftView {
    private LiveGuestV2Activity activity;

    LiveGuestGiftListener(LiveGuestV2Activity liveGuestV2Activity) {
        activity = liveGuestV2Activity;
    }

    @Override
    public void onFailure(String message) {

    }

    @Override
    public void onGiftSent() {
        // Only a successful send gives the user feedback.
        LiveGuestV2Activity.showToast(activity.getString(R.string.gift_send_success));

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onFinish() {

    }
}
