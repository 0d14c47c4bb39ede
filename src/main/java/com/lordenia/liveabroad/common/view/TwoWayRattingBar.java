/*
 * Holds two fractions, leftProgress and rightProgress, and maps them to positions inset by the
 * thumb radius at each end. A touch down picks which thumb to drag for the whole gesture, and that
 * touch and each move set the chosen fraction, clamped so the thumbs never cross, then notify the
 * listener and repaint.
 */
package com.lordenia.liveabroad.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A range bar with two thumbs, each at a fraction 0..1 of the track; the left one never passes the
 * right one. Dragging moves the nearer thumb and reports its new fraction.
 */
public class TwoWayRattingBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float leftProgress = 0f;
    private float rightProgress = 1f;
    private boolean draggingLeft;
    private OnProgressChangeListener listener;

    public interface OnProgressChangeListener {
        void onLeftProgressChange(float progress);

        void onRightProgressChange(float progress);
    }

    public TwoWayRattingBar(Context context) {
        this(context, null);
    }

    public TwoWayRattingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Thumb geometry follows the view height: the radius is half of it.
     */
    private float radius() {
        return getHeight() / 2f;
    }

    private float toProgress(float x) {
        float usable = getWidth() - 2 * radius();
        // Maps x so the thumb center stays a radius in from each end: at width 300 and height 24,
        // usable is 276 and x = 150 gives (150 - 12) / 276 = 0.5. A view too narrow for the thumbs
        // gives 0.
        return usable <= 0 ? 0 : Math.max(0f, Math.min(1f, (x - radius()) / usable));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float progress = toProgress(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Picks the nearer thumb; on a tie the right one, unless the touch is left of the
                // left thumb. With both at 0.5, a touch at 0.3 ties but lies to the left, so it
                // drags the left thumb.
                draggingLeft = Math.abs(progress - leftProgress) < Math.abs(progress - rightProgress)
                        || (progress < leftProgress);
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the touch itself moves the thumb
            case MotionEvent.ACTION_MOVE:
                // The listener is told on every move, even when the clamped value has not changed.
                if (draggingLeft) {
                    leftProgress = Math.min(progress, rightProgress);
                    if (listener != null) {
                        listener.onLeftProgressChange(leftProgress);
                    }
                } else {
                    rightProgress = Math.max(progress, leftProgress);
                    if (listener != null) {
                        listener.onRightProgressChange(rightProgress);
                    }
                }
                invalidate();
                return true;
            // Up and cancel go to the default handling; the thumbs stay where the last move left
            // them.
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        float usable = getWidth() - 2 * r;
        float leftX = r + usable * leftProgress;
        float rightX = r + usable * rightProgress;
        // The track line is a third of the radius thick and each thumb is 0.8 of the radius.
        paint.setStrokeWidth(r / 3);
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(r, r, getWidth() - r, r, paint);
        paint.setColor(0xFFFF4081);
        canvas.drawLine(leftX, r, rightX, r, paint);
        canvas.drawCircle(leftX, r, r * 0.8f, paint);
        canvas.drawCircle(rightX, r, r * 0.8f, paint);
    }
}
