/*
 * Sets only item offsets, never drawing, and chooses the rule from the layout manager. Grid and
 * staggered grid lists share setGridOffsets, which splits each column gap so columns keep equal
 * widths and adds a line gap above or left of every line except the first. A horizontal linear
 * list puts the space left of every item but the first. Every other manager, vertical linear
 * included, puts it above every item but the first. Views without an adapter position get nothing.
 */
package com.lordenia.liveabroad.utils.recyclerView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Empty space (px) between the items of a list or grid: between columns and between rows of a
 * grid, between neighbours of a linear list; none on the outer edges.
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, 0);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            // The span index and size come first from the view's layout params.
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanCount = grid.getSpanCount();
            int spanIndex = params.getSpanIndex();
            int spanSize = params.getSpanSize();
            // A negative span index means the params hold none yet, so the span lookup computes
            // both values from the adapter position.
            if (spanIndex < 0) {
                spanIndex = grid.getSpanSizeLookup().getSpanIndex(position, spanCount);
                spanSize = grid.getSpanSizeLookup().getSpanSize(position);
            }
            // First line means span group 0; only that line goes without a line gap.
            boolean firstRow = grid.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0;
            setGridOffsets(outRect, spanIndex, spanSize, spanCount, firstRow,
                    grid.getOrientation() == RecyclerView.VERTICAL);
        } else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager grid = (StaggeredGridLayoutManager) manager;
            StaggeredGridLayoutManager.LayoutParams params =
                    (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanCount = grid.getSpanCount();
            // A full-span item covers all columns from index 0, so both before and after are 0.
            // Any other item spans one column.
            int spanSize = params.isFullSpan() ? spanCount : 1;
            int spanIndex = params.isFullSpan() || params.getSpanIndex() < 0 ? 0 : params.getSpanIndex();
            // In a staggered grid, positions 0 to spanCount - 1 count as the first line.
            setGridOffsets(outRect, spanIndex, spanSize, spanCount, position < spanCount,
                    grid.getOrientation() == RecyclerView.VERTICAL);
        } else if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL) {
            // Position 0 starts flush; every later item in a horizontal list gets space on its
            // left.
            outRect.left = position == 0 ? 0 : space;
        } else {
            // The fallback for vertical linear lists and any other manager: space above every item
            // except position 0.
            outRect.top = position == 0 ? 0 : space;
        }
    }

    /**
     * Shares the space between columns so every column keeps the same width: a column at span
     * index i gets i*space/n before it and space-(i+size)*space/n after it.
     */
    private void setGridOffsets(Rect outRect, int spanIndex, int spanSize, int spanCount, boolean firstLine,
                                boolean vertical) {
        // With 2 spans and space 20, index 0 gets before 0 and after 20 - 1*20/2 = 10, and index 1
        // gets before 10 and after 0. Each column gives up 10 px, and the gap between them totals
        // 20. Integer division can round, for example with 3 spans and space 10.
        int before = spanIndex * space / spanCount;
        int after = space - (spanIndex + spanSize) * space / spanCount;
        int lineGap = firstLine ? 0 : space;
        if (vertical) {
            outRect.set(before, lineGap, after, 0);
        } else {
            // In a horizontal grid, spans run down the screen, so before and after become top and
            // bottom, and the line gap goes on the left.
            outRect.set(lineGap, before, 0, after);
        }
    }
}
