/*
 * Gives each cell of a GridLayoutManager list left, right and top offsets from its span index,
 * span size and row (span group). onDraw then paints the strips between each child's decorated
 * bounds and its own edges, which are exactly those offsets. A transparent color leaves the gaps
 * unpainted. Any other layout manager gets no offsets.
 */
package com.lordenia.liveabroad.utils.recyclerView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of the given width (px) between the columns and the rows of a vertical grid, filled with
 * the given color. Built by GridItemDecorationBuilder.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();
    private final int spacing;

    /**
     * Package-private, so instances come from GridItemDecorationBuilder.
     */
    GridItemDecoration(int color, int spacing) {
        this.spacing = spacing;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, 0);
        // Views without an adapter position, and lists not using a GridLayoutManager, keep the
        // zero rect set just above.
        if (position == RecyclerView.NO_POSITION || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager grid = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
        int spanCount = grid.getSpanCount();
        int spanIndex = lookup.getSpanIndex(position, spanCount);
        int spanSize = lookup.getSpanSize(position);
        // Splits each column gap so every cell loses the same width. With 3 spans and spacing 30:
        // index 0 gets left 0, right 20; index 1 gets left 10, right 10; index 2 gets left 20,
        // right 0. Neighbouring right and left offsets add up to 30.
        outRect.left = spanIndex * spacing / spanCount;
        outRect.right = spacing - (spanIndex + spanSize) * spacing / spanCount;
        // Cells in the first row (span group 0) get no gap above them; every later row gets
        // spacing.
        outRect.top = lookup.getSpanGroupIndex(position, spanCount) == 0 ? 0 : spacing;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (paint.getColor() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The decorated bounds include this decoration's offsets, so each strip from the
            // bounds to a child edge fills exactly one gap.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Left gap, right gap and top gap of this cell.
            canvas.drawRect(bounds.left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            canvas.drawRect(child.getRight(), child.getTop(), bounds.right, child.getBottom(), paint);
            canvas.drawRect(bounds.left, bounds.top, bounds.right, child.getTop(), paint);
        }
    }
}
