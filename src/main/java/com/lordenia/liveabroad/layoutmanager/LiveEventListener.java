package com.lordenia.liveabroad.layoutmanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Page attach and detach reports of a ViewPagerLayoutManager. The first page laid out (the only
 * child) is reported as selected; a page that leaves the screen is reported as released, with
 * isNext from the direction of the last scroll step.
 */
final class LiveEventListener implements RecyclerView.OnChildAttachStateChangeListener {
    private ViewPagerLayoutManager manager;

    LiveEventListener(ViewPagerLayoutManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onChildViewAttachedToWindow(View view) {
        if (manager.pageListener != null && manager.getChildCount() == 1) {
            int position = manager.getPosition(view);
            manager.pageListener.onPageSelected(position, position == manager.getItemCount() - 1);
        }
    }

    @Override
    public final void onChildViewDetachedFromWindow(View view) {
        if (manager.pageListener != null) {
            // A step of 0 or more moved on to the next page.
            manager.pageListener.onPageRelease(manager.scrollDelta >= 0, manager.getPosition(view));
        }
    }
}
