// Stand-in for SmartRefreshLayout's load-more listener (not served): onLoadMore() is called when the
// user pulls up at the end of the list for the next page.
package com.scwang.smartrefresh.layout.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
