package com.lordenia.liveabroad.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The RECORD_AUDIO permission.
 */
public final class AudioPermission {
    private static final int REQUEST_CODE = 1002;

    private AudioPermission() {
    }

    /**
     * Whether the permission is granted; when it is not and request is true, asks for it.
     */
    public static boolean check(Activity activity, boolean request) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (request) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE);
        }
        return false;
    }
}
