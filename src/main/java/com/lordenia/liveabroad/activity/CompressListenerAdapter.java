/*
 * Adapts a Luban multi-image compression listener to the single-file FileResultCallback used by
 * BaseTakePhotoActivity. A success is forwarded only when exactly one compressed file comes back
 * and a callback was supplied. A null, empty or multi-file result is dropped without notice. A
 * compression failure shows the "image compress error" tip and never reaches the callback.
 */
package com.lordenia.liveabroad.activity;

import java.io.File;
import java.util.List;

import me.shaohui.advancedluban.OnMultiCompressListener;

final class CompressListenerAdapter implements OnMultiCompressListener {
    private BaseTakePhotoActivity activity;
    private FileResultCallback callback;

    CompressListenerAdapter(BaseTakePhotoActivity activity, FileResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(List<File> fileList) {
        if ((fileList != null) && (fileList.size() == 1)) {
            if (callback != null) {
                callback.onSuccess(fileList.get(0));
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        BaseTakePhotoActivity.showTip("image compress error");
        new StringBuilder("error:").append(e.getMessage());
    }
}
