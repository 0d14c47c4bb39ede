// Stand-in for the Agora capture kit (not served): one captured camera frame.
package io.agora.kit.media.capture;

public final class VideoCaptureFrame {

    public VideoCaptureFormat mFormat;
    public byte[] mImage;
    public int mTextureId;

    public VideoCaptureFrame(VideoCaptureFormat format, byte[] image, int textureId) {
        this.mFormat = format;
        this.mImage = image;
        this.mTextureId = textureId;
    }
}
