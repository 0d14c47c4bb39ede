/*
 * Handles both choices of AnchorPengActivity's upload dialog. Each choice dismisses that dialog
 * first. The positive choice then closes the activity, and the negative one opens
 * VideoEditActivity.
 */
package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.dialog.DialogChoiceListener;

/**
 * AnchorPengActivity 中选择对话框的回调
 */
final class AnchorPengDialogListener implements DialogChoiceListener {
    private AnchorPengActivity activity;

    AnchorPengDialogListener(AnchorPengActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        activity.uploadDialog.dismiss();
        activity.finish();
    }

    @Override
    public void onNegative() {
        activity.uploadDialog.dismiss();
        activity.openActivity(VideoEditActivity.class);
    }
}
