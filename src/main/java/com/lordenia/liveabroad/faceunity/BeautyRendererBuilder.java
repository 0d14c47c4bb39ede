package com.lordenia.liveabroad.faceunity;

import android.content.Context;

/**
 * Builds a BeautyRenderer. Unset options keep their defaults: mode 0, no mirror, back camera, no
 * stats listener, level 0 (no beauty).
 */
public class BeautyRendererBuilder {
    private final Context context;
    private int mode;
    private boolean mirror;
    private boolean frontCamera;
    private RenderStatsListener statsListener;
    private float defaultLevel;

    public BeautyRendererBuilder(Context context) {
        this.context = context;
    }

    /**
     * The input mode of the frames given to renderFrame.
     */
    public BeautyRendererBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public BeautyRendererBuilder setMirror(boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    public BeautyRendererBuilder setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
        return this;
    }

    public BeautyRendererBuilder setStatsListener(RenderStatsListener statsListener) {
        this.statsListener = statsListener;
        return this;
    }

    /**
     * The beauty level the renderer starts with, 0 (off) to 1 (full).
     */
    public BeautyRendererBuilder setDefaultLevel(float defaultLevel) {
        this.defaultLevel = defaultLevel;
        return this;
    }

    public BeautyRenderer build() {
        return new BeautyRenderer(context, mode, mirror, frontCamera, statsListener, defaultLevel);
    }
}
