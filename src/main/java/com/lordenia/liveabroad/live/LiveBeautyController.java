/*
 * Drives the anchor's camera preview through a face-beauty renderer before frames reach the RTC
 * engine. startPreview connects a VideoManager to the GL view, to VideoFrameSink and to the
 * engine. When the GL view is attached, RenderAttachListener starts the renderer on the GL thread
 * and sets captureStarted. VideoFrameSink sends frames through the renderer only while that flag
 * is set. startPreview must run before startCapture or switchCamera, since it creates the
 * VideoManager. stopCapture and destroy stop the renderer and clear the flag.
 */
package com.lordenia.liveabroad.live;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.faceunity.BeautyRenderer;
import com.lordenia.liveabroad.faceunity.BeautyRendererBuilder;
import com.lordenia.liveabroad.faceunity.RenderStatsListener;
import com.lordenia.liveabroad.faceunity.ui.BeautyControlView;

import io.agora.kit.media.VideoManager;
import io.agora.kit.media.capture.VideoCaptureFrame;
import io.agora.kit.media.connector.SinkConnector;
import io.agora.rtc.RtcEngine;

import java.util.List;

public class LiveBeautyController implements RenderStatsListener {
    private SparseArray<List<MakeupItem>> itemLists = new SparseArray<>(16);
    private SparseArray<MakeupItem> singleItems = new SparseArray<>(8);
    private Activity activity;
    private RtcEngine rtcEngine;
    private VideoManager videoManager;
    BeautyRenderer beautyRenderer;
    GLSurfaceView glView;
    private BeautyControlView beautyView;
    /**
     * Shared with RenderAttachListener and VideoFrameSink; false means frames pass through
     * untouched.
     */
    boolean captureStarted = false;
    private boolean beautyShown = false;
    private long lastTime = 0;
    /**
     * Receives every captured frame from the VideoManager once it is connected in startPreview.
     */
    private SinkConnector<VideoCaptureFrame> frameSink = new VideoFrameSink(this);
    /**
     * The same listener instance is added and removed, so swapping GL views never leaves it
     * registered on the old one.
     */
    private final RenderAttachListener attachListener = new RenderAttachListener(this);

    public LiveBeautyController(Activity activity, RtcEngine rtcEngine) {
        this.activity = activity;
        this.rtcEngine = rtcEngine;
        this.beautyRenderer = new BeautyRendererBuilder(this.activity)
                .setMode(4)
                .setMirror(false)
                .setFrontCamera(true)
                .setStatsListener(this)
                .setDefaultLevel(1)
                .build();
    }

    public final void startPreview(GLSurfaceView glView, int width, int height) {
        // Detaches the listener from the previous view, so an attach event from the old view can't
        // start the renderer.
        if (this.glView != null) {
            this.glView.removeOnAttachStateChangeListener(attachListener);
        }
        this.glView = glView;

        this.glView.addOnAttachStateChangeListener(attachListener);
        // The VideoManager is created once and reused, while allocate runs on every preview using
        // the caller's width and height.
        if (videoManager == null) {
            videoManager = VideoManager.createInstance(activity);
        }
        videoManager.allocate(width, height, 15, 0);
        videoManager.setRenderView(this.glView);
        videoManager.connectEffectHandler(this.frameSink);
        videoManager.attachToRTCEngine(rtcEngine);
    }

    public final void showBeautyControl(BeautyControlView view) {
        // On the first call the panel is bound to the renderer and wired to the level listener.
        // Later calls only toggle visibility.
        if (!beautyShown) {
            beautyShown = true;
            this.beautyView = view;
            view.setVisibility(view.getVisibility() != View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
            beautyView = activity.findViewById(R.id.faceunity_control);
            beautyView.setRenderer(beautyRenderer, 1);//绑定绘制器
            beautyView.setOnLevelChangeListener(level -> {
                applyScale(level);
            });
        } else {
            // If dispatchTouch has set the panel to GONE, GONE is not VISIBLE, so this brings it
            // back as VISIBLE.
            beautyView.setVisibility(beautyView.getVisibility() != View.VISIBLE ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private static void applyScale(float scale) {
    }

    public final void startCapture() {
        videoManager.startCapture();
    }

    public final void switchCamera() {
        videoManager.switchCamera();
    }

    /**
     * Deallocates the VideoManager, so the next startPreview must allocate it again. Clearing
     * captureStarted makes frames bypass the renderer and lets the next attach restart it.
     */
    public final void stopCapture() {
        if (videoManager != null) {
            videoManager.stopCapture();
            videoManager.deallocate();
        }
        if (beautyRenderer != null) {
            beautyRenderer.stop();
            this.captureStarted = false;
        }
    }

    /**
     * Returns false only for an ACTION_DOWN outside the visible beauty panel, after hiding that
     * panel. Every other event returns true.
     */
    public final boolean dispatchTouch(MotionEvent event) {
        boolean needDismiss = false;
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            View beautyView = (this.beautyView == null || this.beautyView.getVisibility() != View.VISIBLE) ? null : this.beautyView;
            if (beautyView != null) {
                int[] location = {0,0};
                beautyView.getLocationInWindow(location);
                int left = location[0],
                        top = location[1],
                        bottom = top + beautyView.getHeight(),
                        right = left + beautyView.getWidth();
                // The bounds are strict, so a touch exactly on an edge counts as outside. Example:
                // with the panel at left 0, top 1200, 1080 wide and 600 high, a touch at y=500
                // hides it.
                needDismiss = !(event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom);
            }
            if(needDismiss) {
                if(this.beautyView.getVisibility() == View.VISIBLE) {
                    this.beautyView.setVisibility(View.GONE);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Clears the activity and the renderer, so this must be the last call. Any exception is
     * caught, so teardown never throws to the caller.
     */
    public final void destroy() {
        try {
            stopCapture();
            activity = null;
            beautyRenderer.stop();
            beautyRenderer = null;
            captureStarted = false;
        } catch (Exception e) {
            new StringBuilder("destroy:").append(e.getMessage());
        }
    }

    @Override
    public void onRenderStats(double v, double v1) {
        new StringBuilder("fps : ").append(v).append(" renderTime : ").append(v1);
    }
}
