/*
 * Connects MainPengActivity's player to its video surface. The surface is handed to the player on
 * creation and again on each size or format change. When the surface is destroyed, playback is
 * paused, but only if the player exists and is playing.
 */
package com.lordenia.liveabroad.activity;

import android.view.SurfaceHolder;

/**
 * MainPengActivity 中 视频播放的层面
 */
final class PengSurfaceCallback implements SurfaceHolder.Callback {
    private MainPengActivity activity;

    PengSurfaceCallback(MainPengActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        activity.player.setVideoSurface(holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        activity.player.setVideoSurface(holder.getSurface());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (activity.player != null && activity.player.isPlaying()) {
            activity.player.pause();
        }
    }
}
