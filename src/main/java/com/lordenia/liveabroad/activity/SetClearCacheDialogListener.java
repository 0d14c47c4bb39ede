/*
 * Confirm handler for the clear cache dialog. It empties the image loader's cache, then the
 * activity's cache directory, for any button.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.utils.ImageLoader;

final class SetClearCacheDialogListener implements DialogInterface.OnClickListener{
    private SetActivity activity;

    SetClearCacheDialogListener(SetActivity activity){
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog,int which) {
        ImageLoader.clearCache();
        FileSizeUtils.clearCacheDir(this.activity);
    }
}
