package com.lordenia.liveabroad.faceunity.ui;

/**
 * A change of the camera exposure chosen in the beauty panel.
 */
public interface ExposureChangeListener {
    void onExposureChangeListener(float expose);
}
