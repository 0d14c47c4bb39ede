// Stand-in for SwipeToLoadLayout's load-more listener (not served): called when loading more starts.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
