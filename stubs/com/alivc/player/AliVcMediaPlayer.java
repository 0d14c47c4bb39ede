// Stand-in for the AliVc player SDK (not served): decodes nothing; it keeps the playback state
// (prepared, playing, paused, stopped) and calls the listeners on the main looper as a player does.
package com.alivc.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

/**
 * The surface and scaling mode are stored but never read, and init ignores its context, whereas
 * the AliVc player draws into the given surface with the chosen scaling mode.
 */
public final class AliVcMediaPlayer implements MediaPlayer {

    /** Error code reported for a missing URL. */
    public static final int ERROR_NO_SOURCE = 4001;

    private static boolean initialized;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Surface surface;
    private VideoScalingMode scalingMode = VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    private MediaPlayerPreparedListener preparedListener;
    private MediaPlayerFrameInfoListener frameInfoListener;
    private MediaPlayerErrorListener errorListener;
    private MediaPlayerStoppedListener stoppedListener;
    private MediaPlayerCompletedListener completedListener;
    private String url;
    private boolean playing;
    private boolean destroyed;

    public static void init(Context context) {
        initialized = true;
    }

    public AliVcMediaPlayer(Context context) {
    }

    public AliVcMediaPlayer(Context context, Surface surface) {
        this.surface = surface;
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
    }

    public void setVideoScalingMode(VideoScalingMode mode) {
        this.scalingMode = mode;
    }

    public void setPreparedListener(MediaPlayerPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setFrameInfoListener(MediaPlayerFrameInfoListener listener) {
        this.frameInfoListener = listener;
    }

    public void setErrorListener(MediaPlayerErrorListener listener) {
        this.errorListener = listener;
    }

    public void setStoppedListener(MediaPlayerStoppedListener listener) {
        this.stoppedListener = listener;
    }

    public void setCompletedListener(MediaPlayerCompletedListener listener) {
        this.completedListener = listener;
    }

    /** Starts the source: prepared, then the first frame, then playing; an empty URL is an error. */
    public void prepareAndPlay(String url) {
        if (destroyed) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        this.url = url;
        playing = false;
        if (url == null || url.isEmpty()) {
            handler.post(() -> {
                if (errorListener != null) {
                    errorListener.onError(ERROR_NO_SOURCE, "no source");
                }
            });
            return;
        }
        handler.post(() -> {
            playing = true;
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
            if (frameInfoListener != null) {
                frameInfoListener.onFrameInfoListener();
            }
        });
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (!destroyed && url != null && !url.isEmpty()) {
            playing = true;
        }
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        boolean wasStarted = url != null;
        playing = false;
        url = null;
        if (wasStarted && stoppedListener != null) {
            stoppedListener.onStopped();
        }
    }

    /** Ends the current source as a finished playback would. */
    public void complete() {
        if (url != null && playing) {
            playing = false;
            if (completedListener != null) {
                completedListener.onCompleted();
            }
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        destroyed = true;
        playing = false;
        surface = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getUrl() {
        return url;
    }
}
