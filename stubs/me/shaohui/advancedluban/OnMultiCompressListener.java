// Stand-in for Advanced Luban's result listener (not served): onStart before compressing,
// onSuccess with the compressed files (in the given order), onError when one cannot be compressed.
package me.shaohui.advancedluban;

import java.io.File;
import java.util.List;

public interface OnMultiCompressListener {
    void onStart();

    void onSuccess(List<File> fileList);

    void onError(Throwable e);
}
