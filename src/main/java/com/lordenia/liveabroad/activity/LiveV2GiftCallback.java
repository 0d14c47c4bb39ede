/*
 * Reports gift-sending results on the live screen: success shows the localized gift-sent tip,
 * errors show the given message as a tip, and toast and loading callbacks are ignored.
 */
package com.lordenia.liveabroad.activity;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.mvp.view.GiftCallback;

final class LiveV2GiftCallback implements GiftCallback {
    private LiveV2Activity activity;

    LiveV2GiftCallback(LiveV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGiftSent() {
        LiveV2Activity.showTip(activity.getString(R.string.gift_send_success));
    }

    @Override
    public void showError(String errorMsg) {
        LiveV2Activity.showTip(errorMsg);
    }

    @Override
    public void showToast(String content) {
        // do nothing
    }

    @Override
    public void hideLoading() {
        // do nothing
    }
}
