package com.lordenia.liveabroad.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Counts a number of seconds down to zero, showing mm:ss. Each second it tells the listener the
 * seconds left; at zero it stops counting, so the last call sees isCounting() false.
 */
public class ChronometerView extends TextView {
    private long seconds;
    private boolean counting;
    private OnTickChangeListener listener;
    private final Runnable tickRunnable = this::tick;

    public interface OnTickChangeListener {
        void onTickChanged(ChronometerView view, long seconds);
    }

    public ChronometerView(Context context) {
        this(context, null);
    }

    public ChronometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTickChangeListener(OnTickChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Starts counting down from the given seconds, replacing any count in progress.
     */
    public void setBaseSeconds(int baseSeconds) {
        removeCallbacks(tickRunnable);
        seconds = Math.max(0, baseSeconds);
        setText(CountDownChronometer.format(seconds));
        counting = seconds > 0;
        if (counting) {
            postDelayed(tickRunnable, 1000);
        }
    }

    public boolean isCounting() {
        return counting;
    }

    public void stop() {
        counting = false;
        removeCallbacks(tickRunnable);
    }

    private void tick() {
        if (!counting) {
            return;
        }
        seconds--;
        setText(CountDownChronometer.format(seconds));
        if (seconds <= 0) {
            counting = false;
        } else {
            postDelayed(tickRunnable, 1000);
        }
        if (listener != null) {
            listener.onTickChanged(this, seconds);
        }
    }
}
