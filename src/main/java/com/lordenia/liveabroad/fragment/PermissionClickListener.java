/*
 * On click, asks at runtime for camera and microphone permissions from API 23 on, and goes
 * straight to the fragment's permission check on older versions.
 */
package com.lordenia.liveabroad.fragment;

import android.Manifest;
import android.os.Build;
import android.view.View;

final class PermissionClickListener implements View.OnClickListener {
    private AudioRoomListFragment fragment;

    PermissionClickListener(AudioRoomListFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.requestPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        } else {
            // Below API 23 permissions are granted at install, so no runtime request is made.
            fragment.checkPermissions();
        }
    }
}
