/*
 * Keeps a single process-wide player for raw-resource ringtones. play() stops and releases any
 * current MediaPlayer before creating the next, so at most one plays at a time. release() is the
 * same as stop().
 */
package com.lordenia.liveabroad.utils.audio;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays the call ringtone from a raw resource, one at a time.
 */
public final class RingtonePlayer {
    private static RingtonePlayer instance;
    private final Context context;
    private MediaPlayer mediaPlayer;

    private RingtonePlayer(Context context) {
        // Holding the application context means the long-lived singleton keeps no reference to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized RingtonePlayer getInstance(Context context) {
        if (instance == null) {
            instance = new RingtonePlayer(context);
        }
        return instance;
    }

    public void play(int rawRes, boolean loop) {
        stop();
        // MediaPlayer.create returns null when the resource cannot be prepared; then nothing plays
        // and mediaPlayer stays null.
        mediaPlayer = MediaPlayer.create(context, rawRes);
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(loop);
            mediaPlayer.start();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Clearing the field makes repeated stop() or release() calls no-ops.
            mediaPlayer = null;
        }
    }

    public void release() {
        stop();
    }
}
