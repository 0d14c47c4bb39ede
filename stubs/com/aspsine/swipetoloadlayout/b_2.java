// Stand-in for SwipeToLoadLayout's refresh listener (not served), under the short name some of the
// app's code uses; SwipeToLoadLayout.a(b_2) registers it like setOnRefreshListener.
package com.aspsine.swipetoloadlayout;

public interface b_2 extends OnRefreshListener {
}
