// Stand-in for SwipeToLoadLayout's refresh listener (not served): called when a refresh starts.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
