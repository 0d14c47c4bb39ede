/*
 * Reacts to paging in the anchor video feed, working on fields of the shared AnchorPengActivity.
 * Selecting a new page records its video and index on the activity and then starts it. Releasing
 * the page that is currently playing passes it to releaseVideo.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import com.lordenia.liveabroad.entity.VideoBean;
import com.lordenia.liveabroad.layoutmanager.OnPageSelectedListener;

final class AnchorPengPageListener implements OnPageSelectedListener {
    private AnchorPengActivity activity;

    AnchorPengPageListener(AnchorPengActivity anchorPengActivity) {
        activity = anchorPengActivity;
    }

    @Override
    public void onPageRelease(boolean isInit, int position) {
        // Only the page that is currently playing triggers a release; isInit true maps to mode 0,
        // false to mode 1.
        if (activity.currentIndex == position) {
            AnchorPengActivity.releaseVideo(activity, isInit ? 0 : 1);
        }
    }

    @Override
    public void onPageSelected(int position, boolean isNext) {
        new StringBuilder("position:").append(position);
        // Reselecting the page already playing returns early, so its video is not restarted.
        if (activity.currentIndex == position) return;
        // The play button is hidden on every real page change before the new video starts.
        if (activity.play != null && activity.play.getVisibility() == View.VISIBLE) {
            activity.play.setVisibility(View.GONE);
        }
        activity.currentVideo = (VideoBean) activity.adapter.getData().get(position);
        // Both fields are updated before showThumbAndPlay is called.
        activity.currentIndex = position;

        activity.showThumbAndPlay();
    }
}
