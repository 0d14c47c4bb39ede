/*
 * Keeps one float, offset, as the ruler's position and derives the value under the center pointer
 * from it by rounding to whole units. Touch moves change offset directly, setCurrentValue sets it
 * from a value, and lifting the finger rounds it to the nearest tick; each of these then calls
 * report, which passes the value on only when it differs from the last one reported.
 */
package com.lordenia.liveabroad.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler from 100 to 250 (height in cm) that the finger drags under a fixed pointer in
 * the middle. It reports the whole value under the pointer whenever that value changes, and snaps
 * to it when the finger lifts.
 */
public class RulerView extends View {
    private static final int MIN_VALUE = 100;
    private static final int MAX_VALUE = 250;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels between adjacent whole values, 10dp.
     */
    private final float unitGap;
    /** Distance in pixels from MIN_VALUE to the value under the pointer. */
    private float offset;
    private float lastX;
    /**
     * Starts as NaN, which compares unequal to every value, so the first report always reaches the
     * listener.
     */
    private float reportedValue = Float.NaN;
    private OnValueChangedListener listener;

    public interface OnValueChangedListener {
        void onValueChanged(float value);
    }

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        unitGap = 10 * density;
        linePaint.setColor(0xFF999999);
        linePaint.setStrokeWidth(density);
        pointerPaint.setColor(0xFFFF4081);
        pointerPaint.setStrokeWidth(3 * density);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    public void setCurrentValue(float value) {
        // Values outside the range are clamped first, so 300 sets the ruler to 250.
        value = Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
        offset = (value - MIN_VALUE) * unitGap;
        invalidate();
        report();
    }

    private float currentValue() {
        // Rounds to the nearest tick: with a 10px gap, offset 237 gives 23.7, rounded to 24, so
        // the value is 124.
        return MIN_VALUE + Math.round(offset / unitGap);
    }

    private void report() {
        float value = currentValue();
        if (value != reportedValue) {
            reportedValue = value;
            if (listener != null) {
                listener.onValueChanged(value);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Keeps a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging the finger left increases offset and brings higher values under the
                // pointer; offset is then kept between 0 and 150 gaps.
                offset += lastX - event.getX();
                offset = Math.max(0, Math.min((MAX_VALUE - MIN_VALUE) * unitGap, offset));
                lastX = event.getX();
                invalidate();
                report();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps offset onto the tick of the rounded value, so 237 becomes 240.
                offset = (currentValue() - MIN_VALUE) * unitGap;
                invalidate();
                report();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        float center = w / 2f;
        for (int v = MIN_VALUE; v <= MAX_VALUE; v++) {
            // A tick sits at its distance from the minimum, shifted so the value at offset lies at
            // the center; ticks outside the view are skipped.
            float x = center + (v - MIN_VALUE) * unitGap - offset;
            if (x < 0 || x > w) {
                continue;
            }
            // Multiples of 10 get half-height ticks with a label, multiples of 5 a third of the
            // height, the rest a fifth.
            float length = v % 10 == 0 ? h / 2f : (v % 5 == 0 ? h / 3f : h / 5f);
            canvas.drawLine(x, 0, x, length, linePaint);
            if (v % 10 == 0) {
                canvas.drawText(String.valueOf(v), x, h - textPaint.descent(), textPaint);
            }
        }
        canvas.drawLine(center, 0, center, h * 0.6f, pointerPaint);
    }
}
