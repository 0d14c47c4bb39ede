// Stand-in for the Agora capture kit (not served): the size and rate of captured frames.
package io.agora.kit.media.capture;

public final class VideoCaptureFormat {

    private final int width;
    private final int height;
    private final int fps;

    public VideoCaptureFormat(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }
}
