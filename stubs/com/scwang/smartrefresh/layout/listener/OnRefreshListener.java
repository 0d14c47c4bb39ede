// Stand-in for SmartRefreshLayout's refresh listener (not served): onRefresh() is called when the
// user pulls the list down to reload it.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshListener {
    void onRefresh();
}
