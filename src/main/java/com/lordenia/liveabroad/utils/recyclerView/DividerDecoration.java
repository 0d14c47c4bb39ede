/*
 * getItemOffsets reserves size pixels after every item except the last, and onDraw paints a
 * rectangle in that same gap. Both methods use isLast and isHorizontal, so the painted strip
 * always lines up with the space that was reserved.
 */
package com.lordenia.liveabroad.utils.recyclerView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A line of the given color and thickness (px) between the items of a list, below each item in a
 * vertical list and right of each item in a horizontal one; none after the last item.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;

    public DividerDecoration(int color, int size) {
        this.size = size;
        // A color of 0 (fully transparent) makes onDraw return early, which leaves plain spacing
        // with no line drawn.
        paint.setColor(color);
    }

    private static boolean isHorizontal(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Only a LinearLayoutManager, GridLayoutManager included, set to HORIZONTAL counts as
        // horizontal; any other manager is treated as vertical.
        return manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL;
    }

    private static boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, counts as last and gets no
        // gap. With 5 items, position 4 >= 5 - 1, so only position 4 is last.
        return position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (isHorizontal(parent)) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Skips drawing when the color is transparent.
        if (paint.getColor() == 0) {
            return;
        }
        boolean horizontal = isHorizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            if (horizontal) {
                // Adding the translation keeps the divider attached to its item while the item
                // animates.
                float left = child.getRight() + child.getTranslationX();
                canvas.drawRect(left, child.getTop(), left + size, child.getBottom(), paint);
            } else {
                float top = child.getBottom() + child.getTranslationY();
                canvas.drawRect(child.getLeft(), top, child.getRight(), top + size, paint);
            }
        }
    }
}
