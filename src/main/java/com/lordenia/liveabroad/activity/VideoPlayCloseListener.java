/*
 * Closes the video playback screen by finishing VideoPlayActivity when the attached view is
 * clicked.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

final class VideoPlayCloseListener implements View.OnClickListener {

    private VideoPlayActivity activity;

    VideoPlayCloseListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
