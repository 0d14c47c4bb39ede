/*
 * Click handler that closes ImagePreviewActivity by calling finish on it when the bound view is
 * tapped.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class ImagePreviewCloseClickListener implements View.OnClickListener {
    private ImagePreviewActivity activity;

    ImagePreviewCloseClickListener(ImagePreviewActivity imagePreviewActivity) {
        activity = imagePreviewActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
