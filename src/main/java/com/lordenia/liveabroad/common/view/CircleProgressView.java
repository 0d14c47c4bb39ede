/*
 * Draws a countdown ring whose coloured arc shrinks clockwise from the top as time passes. Time is
 * read from SystemClock.uptimeMillis: elapsedMs banks the time run before the last pause, and
 * resumedAt marks when the current run began, so a pause freezes the ring. While running, onFrame
 * redraws every 50 ms and ends the run once the elapsed time reaches the duration.
 */
package com.lordenia.liveabroad.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that empties over a set number of seconds; it can be paused and resumed, and tells its
 * end listener once the time is used up.
 */
public class CircleProgressView extends View {
    /**
     * A 50 ms interval gives 20 redraws a second.
     */
    private static final long FRAME_MS = 50;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private long durationMs;
    private long elapsedMs;
    private long resumedAt;
    private boolean running;
    private CircleProgressEndListener endListener;
    private final Runnable frameRunnable = this::onFrame;

    public interface CircleProgressEndListener {
        void onCircleProgressEnd();
    }

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setCircleProgressEndListener(CircleProgressEndListener listener) {
        this.endListener = listener;
    }

    /**
     * The countdown length in seconds.
     */
    public void setDuration(int seconds) {
        // Negative seconds count as zero, and multiplying by a long keeps large values from
        // overflowing int.
        this.durationMs = Math.max(0, seconds) * 1000L;
    }

    /**
     * Starts from a full ring.
     */
    public void start() {
        elapsedMs = 0;
        // Clearing running first makes resume start a fresh run instead of returning early.
        running = false;
        resume();
    }

    public void pause() {
        if (!running) {
            return;
        }
        running = false;
        // Banks the run just ended; for example, resumed at 1000 and paused at 4000 adds 3000 ms.
        elapsedMs += SystemClock.uptimeMillis() - resumedAt;
        removeCallbacks(frameRunnable);
        invalidate();
    }

    public void resume() {
        if (running) {
            return;
        }
        running = true;
        resumedAt = SystemClock.uptimeMillis();
        // Drops any frame still queued, so two frame loops never run at once.
        removeCallbacks(frameRunnable);
        // The first frame runs at once, so a zero duration ends and calls the listener straight
        // away.
        onFrame();
    }

    private long elapsed() {
        return running ? elapsedMs + SystemClock.uptimeMillis() - resumedAt : elapsedMs;
    }

    private void onFrame() {
        if (!running) {
            return;
        }
        invalidate();
        if (elapsed() >= durationMs) {
            running = false;
            // Clamps to the duration so the ring stays drawn empty after the end, even when a
            // frame came late.
            elapsedMs = durationMs;
            if (endListener != null) {
                endListener.onCircleProgressEnd();
            }
            return;
        }
        postDelayed(frameRunnable, FRAME_MS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the shorter side, at least 2 px, and the oval is inset by
        // half of it so the ring stays inside the view.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 12f);
        paint.setStrokeWidth(stroke);
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(0x33FFFFFF);
        canvas.drawArc(oval, 0, 360, false, paint);
        // The fraction still left: with a 10 s duration and 2.5 s elapsed, left is 0.75 and the
        // arc spans 270 degrees. A zero duration draws no arc.
        float left = durationMs == 0 ? 0 : 1f - Math.min(1f, elapsed() / (float) durationMs);
        paint.setColor(0xFFFF4081);
        canvas.drawArc(oval, -90, 360 * left, false, paint);
    }
}
