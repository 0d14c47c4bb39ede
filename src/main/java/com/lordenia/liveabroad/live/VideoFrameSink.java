/*
 * Sits between capture and the RTC engine. It returns the texture id produced for each frame,
 * which is rendered by the beauty renderer while capture is started.
 */
package com.lordenia.liveabroad.live;

import io.agora.kit.media.capture.VideoCaptureFrame;
import io.agora.kit.media.connector.SinkConnector;

final class VideoFrameSink implements SinkConnector {
    private LiveBeautyController owner;
    VideoFrameSink(LiveBeautyController owner) {
        this.owner = owner;
    }

    @Override
    public final int onDataAvailable(Object data) {
        VideoCaptureFrame captureFrame = (VideoCaptureFrame) data;
        if (owner.captureStarted) {
            int retVal = owner.beautyRenderer.renderFrame(captureFrame.mImage, captureFrame.mTextureId, captureFrame.mFormat.getWidth(), captureFrame.mFormat.getHeight());
            return retVal;
        }
        // Before the renderer starts, or after it stops, the camera texture passes through
        // unchanged.
        return captureFrame.mTextureId;
    }
}
