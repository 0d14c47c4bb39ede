// Stand-in for TakePhoto's entry point (not served): picks an image from the gallery or takes one
// with the camera through the platform's Intents, optionally crops it with the platform's crop
// activity and compresses it, then reports a TResult to its TakeResultListener. The host forwards
// its onActivityResult here.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.model.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

public interface TakePhoto {

    /** Request codes of the activities TakePhoto starts. */
    int REQUEST_PICK = 0x2F01;
    int REQUEST_CAPTURE = 0x2F02;
    int REQUEST_CROP = 0x2F03;

    void onPickFromGallery();

    /** Picks from the gallery, then crops into outPutUri. */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /** Takes a picture into outPutUri. */
    void onPickFromCapture(Uri outPutUri);

    /** Takes a picture into outPutUri, then crops it in place. */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** Compresses every later result (null turns compression off). */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    /** Restores a pick/capture that was under way when the host was recreated. */
    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
