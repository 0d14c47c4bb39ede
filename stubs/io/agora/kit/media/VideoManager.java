// Stand-in for the Agora capture kit (not served): there is no camera here, so it captures no frames;
// it keeps the capture state, the render view (given a GL renderer that draws nothing, so the view's GL
// thread runs the events its users queue), the effect handler and the engine it was given.
package io.agora.kit.media;

import android.content.Context;
import android.opengl.GLSurfaceView;

import io.agora.kit.media.capture.VideoCaptureFormat;
import io.agora.kit.media.capture.VideoCaptureFrame;
import io.agora.kit.media.connector.SinkConnector;
import io.agora.rtc.RtcEngine;

public final class VideoManager {

    private VideoCaptureFormat format;
    private GLSurfaceView renderView;
    private SinkConnector<VideoCaptureFrame> effectHandler;
    private RtcEngine engine;
    private boolean capturing;
    private boolean frontCamera = true;

    private VideoManager(Context context) {
    }

    public static VideoManager createInstance(Context context) {
        return new VideoManager(context);
    }

    public void allocate(int width, int height, int fps, int facing) {
        format = new VideoCaptureFormat(width, height, fps);
    }

    public void setRenderView(GLSurfaceView view) {
        this.renderView = view;
        view.setEGLContextClientVersion(2);
        view.setRenderer(new EmptyRenderer());
    }

    public void connectEffectHandler(SinkConnector<VideoCaptureFrame> handler) {
        this.effectHandler = handler;
    }

    public void attachToRTCEngine(RtcEngine engine) {
        this.engine = engine;
    }

    public void startCapture() {
        capturing = format != null;
    }

    public void stopCapture() {
        capturing = false;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void deallocate() {
        capturing = false;
        format = null;
        effectHandler = null;
        engine = null;
        renderView = null;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /** Draws nothing: there are no frames to draw. */
    private static final class EmptyRenderer implements GLSurfaceView.Renderer {
        @Override
        public void onSurfaceCreated(javax.microedition.khronos.opengles.GL10 gl, javax.microedition.khronos.egl.EGLConfig config) {
        }

        @Override
        public void onSurfaceChanged(javax.microedition.khronos.opengles.GL10 gl, int width, int height) {
        }

        @Override
        public void onDrawFrame(javax.microedition.khronos.opengles.GL10 gl) {
        }
    }
}
