/*
 * Receives the result of compressing photos with Luban for BaseMvpTakePhotoActivity. It hands a
 * single compressed file to the supplied FileResultCallback and shows a tip when compression
 * fails.
 */
package com.lordenia.liveabroad.activity;

import java.io.File;
import java.util.List;

import me.shaohui.advancedluban.OnMultiCompressListener;

final class BaseTakePhotoCompressListener implements OnMultiCompressListener {

    private BaseMvpTakePhotoActivity activity;
    private FileResultCallback callback;

    BaseTakePhotoCompressListener(BaseMvpTakePhotoActivity activity, FileResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onStart() {
        //start compress
    }

    @Override
    public final void onSuccess(List<File> list) {
        // Only a list of exactly one file reaches the callback; a null or empty list, several
        // files, or a null callback are ignored.
        if (list != null && list.size() == 1 && callback != null) {
            //compress success
            callback.onSuccess(list.get(0));
        }
    }

    @Override
    public final void onError(Throwable e) {
        BaseMvpTakePhotoActivity.showTip("image compress error");
        new StringBuilder("error:").append(e.getMessage());
    }
}
