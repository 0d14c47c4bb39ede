package com.lordenia.liveabroad.common.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down to a base time on the SystemClock.elapsedRealtime() clock, showing the time left as
 * mm:ss (HH:mm:ss from an hour up). On reaching the base it stops and calls the finish listener.
 */
public class CountDownChronometer extends TextView {
    private long base;
    private boolean running;
    private OnTimeFinishListener onTimeFinishListener;
    private final Runnable tickRunnable = this::tick;

    public interface OnTimeFinishListener {
        void onTimeFinish();
    }

    public CountDownChronometer(Context context) {
        this(context, null);
    }

    public CountDownChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        base = SystemClock.elapsedRealtime();
        updateText(SystemClock.elapsedRealtime());
    }

    /**
     * The time the countdown ends at, in elapsedRealtime milliseconds.
     */
    public void setBase(long base) {
        this.base = base;
        updateText(SystemClock.elapsedRealtime());
    }

    public void start() {
        running = true;
        removeCallbacks(tickRunnable);
        tick();
    }

    public void stop() {
        running = false;
        removeCallbacks(tickRunnable);
    }

    public boolean isRunning() {
        return running;
    }

    public void setOnTimeFinishLisenter(OnTimeFinishListener listener) {
        this.onTimeFinishListener = listener;
    }

    public OnTimeFinishListener getOnTimeFinishLisenter() {
        return onTimeFinishListener;
    }

    private void tick() {
        if (!running) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        updateText(now);
        long left = base - now;
        if (left <= 0) {
            running = false;
            if (onTimeFinishListener != null) {
                onTimeFinishListener.onTimeFinish();
            }
            return;
        }
        // The next tick comes when the shown second changes.
        long delay = left % 1000;
        postDelayed(tickRunnable, delay == 0 ? 1000 : delay);
    }

    private void updateText(long now) {
        long seconds = Math.max(0, (base - now + 999) / 1000);
        setText(format(seconds));
    }

    static String format(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
