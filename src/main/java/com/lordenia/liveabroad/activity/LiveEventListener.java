/*
 * Ties the lifecycle of AnchorPengActivity's video surface to its player: each new or changed
 * surface is handed to the player for drawing, and a destroyed surface pauses playback.
 */
package com.lordenia.liveabroad.activity;

import android.view.SurfaceHolder;

/**
 * The video surface of AnchorPengActivity: the player draws on the holder's current surface.
 */
final class LiveEventListener implements SurfaceHolder.Callback {
    private AnchorPengActivity activity;

    LiveEventListener(AnchorPengActivity activity) {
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
        // Pausing only while playing leaves a player that is stopped or already paused untouched.
        if (activity.player != null && activity.player.isPlaying()) {
            activity.player.pause();
        }
    }
}
