/*
 * Adds page counting to BasePresenter: pageNumber starts at 1 with pageSize 10 per page,
 * loadNextPage moves to the next page and resetPaging returns to page 1.
 */
package com.lordenia.liveabroad.base;

import android.content.Context;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class ListPresenter<V extends BaseView> extends BasePresenter<V> {

    public int pageNumber = 1;
    public int pageSize = 10;
    private boolean hasMore = false;

    public ListPresenter(V view, Context context, SwipeToLoadLayout swipeToLoadLayout) {
        super(view, context, swipeToLoadLayout);
    }


    public final boolean isHasMore() {
        return hasMore;
    }

    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Sets loadingMore so stopLoading ends the load-more spinner; pageNumber rises even when
     * hasMore is false, e.g. 1 becomes 2.
     */
    public final void loadNextPage() {
        loadingMore = true;
        if(hasMore) {
            if(swipeToLoadLayout != null) {
                swipeToLoadLayout.setLoadMoreEnabled(true);
            }
        }
        pageNumber++;
    }

    public final void resetPaging() {
        loadingMore = false;
        pageNumber = 1;
    }
}
