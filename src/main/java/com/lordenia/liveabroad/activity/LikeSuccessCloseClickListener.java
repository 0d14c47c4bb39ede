/*
 * Click handler that closes LikeSuccessActivity by calling finish when the bound view is tapped.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class LikeSuccessCloseClickListener implements View.OnClickListener {
    private LikeSuccessActivity activity;

    LikeSuccessCloseClickListener(LikeSuccessActivity likeSuccessActivity) {
        activity = likeSuccessActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
