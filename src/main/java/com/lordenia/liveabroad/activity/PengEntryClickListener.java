/*
 * Chooses which Peng screen MainActivity opens on click. A non-zero ban status or a restriction
 * reported by FileSizeUtils opens MainPengActivity. Otherwise a video-author flag of 1 opens
 * AnchorPengActivity, and any other value opens PengActivity.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.view.View;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;

/**
 * MainActivity 中 Peng 入口的点击监听
 */
final class PengEntryClickListener implements View.OnClickListener {
    private MainActivity activity;

    PengEntryClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // For example, ban status 0, no restriction and author flag 1 lead to AnchorPengActivity.
        if (AppStatus.getInstance().getUserSession().getBanStatus() != 0 || FileSizeUtils.isRestricted()) {
            activity.startActivity(new Intent(activity, MainPengActivity.class));
        } else {
            if (AppStatus.getInstance().getUserSession().getIsVideoAuthor() == 1) { //主播标识
                activity.startActivity(new Intent(activity, AnchorPengActivity.class));
            } else {
                activity.startActivity(new Intent(activity, PengActivity.class));
            }
        }
    }
}
