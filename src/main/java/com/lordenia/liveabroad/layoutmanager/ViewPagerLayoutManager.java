/*
 * Pages a RecyclerView one child at a time: a PagerSnapHelper snaps each fling to a single page,
 * and when scrolling settles the page listener is told which page is showing and whether it is the
 * last. The helper is created in the constructor and bound to the RecyclerView in
 * onAttachedToWindow, which also registers the child attach listener. Detaching removes that
 * listener and drops the page listener, so setPageListener must be called again after a later
 * reattach. Each scroll call records its delta in a package-visible field.
 */
package com.lordenia.liveabroad.layoutmanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ViewPagerLayoutManager extends LinearLayoutManager {
    private PagerSnapHelper snapHelper;
    private RecyclerView recyclerView;
    /**
     * Built with this manager as its argument; it is registered in onAttachedToWindow and removed
     * in onDetachedFromWindow.
     */
    private RecyclerView.OnChildAttachStateChangeListener childAttachListener = new LiveEventListener(this);
    /**
     * Holds the last dy or dx requested by scrollVerticallyBy or scrollHorizontallyBy; its sign
     * gives the direction of the latest scroll step.
     */
    int scrollDelta;
    OnPageSelectedListener pageListener;

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The helper can only be bound here because it needs the RecyclerView. findSnapView in
        // onScrollStateChanged depends on this binding.
        this.snapHelper.attachToRecyclerView(view);
        this.recyclerView = view;
        this.recyclerView.addOnChildAttachStateChangeListener(this.childAttachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        if (this.recyclerView != null) {
            this.recyclerView.removeOnChildAttachStateChangeListener(this.childAttachListener);
        }

        // The page listener is cleared so that a detached list never calls into it; a caller must
        // set it again after reattaching.
        this.pageListener = null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            // State 0 is RecyclerView's idle state: the snap has finished, so the snap view's
            // adapter position is the selected page.
            case 0:
                View pos1 = this.snapHelper.findSnapView(this);
                if (pos1 == null) {
                    return;
                }

                int position = this.getPosition(pos1);
                // A page is reported only when exactly one child is laid out, meaning no
                // neighbouring page is still partly on screen. For example, with 5 items, settling
                // on position 4 passes true as the last-page flag.
                if (this.pageListener != null && this.getChildCount() == 1) {
                    this.pageListener.onPageSelected(position, position == this.getItemCount() - 1);
                }
                break;
            case 1:
                View view = this.snapHelper.findSnapView(this);
                if (view == null) {
                    return;
                }

                this.getPosition(view);
                break;
            case 2:
                View pos = this.snapHelper.findSnapView(this);
                if (pos == null) {
                    return;
                }

                this.getPosition(pos);
        }

    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The requested delta is recorded before delegating, so it can differ from the distance
        // actually consumed, which is what super returns.
        this.scrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.scrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    public ViewPagerLayoutManager(Context context, int orientation) {
        // The layout is not reversed, so position 0 is the first page.
        super(context, orientation, false);
        this.snapHelper = new PagerSnapHelper();
    }

    public final void setPageListener(OnPageSelectedListener listener) {
        this.pageListener = listener;
    }
}
