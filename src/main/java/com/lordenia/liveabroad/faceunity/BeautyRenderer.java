package com.lordenia.liveabroad.faceunity;

import android.content.Context;
import android.os.SystemClock;

/**
 * Beauty filter renderer for the live camera frames.
 * <p>
 * No beauty effect is drawn: a frame passes through unchanged (renderFrame returns the camera
 * texture) and the chosen level is only kept. Frame rate and render time are measured and reported
 * to the stats listener.
 */
public class BeautyRenderer {

    /**
     * Application context kept by init; renderers built later run against it.
     */
    private static Context appContext;

    /**
     * Called once from AppStatus.onCreate in the main process.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private final Context context;
    private final int mode;
    private final boolean mirror;
    private final boolean frontCamera;
    private final RenderStatsListener statsListener;
    private float level;
    private boolean started;
    /**
     * Frames and render time since the last stats report, and when that window began.
     */
    private int frameCount;
    private long renderNanos;
    private long windowStart;

    BeautyRenderer(Context context, int mode, boolean mirror, boolean frontCamera,
                   RenderStatsListener statsListener, float level) {
        this.context = context != null ? context : appContext;
        this.mode = mode;
        this.mirror = mirror;
        this.frontCamera = frontCamera;
        this.statsListener = statsListener;
        setLevel(level);
    }

    /**
     * Starts a new stats window; frames rendered before start are still passed through.
     */
    public void start() {
        started = true;
        frameCount = 0;
        renderNanos = 0;
        windowStart = SystemClock.elapsedRealtime();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Returns the texture to show for this frame: the camera texture itself.
     */
    public int renderFrame(byte[] image, int textureId, int width, int height) {
        long begin = System.nanoTime();
        if (started) {
            frameCount++;
            renderNanos += System.nanoTime() - begin;
            long elapsed = SystemClock.elapsedRealtime() - windowStart;
            // One report per second of frames; a window shorter than that gives no report.
            if (elapsed >= 1000) {
                if (statsListener != null) {
                    statsListener.onRenderStats(frameCount * 1000.0 / elapsed,
                            renderNanos / 1000000.0 / frameCount);
                }
                frameCount = 0;
                renderNanos = 0;
                windowStart = SystemClock.elapsedRealtime();
            }
        }
        return textureId;
    }

    /**
     * The beauty level, 0 (off) to 1 (full).
     */
    public float getLevel() {
        return level;
    }

    public void setLevel(float level) {
        this.level = Math.max(0f, Math.min(1f, level));
    }
}
