/*
 * Holds a selected index and a pixel dragOffset. onDraw places each item at the centre plus its
 * step count times itemHeight plus the offset. A finger lift turns the offset, or the tap
 * position, into a step count for settle, which resolves it through indexAt (wrapping when
 * looping, stopping at the ends otherwise), clears the offset and tells the listener. setItems and
 * setCurrentPosition clamp the index and clear the offset without telling the listener.
 */
package com.lordenia.liveabroad.common.view.Wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: the items stand in a column with the selected one in the middle between two
 * lines. Dragging turns the wheel and it settles on the item nearest the middle; tapping an item
 * above or below turns it there. The listener hears the index settled on after a user move. By
 * default the wheel loops from the last item back to the first; setNotLoop stops at the ends.
 */
public class LoopView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    /**
     * Row height of 36 dp; the wanted view height is this times visibleCount.
     */
    private final float itemHeight;
    private List<String> items = new ArrayList<>();
    private int visibleCount = 7;
    private boolean loop = true;
    private int selectedIndex;
    /**
     * Pixels the wheel has moved since the last settle; positive means the items moved down.
     */
    private float dragOffset;
    private float downY;
    private float lastY;
    /**
     * Chooses, on lift, between settling a drag and treating the touch as a tap.
     */
    private boolean dragged;
    private OnItemSelectedListener listener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        itemHeight = 36 * density;
        // Text uses scaledDensity so it follows the user's font size, while row height uses
        // density only.
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(density);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        // A null list becomes empty; any other list is kept by reference, not copied.
        this.items = items == null ? new ArrayList<>() : items;
        // The old selection is pulled into the new range: index 9 with a new 5-item list becomes
        // 4.
        selectedIndex = clamp(selectedIndex);
        dragOffset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Odd counts keep the selected item in the middle; an even count shows one more item.
     */
    public void setItemsVisibleCount(int count) {
        // For example 4 becomes 5, leaving two rows above and two below the middle one.
        visibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
    }

    public void setInitPosition(int position) {
        setCurrentPosition(position);
    }

    public void setCurrentPosition(int position) {
        // Out-of-range positions are clamped, e.g. -3 becomes 0.
        selectedIndex = clamp(position);
        dragOffset = 0;
        invalidate();
    }

    private int clamp(int position) {
        if (items.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(items.size() - 1, position));
    }

    /**
     * The item index at a number of steps from the selected one, or -1 past the ends when not
     * looping.
     */
    private int indexAt(int steps) {
        int size = items.size();
        int index = selectedIndex + steps;
        if (loop) {
            // The double modulo wraps negatives too: size 5 and index -2 give (-2 + 5) % 5 = 3.
            // Callers check for an empty list first, since size 0 would divide by zero here.
            return ((index % size) + size) % size;
        }
        return index < 0 || index >= size ? -1 : index;
    }

    private void settle(int steps) {
        dragOffset = 0;
        if (items.isEmpty()) {
            invalidate();
            return;
        }
        int index = indexAt(steps);
        // Without looping a move past an end stops at that end: selected 1 and steps -3 give 0.
        if (index == -1) {
            index = steps < 0 ? 0 : items.size() - 1;
        }
        selectedIndex = index;
        invalidate();
        // The listener hears every settle, even one that keeps the same index, such as a tap on
        // the middle row.
        if (listener != null) {
            listener.onItemSelected(selectedIndex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                dragged = false;
                // Stops a scrolling parent from taking over the vertical gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop the drag stays latched, even if the finger comes back near
                // its start.
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    dragged = true;
                }
                // The offset grows even within the slop, so small moves shift the drawing; settle
                // or cancel clears it.
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // With 36 px rows a drag of 50 px down gives round(1.39) = 1, so settle gets -1
                // and the previous item takes the middle.
                if (dragged) {
                    // Dragging down brings earlier items to the middle.
                    settle(-Math.round(dragOffset / itemHeight));
                } else {
                    // A tap counts rows from the centre: height 252 and y = 200 give (200 - 126) /
                    // 36 = 2.06, so two items down.
                    settle(Math.round((event.getY() - getHeight() / 2f) / itemHeight));
                }
                return true;
            // A cancelled gesture drops the drag without settling or notifying.
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height asks for visibleCount rows but resolveSize still respects the parent's limit;
        // width takes the default.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * visibleCount), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (items.isEmpty()) {
            return;
        }
        // Extra rows each side for items dragged in from beyond the window: an 80 px offset with
        // 36 px rows adds ceil(2.22) = 3.
        int shift = (int) Math.ceil(Math.abs(dragOffset) / itemHeight);
        int half = visibleCount / 2 + 1 + shift;
        // Centres the text's ascent-to-descent box on y rather than sitting the baseline there.
        float textOffset = -(textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = -half; i <= half; i++) {
            int index = indexAt(i);
            if (index == -1) {
                continue;
            }
            float y = centerY + i * itemHeight + dragOffset;
            float distance = Math.abs(y - centerY);
            // Rows more than one row beyond either edge are skipped.
            if (distance > getHeight() / 2f + itemHeight) {
                continue;
            }
            // Only the row within half a row of the centre gets the dark colour.
            textPaint.setColor(distance < itemHeight / 2 ? 0xFF333333 : 0xFFAAAAAA);
            canvas.drawText(items.get(index), getWidth() / 2f, y + textOffset, textPaint);
        }
    }
}
