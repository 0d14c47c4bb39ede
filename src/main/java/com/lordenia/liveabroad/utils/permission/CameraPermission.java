package com.lordenia.liveabroad.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The CAMERA permission.
 */
public final class CameraPermission {
    private static final int REQUEST_CODE = 1001;

    private CameraPermission() {
    }

    /**
     * Whether the permission is granted; when it is not and request is true, asks for it.
     */
    public static boolean check(Activity activity, boolean request) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (request) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
        }
        return false;
    }
}
