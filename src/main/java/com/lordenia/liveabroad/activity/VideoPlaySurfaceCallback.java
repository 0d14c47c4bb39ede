/*
 * Binds a new AliVcMediaPlayer to the video surface each time it is created and starts playback;
 * surface size changes and destruction are not handled here.
 */
package com.lordenia.liveabroad.activity;

import android.view.SurfaceHolder;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;

final class VideoPlaySurfaceCallback implements SurfaceHolder.Callback {

    private VideoPlayActivity activity;

    VideoPlaySurfaceCallback(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Any earlier player is stopped and destroyed first, since it is bound to a previous
        // surface.
        if (activity.player != null) {
            activity.player.stop();
            activity.player.destroy();
        }
        activity.player = new AliVcMediaPlayer(activity, surfaceHolder.getSurface());
        // The scaling mode is set before startPlay so the video fills the surface, cropping its
        // edges as needed.
        activity.player.setVideoScalingMode(
                MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        VideoPlayActivity.startPlay(activity);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }
}
