package com.lordenia.liveabroad.faceunity;

/**
 * Frame rate and mean render time (ms) of a BeautyRenderer, reported about once a second.
 */
public interface RenderStatsListener {
    void onRenderStats(double fps, double renderTime);
}
