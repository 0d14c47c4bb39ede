/*
 * Receives the result of an image compression and passes the compressed file on to a
 * FileResultCallback; onStart does nothing, and a failure shows an error toast through the
 * fragment.
 */
package com.lordenia.liveabroad.fragment;

import java.io.File;
import java.util.List;

import com.lordenia.liveabroad.activity.FileResultCallback;
import me.shaohui.advancedluban.OnMultiCompressListener;

final class ImageCompressListener implements OnMultiCompressListener {
    private BaseFragment fragment;

    private FileResultCallback callback;

    ImageCompressListener(BaseFragment fragment, FileResultCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(List<File> fileList) {
        // A list that is null, empty or holds more than one file is dropped without a callback, as
        // is any result when no callback was given.
        if (fileList != null && fileList.size() == 1 && callback != null) {
            callback.onSuccess(fileList.get(0));
        }
    }

    @Override
    public final void onError(Throwable e) {
        fragment.showToast("image compress error");
        StringBuilder sb = new StringBuilder("error:");
        sb.append(e.getMessage());
    }

}
