package com.lordenia.liveabroad.activity;

import com.bingoshow.msapp.R;

import java.io.File;
import java.util.List;

import me.shaohui.advancedluban.OnMultiCompressListener;

/**
 * Hands the compressed photo back to PublishDynamicActivity for upload; a failure ends the publish
 * with the photo error.
 */
final class PublishDynamicCompressListener implements OnMultiCompressListener {
    private PublishDynamicActivity activity;

    PublishDynamicCompressListener(PublishDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(List<File> fileList) {
        activity.onPhotoCompressed(fileList.get(0));
    }

    @Override
    public final void onError(Throwable e) {
        activity.okGoError(-1, activity.getString(R.string.person_get_photo_fail), 102);
    }
}
